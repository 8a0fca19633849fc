/*
 * Shows a quote table made of a fixed name column and a horizontally scrolling price grid, both
 * reading one shared prices list. onCreateView reads the mode and codes and starts LoadDataTask,
 * which fetches off the UI thread, swaps in the list and posts 902 so refreshList sizes and shows
 * both lists. While resumed, a PriceSubscriber runs with the handler; each 903 PriceData is merged
 * by updatePrice on a PriceUpdateThread, which posts 891 to redraw and flash the row until 892
 * clears it. Row taps go through selectItem to the host activity.
 */
package com.fx678.finace.kline;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.quote.PriceSubscriber;
import com.fx678.finace.utils.AppUtils;
import com.fx678.finace.utils.DensityUtils;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.TimeUtils;
import com.fx678.finace.view.SyncHorizontalScrollView;
import com.fx678.finace.view.ViewFinder;
import com.fx678.finace.yb.db.CustomPriceDao;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Fragment-行情列表
 */
public class PriceListFragment extends Fragment {

    /**
     * Both are the host activity, set in onAttach, and are called directly, so the fragment must
     * be attached before a load starts or a row is tapped.
     */
    private LoadListener loadListener;
    private PriceSelectListener selectListener;
    private LayoutInflater mInflater;
    /**
     * 涨/跌/平 颜色，0：涨、1：跌、2：平
     */
    private int[] trendColors;
    private SyncHorizontalScrollView headScrollView;// 标题滚动条 与 bodyScrollView 同步
    private SyncHorizontalScrollView bodyScrollView;// 内容滚动条 与 headScrollView 同步
    /**
     * Read by both adapters and by updatePrice, and replaced only in LoadDataTask.onPostExecute,
     * so row i of the name column and of the price grid read the same PriceData.
     */
    private List<PriceData> prices;
    private DecimalFormat[] decimalFormats;
    private ListView priceListView;//行情列表
    private ListView nameListView;//品种名称列表
    /**
     * Package-visible so PriceHandler can redraw it on 891.
     */
    PriceItemAdapter priceAdapter;
    private PriceNameAdapter nameAdapter;
    private LinearLayout highLayout;//列表容器
    /**
     * Expected to be "list" or "custom"; fetchPrices returns null for any other value, so nothing
     * is loaded.
     */
    String mode;//是自选还是列表列
    private PriceData currentPrice;
    /**
     * In list mode it is sent as the excode parameter; in custom mode onResume replaces it with
     * the comma-separated pairs from CustomPriceDao, which selectItem splits.
     */
    private String selectedCode;
    private int highlightColor;
    /**
     * Two alternating row backgrounds, chosen by position modulo 2 in both adapters.
     */
    private int[] rowColors = new int[]{0xe1151515, 0xe10f0f0f};
    private PriceSubscriber priceRequest;

    private PriceFormatter priceHelper;
    /**
     * Built with the fragment, so it uses the Looper of the thread that constructs the fragment;
     * worker threads post here to reach the views.
     */
    final Handler handler = new PriceHandler(this);
    /**
     * viewState starts at 0, the same value as STATE_OK, and bindScrollViews switches it to
     * STATE_FAIL when a scroll view is missing.
     */
    private int STATE_OK = 0, STATE_FAIL = 1, viewState;

    /**
     * Feeds the fixed name column; its count and names come from prices, so it matches
     * PriceItemAdapter row for row.
     */
    class PriceNameAdapter extends BaseAdapter {
        final PriceListFragment fragment = PriceListFragment.this;

        private PriceNameAdapter() {
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.yb_pricenameitem, null);
            }
            LinearLayout row = (LinearLayout) ViewFinder.findView(convertView, R.id.columnhead);
            // The listener is set on every bind because a recycled view gets a new position; a
            // listener kept from an earlier bind would select the wrong row.
            row.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });
            TextView nameText = (TextView) ViewFinder.findView(convertView, R.id.pricename);
            nameText.setText(prices.get(position).getPrice_name());
            //改变背景
            int colorPos = position % rowColors.length;
            // Example: position 3 gives 3 % 2 = 1, the second color, so the rows alternate.
            convertView.setBackgroundColor(rowColors[colorPos]);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return prices.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Fills one row of the scrolling grid with last, low, previous close, change, change rate,
     * high and open. It colors them with the indices updatePrice stores, each used to index
     * trendColors, so every index must be 0, 1 or 2.
     */
    class PriceItemAdapter extends BaseAdapter {

        private PriceItemAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getPrice(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.yb_priceitemgg, null);
            }
            // The click is bound again on every bind for the same recycling reason as in the name
            // column.
            LinearLayout row = (LinearLayout) ViewFinder.findView(convertView, R.id.columnheadmov);
            //点击列表项
            row.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });
            TextView lastText = (TextView) ViewFinder.findView(convertView, R.id.last);
            TextView lowText = (TextView) ViewFinder.findView(convertView, R.id.low);
            TextView closeText = (TextView) ViewFinder.findView(convertView, R.id.close);
            TextView updownText = (TextView) ViewFinder.findView(convertView, R.id.updown);
            TextView updownRateText = (TextView) ViewFinder.findView(convertView, R.id.updownrate);
            TextView highText = (TextView) ViewFinder.findView(convertView, R.id.high);
            TextView openText = (TextView) ViewFinder.findView(convertView, R.id.open);

            lastText.setText(getPrice(position).getPrice_last());
            lowText.setText(getPrice(position).getPrice_low());
            closeText.setText(getPrice(position).getPrice_lastclose());
            updownText.setText(getPrice(position).getPrice_updown());
            updownRateText.setText(getPrice(position).getPrice_updownrate());
            highText.setText(getPrice(position).getPrice_high());
            openText.setText(getPrice(position).getPrice_open());

            // Previous close is drawn in the flat color because it is the value the other colors
            // are compared against.
            closeText.setTextColor(getResources().getColor(R.color.even_color));
            // updatePrice sets udp_flag and 892 clears it about 800 ms later, so the last price
            // briefly gets a colored background. On a flat tick (index 2) the text turns dark
            // instead of using the flat color.
            if (getPrice(position).isUdp_flag()) {
                lastText.setBackgroundColor(trendColors[getPrice(position).getLast_textcolor()]);
                if (getPrice(position).getUpdown_textcolor() == 2) {
                    lastText.setTextColor(getResources().getColor(R.color.grey_900));
                } else {
                    lastText.setTextColor(getResources().getColor(R.color.even_color));
                }
                updownText.setTextColor(trendColors[getPrice(position).getUpdown_textcolor()]);
                updownRateText.setTextColor(trendColors[getPrice(position).getUpdownrate_textcolor()]);
            } else {
                // Clearing the background also resets a recycled view that last showed a flashing
                // row.
                lastText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                lastText.setTextColor(trendColors[getPrice(position).getLast_textcolor()]);
                updownText.setTextColor(trendColors[getPrice(position).getUpdown_textcolor()]);
                updownRateText.setTextColor(trendColors[getPrice(position).getUpdownrate_textcolor()]);
            }

            openText.setTextColor(trendColors[getPrice(position).getOpen_textcolor()]);
            highText.setTextColor(trendColors[getPrice(position).getHigh_textcolor()]);
            lowText.setTextColor(trendColors[getPrice(position).getLow_textcolor()]);

            int colorPos = position % rowColors.length;
            convertView.setBackgroundColor(rowColors[colorPos]);

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return prices.size();
        }

        /**
         * Reads prices at call time, so after a reload it returns rows from the new list.
         */
        public PriceData getPrice(int position) {
            return prices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while paused. onResume builds a new PriceSubscriber, so it is never reused
        // after stop.
        priceRequest.stop();
    }

    /**
     * Builds a new subscriber on every resume. In custom mode it rereads the saved codes from
     * CustomPriceDao, replaces selectedCode with their pairs and reloads the list. In list mode
     * the subscription uses selectedCode unchanged. If custom mode finds selectedCode empty, it
     * skips the reload and subscribes with an empty code string.
     */
    @Override
    public void onResume() {
        super.onResume();
        String exCodes = "";
        if ("custom".equals(mode) && !"".equals(selectedCode)) {
            CustomPriceDao customPriceDao = new CustomPriceDao(getActivity());
            exCodes = customPriceDao.getCodesJoined();
            selectedCode = customPriceDao.getExCodePairs();
            customPriceDao.close();
            startLoading(selectedCode);
        } else if ("list".equals(mode)) {
            exCodes = selectedCode;
        }
        priceRequest = new PriceSubscriber(exCodes, null, priceHelper, handler);
        AppUtils.init();
        priceRequest.start();
    }

    /**
     * Gives the header and the body scroll view a reference to each other so each can follow the
     * other's scrolling. If either id is missing, viewState records the failure and no link is
     * made.
     */
    private void bindScrollViews(View rootView) {
        // 水平滚动条
        headScrollView = (SyncHorizontalScrollView) rootView.findViewById(R.id.scrollListHead);
        bodyScrollView = (SyncHorizontalScrollView) rootView.findViewById(R.id.scrollList);
        if (headScrollView == null || bodyScrollView == null) {
            viewState = STATE_FAIL;
        }
        if (viewState == STATE_OK) {
            // 监听
            headScrollView.setSmoothScrollingEnabled(true);
            bodyScrollView.setSmoothScrollingEnabled(true);
            headScrollView.setScrollView(bodyScrollView);
            bodyScrollView.setScrollView(headScrollView);
        }
    }

    /**
     * Adapters are attached here, so prices must already exist, because getCount reads
     * prices.size().
     */
    private void bindViews(View rootView) {
        highLayout = (LinearLayout) rootView.findViewById(R.id.listHigh);
        nameListView = (ListView) rootView.findViewById(R.id.priceNameListView);
        priceListView = (ListView) rootView.findViewById(R.id.priceListView);
        priceAdapter = new PriceItemAdapter();
        priceListView.setAdapter(priceAdapter);
        nameAdapter = new PriceNameAdapter();
        nameListView.setAdapter(nameAdapter);
    }

    /***选择事件*/
    void selectItem(int position) {
        // Called by a row click in either list. In custom mode the code comes from the same
        // position in selectedCode; with "A|x,B|y" and position 1 it is "B". This needs
        // selectedCode to list its entries in the same order as prices. The chosen string is
        // passed as both exCodes and position.
        PriceData price = prices.get(position);
        String exCodePairs = "";
        if ("list".equals(mode)) {
            exCodePairs = selectedCode;
        } else if ("custom".equals(mode)) {
            exCodePairs = selectedCode.split(",", -1)[position].split("\\|", -1)[0];
        }
        selectListener.onPriceSelected(
                price.getPrice_code(),
                price.getPrice_name(),
                exCodePairs,
                exCodePairs,
                price.getPrice_Decimal(),
                price.getPrice_last(),
                price.getPrice_open(),
                price.getPrice_high(),
                price.getPrice_low(),
                price.getPrice_lastclose(),
                price.getPrice_updown(),
                price.getPrice_updownrate(),
                price.getPrice_quotetime(),
                price.getP_start(),
                price.getP_middle(),
                price.getP_end(),
                price.getP_draw()
        );
    }

    /**
     * Builds the request URL for the mode and loads it synchronously through KDataLoader. The key
     * parameter is a hash over the codes, or the word custom, plus the formatted server time and
     * fixed strings. It returns null for an unknown mode, and LoadDataTask keeps the old list in
     * that case.
     */
    private List<PriceData> fetchPrices(String exCodes) {
        String time = TimeUtils.getServerTime(getActivity());
        if ("list".equals(mode)) {//列表列
            String url = "http://market.example/list.php?excode=PA_EX&time=PA_TIME&token=YOUR_API_TOKEN&key=PA_KEY"
                    .replaceFirst("PA_EX", exCodes)
                    .replaceFirst("PA_TIME", time)
                    .replaceFirst("PA_KEY", HashUtils.hash(exCodes + TimeUtils.formatKeyTime(time)
                            + "YOUR_API_TOKEN" + "YOUR_API_KEY"));
            KDataLoader loader = new KDataLoader();
            // This runs on the AsyncTask worker thread; LoadDataTask puts the result in prices on
            // the UI thread.
            return loader.loadPrices(url);
        } else if ("custom".equals(mode)) {//自选
            // After the codes are inserted, their pipe separators are encoded as %7C; only the
            // time and key are inserted after that, and this key hashes "custom" rather than the
            // codes.
            String url = "http://market.example/custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=YOUR_API_TOKEN&key=PA_KEY"
                    .replaceFirst("PA_CUSTOMS", exCodes).replace("|", "%7C")
                    .replaceFirst("PA_TIME", time)
                    .replaceFirst("PA_KEY", HashUtils.hash("custom" + TimeUtils.formatKeyTime(time)
                            + "YOUR_CUSTOM_API_TOKEN" + "YOUR_API_KEY"));
            KDataLoader loader = new KDataLoader();
            return loader.loadPrices(url);
        }
        return null;
    }

    /**
     * Merges one streamed quote into every row with the same code, skipping rows whose quote time
     * is unchanged. For each such row it recomputes change and change rate against previous close,
     * raises high or lowers low when the new last passes them, sets every color index and flags
     * the row for the flash. Example: previous close 100 and last 102.5 give a change of 2.5, a
     * rate of 2.5 and color index 0.
     */
    public void updatePrice(PriceData price) {
        // Runs off the UI thread: a load may replace prices meanwhile, so one list is read.
        List<PriceData> prices = this.prices;
        if (prices.size() > 0) {
            int updatePos = -1;
            int count = prices.size();
            for (int i = 0; i < count; i++) {
                PriceData thisPrice = prices.get(i);
                if (thisPrice.getPrice_code().equals(price.getPrice_code()) && !thisPrice.getPrice_quotetime().equals(price.getPrice_quotetime())) {
                    thisPrice.setUdp_flag(true);
                    // A value that is not a number makes Double.parseDouble throw, which ends this
                    // thread before anything is posted.
                    double lastclose = Double.parseDouble(thisPrice.getPrice_lastclose());
                    double last = Double.parseDouble(price.getPrice_last());
                    double high = Double.parseDouble(thisPrice.getPrice_high());
                    double low = Double.parseDouble(thisPrice.getPrice_low());
                    double updown = last - lastclose;
                    double updownrate = 0;
                    // A previous close of zero or less leaves the rate at 0 instead of dividing by
                    // it.
                    if (lastclose > 0) {
                        updownrate = updown / lastclose * 100;
                    }
                    // Price_Decimal "0".."4" selects ZERO_DECIMALS..FOUR_DECIMALS. A null or any other value
                    // falls back to FOUR_DECIMALS.
                    DecimalFormat priceFormat = Const.FOUR_DECIMALS;
                    if (thisPrice.getPrice_Decimal() != null) {
                        if ("0".equals(thisPrice.getPrice_Decimal())) {
                            priceFormat = Const.ZERO_DECIMALS;
                        } else if ("1".equals(thisPrice.getPrice_Decimal())) {
                            priceFormat = Const.ONE_DECIMAL;
                        } else if ("2".equals(thisPrice.getPrice_Decimal())) {
                            priceFormat = Const.TWO_DECIMALS;
                        } else if ("3".equals(thisPrice.getPrice_Decimal())) {
                            priceFormat = Const.THREE_DECIMALS;
                        } else if ("4".equals(thisPrice.getPrice_Decimal())) {
                            priceFormat = Const.FOUR_DECIMALS;
                        }
                    }
                    // The rate always uses two decimals, while change, last, high and low use the
                    // row's own precision.
                    thisPrice.setPrice_updown(String.valueOf(priceFormat.format(updown)));
                    thisPrice.setPrice_updownrate(String.valueOf(Const.TWO_DECIMALS.format(updownrate)));
                    thisPrice.setPrice_quotetime(price.getPrice_quotetime());

                    thisPrice.setPrice_last(String.valueOf(priceFormat.format(last)));
                    // high and low were read before this update, so a new high or low replaces them
                    // only when exceeded.
                    if (last > high) thisPrice.setPrice_high(String.valueOf(priceFormat.format(last)));
                    if (last < low) thisPrice.setPrice_low(String.valueOf(priceFormat.format(last)));
                    // 0 is up, 1 is down and 2 is flat, the same order as trendColors.
                    int colorIndex;
                    if (updown > 0) {
                        colorIndex = 0;
                    } else if (updown < 0) {
                        colorIndex = 1;
                    } else {
                        colorIndex = 2;
                    }
                    thisPrice.setLast_textcolor(colorIndex);
                    thisPrice.setLast_bgcolor(colorIndex);
                    thisPrice.setUpdown_textcolor(colorIndex);
                    thisPrice.setUpdown_bgcolor(colorIndex);
                    thisPrice.setUpdownrate_textcolor(colorIndex);
                    thisPrice.setUpdownrate_bgcolor(colorIndex);

                    // Open, high and low are each compared with previous close; high and low here
                    // are the values read before this tick, not any new extreme just written.
                    double open = Double.parseDouble(thisPrice.getPrice_open());
                    if (open > lastclose) {
                        colorIndex = 0;
                    } else if (open < lastclose) {
                        colorIndex = 1;
                    } else {
                        colorIndex = 2;
                    }
                    thisPrice.setOpen_textcolor(colorIndex);
                    thisPrice.setOpen_bgcolor(colorIndex);

                    if (high > lastclose) {
                        colorIndex = 0;
                    } else if (high < lastclose) {
                        colorIndex = 1;
                    } else {
                        colorIndex = 2;
                    }
                    thisPrice.setHigh_textcolor(colorIndex);
                    thisPrice.setHigh_bgcolor(colorIndex);

                    if (low > lastclose) {
                        colorIndex = 0;
                    } else if (low < lastclose) {
                        colorIndex = 1;
                    } else {
                        colorIndex = 2;
                    }
                    thisPrice.setLow_textcolor(colorIndex);
                    thisPrice.setLow_bgcolor(colorIndex);
                    updatePos = i;
                }
            }

            // When several rows match, only the last index is sent; -1 means no row changed, so
            // nothing is redrawn.
            if (updatePos != -1) {
                Message msg = handler.obtainMessage();
                msg.what = 891;
                msg.arg1 = updatePos;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Clears the flash flag of one row, then redraws. An index that is past the end after a reload
     * matches no row, and -1 skips the loop; in both cases only the redraw happens.
     */
    public void clearUpdateFlag(int updatePos) {
        int count = prices.size();
        if (count > 0 && updatePos > -1) {
            for (int i = 0; i < count; i++) {
                if (updatePos == i) {
                    PriceData price = prices.get(i);
                    price.setUdp_flag(false);
                }
            }
        }
        if (priceAdapter != null) priceAdapter.notifyDataSetChanged();
    }

    /**
     * Ends a load on the handler thread after 902. Both lists get a height of 40 dp times the row
     * count, so 5 rows give 200 dp in pixels, and the two lists are laid out at the same full
     * height. onFinish still runs when the fragment is detached and the view work is skipped.
     */
    public void refreshList() {
        if (getActivity() != null) {
            highLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = priceListView.getLayoutParams();
            params.height = DensityUtils.dpToPx(getActivity(), 40) * prices.size();
            priceListView.setLayoutParams(params);
            ViewGroup.LayoutParams nameParams = nameListView.getLayoutParams();
            nameParams.height = DensityUtils.dpToPx(getActivity(), 40) * prices.size();
            nameListView.setLayoutParams(nameParams);
            priceAdapter.notifyDataSetChanged();
            nameAdapter.notifyDataSetChanged();
        }
        loadListener.onFinish();
    }

    /**
     * The activity must implement both PriceSelectListener and LoadListener; if either is missing,
     * attaching fails with a ClassCastException rather than failing on first use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            selectListener = (PriceSelectListener) activity;
            loadListener = (LoadListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener,LoadDataListener");
        }
    }

    /**
     * Reads "selected" into selectedCode and "controller" into mode, so the arguments must be set
     * before the view is created. trendColors follows the order 0 up, 1 down, 2 flat used by
     * updatePrice. prices is created before bindViews because the adapters read its size, and the
     * first load starts before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        highlightColor = getActivity().getResources().getColor(R.color.green_500);
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        trendColors = new int[]{
                getResources().getColor(R.color.up_color),
                getResources().getColor(R.color.down_color),
                getResources().getColor(R.color.even_color),
        };
        selectedCode = getArguments().getString("selected");
        mode = getArguments().getString("controller");

        View rootView = inflater.inflate(R.layout.pricelist_fg, container, false);

        decimalFormats = new DecimalFormat[]{Const.ZERO_DECIMALS, Const.ONE_DECIMAL, Const.TWO_DECIMALS, Const.THREE_DECIMALS, Const.FOUR_DECIMALS};
        prices = new ArrayList<PriceData>();
        priceHelper = new PriceFormatter();
        bindScrollViews(rootView);
        bindViews(rootView);

        startLoading(selectedCode);
        return rootView;
    }

    /**
     * From Honeycomb on, the thread pool executor lets this load run alongside other AsyncTasks
     * instead of queuing behind them serially. doInBackground reads only the first parameter.
     */
    private void startLoading(String exCodes) {
        LoadDataTask dataTask = new LoadDataTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, exCodes, null, null);
        } else {
            dataTask.execute(exCodes, null, null);
        }
    }

    private void sendMessageWhat(int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives a snapshot of the tapped row as strings; selectItem passes the same code string as
     * both exCodes and position.
     */
    public interface PriceSelectListener {
        void onPriceSelected(String price_code,//品种code
                             String price_name,//品种名称
                             String exCodes,
                             String position,
                             String price_Decimal,
                             String price_last,
                             String price_open,
                             String price_high,
                             String price_low,
                             String price_lastclose,
                             String price_updown,
                             String price_updownrate,
                             String price_quotetime,//时间
                             String start,
                             String middle,
                             String end,
                             String draw);
    }

    /**
     * Posts 892 with arg1 left at 0, so clearUpdateFlag clears the first row's flag and redraws.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(892);
        }
    }

    /**
     * Hides the list, fetches on a worker thread, then on the UI thread swaps in the result and
     * posts 902 so refreshList shows the list again.
     */
    class LoadDataTask extends AsyncTask<String, Void, List<PriceData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadListener.onLoadStart();
            highLayout.setVisibility(View.GONE);
        }

        @Override
        protected List<PriceData> doInBackground(String... params) {
            try {
                return fetchPrices(params[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
                sendMessageWhat(900);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PriceData> result) {
            super.onPostExecute(result);
            // Replaced here on the UI thread, where the adapters read it; null keeps the old list.
            if (result != null) {
                prices = result;
                priceAdapter.notifyDataSetChanged();
                nameAdapter.notifyDataSetChanged();
            }
            // Posted whether or not data arrived, so onFinish runs after every load.
            sendMessageWhat(902);
        }
    }
}
