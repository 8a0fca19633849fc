/*
 * Shows a quote table split into a ListView of instrument names and a ListView of price columns,
 * both drawn from the shared priceList and paired with two linked horizontal scroll views.
 * onCreateView reads the "selected" codes and the "controller" mode from the arguments, binds the
 * views and starts LoadDataTask. That task replaces priceList from the network on a worker thread,
 * then notifies the hosting activity and posts a message to uiHandler. Each onResume builds a
 * PriceSubscriber from the codes, quoteParser and uiHandler, and onPause stops it. updatePrice
 * merges one tick into its matching row, recomputes change, rate and color codes, and posts the
 * row index to uiHandler. Taps in either list reach onPriceClicked, which hands the row's fields
 * to the activity.
 */
package com.fx678.finace.fragments;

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
import com.fx678.finace.customprice.db.CustomPriceDao;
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
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class PriceListFragment extends Fragment {

    private ListView priceListView, priceNameListView;
    private LinearLayout listHighLayout;
    private LayoutInflater inflater;
    private SyncHorizontalScrollView listScrollView, headScrollView;
    /**
     * Row backgrounds pick one of these by position % 2 in both adapters, so the name row and
     * price row at the same index share a color.
     */
    private int rowColors[] = {0xE1151515, 0xE10F0F0F};
    /**
     * Filled in onCreateView as up, down and even colors; the 0/1/2 color codes set in updatePrice
     * index into it, e.g. code 1 picks the down color.
     */
    private int upDownColors[];
    /**
     * Code string from the "selected" argument; list mode uses it whole, while custom mode
     * replaces it in onResume with the DAO's listCodeEx value, which onPriceClicked splits by ","
     * and "|".
     */
    private String selected;
    List<PriceData> priceList;
    /**
     * "list" or "custom" decides how URLs are built, what onResume subscribes to and how
     * onPriceClicked finds the group code; any other value leaves priceList as the empty list from
     * onCreateView.
     */
    String controller;
    /**
     * Starts equal to stateOk (0) and becomes stateError once a scroll view is missing; nothing
     * resets it.
     */
    private int viewError;
    private int stateOk = 0;
    private int stateError = 1;
    private PriceNameAdapter nameAdapter;
    PriceDataAdapter priceAdapter;
    private OnPriceSelectedListener itemSelectListener;
    private LoadListener loadDataListener;
    private int pendingIndex = 0;
    private int greenColor;
    final Handler uiHandler = new PriceListHandler(this);//ui Handler,the handler can process different message
    /**
     * Indexed by decimal-place count 0 to 4, which updatePrice takes from the row's Price_Decimal.
     */
    private DecimalFormat[] decimalFormats = {Const.ZERO_DECIMALS, Const.ONE_DECIMAL, Const.TWO_DECIMALS, Const.THREE_DECIMALS, Const.FOUR_DECIMALS};
    private PriceSubscriber quoteLoader;
    private PriceFormatter quoteParser;
    private PriceData pendingData;

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the subscriber built in onResume; the lifecycle runs onResume before onPause, so
        // quoteLoader is set here.
        quoteLoader.stop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Stays empty unless one of the branches below fills it, in which case the subscriber gets
        // no codes.
        String codes = "";
        // In custom mode each resume rereads the code list from the database, refreshes selected
        // from it and reloads the table, so rows follow the stored custom list.
        if ("custom".equals(controller) && !"".equals(selected)) {
            CustomPriceDao customDao = new CustomPriceDao(getActivity());
            codes = customDao.listCodes();
            selected = customDao.listCodeEx();
            customDao.close();
            loadData(selected);
        } else if ("list".equals(controller)) {
            codes = this.selected;
        }
        // A new subscriber is built on every resume; quoteParser must already exist, which holds
        // because onCreateView creates it before onResume runs.
        quoteLoader = new PriceSubscriber(codes, null, quoteParser, uiHandler);
        AppUtils.init();
        quoteLoader.start();
    }

    private void bindScrollViews(View view) {
        headScrollView = (SyncHorizontalScrollView) view.findViewById(R.id.scrollListHead);
        listScrollView = (SyncHorizontalScrollView) view.findViewById(R.id.scrollList);
        // If either scroll view is missing, viewError becomes stateError and the linking below is
        // skipped rather than called on null.
        if (headScrollView == null || listScrollView == null) {
            viewError = stateError;
        }
        if (viewError == stateOk) {
            headScrollView.setSmoothScrollingEnabled(true);
            listScrollView.setSmoothScrollingEnabled(true);
            // Each scroll view is handed the other, so header and body are linked in both
            // directions.
            headScrollView.setScrollView(listScrollView);
            listScrollView.setScrollView(headScrollView);
        }
    }

    /**
     * Both adapters read priceList directly, so it must be set before the views draw; onCreateView
     * creates it before calling this. Both click listeners end in onPriceClicked.
     */
    private void bindListViews(View view) {
        listHighLayout = (LinearLayout) view.findViewById(R.id.listHigh);
        priceNameListView = (ListView) view.findViewById(R.id.priceNameListView);
        priceListView = (ListView) view.findViewById(R.id.priceListView);
        priceAdapter = new PriceDataAdapter();
        priceListView.setAdapter(priceAdapter);
        nameAdapter = new PriceNameAdapter();
        priceNameListView.setAdapter(nameAdapter);
        priceListView.setOnItemClickListener(new PriceItemClickListener(this));
        priceNameListView.setOnItemClickListener(new PriceNameClickListener(this));
    }

    public interface OnPriceSelectedListener {
        void onPriceSelected(String code, String name, String gCode, String gName, String decimal,
                String last, String open, String high, String low, String lastClose, String updown,
                String updownRate, String quoteTime, String pStart, String pMiddle, String pEnd,
                String pDraw);
    }

    /**
     * In list mode the group code is the whole selected string; in custom mode it is the text
     * before the first "|" of the index-th comma-separated entry, e.g. selected "A|x,B|y" with
     * index 1 gives "B". This needs selected's entries in the same order as priceList rows; any
     * other controller passes an empty code.
     */
    void onPriceClicked(int index) {
        PriceData p = priceList.get(index);
        String gCode = "";
        if ("list".equals(controller)) {
            gCode = selected;
        } else if ("custom".equals(controller)) {
            gCode = selected.split(",", -1)[index].split("\\|", -1)[0];
        }
        // gCode fills both the group code and the group name arguments.
        itemSelectListener.onPriceSelected(p.getPrice_code(), p.getPrice_name(), gCode, gCode,
                p.getPrice_Decimal(), p.getPrice_last(), p.getPrice_open(),
                p.getPrice_high(), p.getPrice_low(), p.getPrice_lastclose(), p.getPrice_updown(),
                p.getPrice_updownrate(), p.getPrice_quotetime(),p.getP_start(),p.getP_middle(),p.getP_end(),p.getP_draw());
    }

    /**
     * Fills the mode's URL template with the codes, the server time and a key hashed from a
     * mode-specific string plus the formatted key time and a fixed suffix; returns null for any
     * other controller.
     */
    private String buildPriceUrl(String codes) {
        String url = null;
        String timestamp = TimeUtils.getServerTime(getActivity());
        if ("list".equals(controller)) {
            // In list mode the hashed string starts with the codes themselves.
            url = "http://market.example/list.php?excode=PA_EX&time=PA_TIME&token=YOUR_TOKEN&key=PA_KEY"
                    .replaceFirst("PA_EX", codes)
                    .replaceFirst("PA_TIME", timestamp)
                    .replaceFirst("PA_KEY", HashUtils.hash(codes + TimeUtils.formatKeyTime(timestamp) + "YOUR_TOKEN_AND_KEY_SALT"));
        } else if ("custom".equals(controller)) {
            // In custom mode the key hashes the literal "custom" instead of the codes, and every
            // "|" in the URL is encoded as %7C after the codes are inserted, e.g. codes "A|x"
            // appear as "A%7Cx".
            url = "http://market.example/custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=YOUR_TOKEN&key=PA_KEY"
                    .replaceFirst("PA_CUSTOMS", codes).replace("|", "%7C")
                    .replaceFirst("PA_TIME", timestamp)
                    .replaceFirst("PA_KEY", HashUtils.hash("custom" + TimeUtils.formatKeyTime(timestamp) + "YOUR_TOKEN_AND_KEY_SALT"));

        }
        return url;
    }

    /**
     * Runs on the LoadDataTask worker thread and replaces priceList with the loaded list;
     * exceptions propagate to doInBackground. For other controllers the URL is still built but
     * priceList is left unchanged.
     */
    private void fetchPrices(String codes) {
        String url = buildPriceUrl(codes);
        if ("list".equals(controller)) {
            priceList = new KDataLoader().loadPrices(url);
        } else if ("custom".equals(controller)) {
            priceList = new KDataLoader().loadPrices(url);
        }
    }

    /**
     * Merges one tick into each row with the same code whose quote time differs, so a tick
     * repeating the stored time is ignored. Each matched row is flagged for highlight, and
     * afterwards the last matched index is posted to uiHandler as what 891 with arg1 set to that
     * index.
     */
    public void updatePrice(PriceData tick) {
        // Read once: a reload may swap the field for a shorter list while this loop runs.
        List<PriceData> priceList = this.priceList;
        if (priceList.size() > 0) {
            int index = -1;
            for (int i = 0, len = priceList.size(); i < len; i++) {
                PriceData row = priceList.get(i);
                if (row.getPrice_code().equals(tick.getPrice_code()) && !row.getPrice_quotetime().equals(tick.getPrice_quotetime())) {
                    row.setUdp_flag(true);
                    // lastClose, high and low come from the row as stored before this tick; only
                    // last comes from the tick.
                    double lastClose = Double.parseDouble(row.getPrice_lastclose());
                    double last = Double.parseDouble(tick.getPrice_last());
                    double high = Double.parseDouble(row.getPrice_high());
                    double low = Double.parseDouble(row.getPrice_low());
                    double updown = last - lastClose;
                    double updownrate = 0;
                    // With lastClose at 0 or below the rate stays 0 instead of dividing. Example:
                    // lastClose 100 and last 101.5 give updown 1.5 and updownrate 1.5.
                    if (lastClose > 0) {
                        updownrate = updown / lastClose * 100;
                    }
                    // Defaults to four decimals; Price_Decimal "0" to "4" selects that many, while
                    // any other text sets size to -1 and keeps the four-decimal format, e.g. "2"
                    // picks TWO_DECIMALS and "6" stays at FOUR_DECIMALS.
                    int size = 4;
                    DecimalFormat df = decimalFormats[size];
                    if (row.getPrice_Decimal() != null) {
                        size = "0".equals(row.getPrice_Decimal()) ? 0
                                : "1".equals(row.getPrice_Decimal()) ? 1
                                : "2".equals(row.getPrice_Decimal()) ? 2
                                : "3".equals(row.getPrice_Decimal()) ? 3
                                : "4".equals(row.getPrice_Decimal()) ? 4
                                : -1;
                        if (size != -1) {
                            df = decimalFormats[size];
                        }
                    }

                    row.setPrice_updown(String.valueOf(df.format(updown)));
                    // The rate always uses TWO_DECIMALS, whatever the row's decimal setting.
                    row.setPrice_updownrate(String.valueOf(Const.TWO_DECIMALS.format(updownrate)));
                    row.setPrice_quotetime(tick.getPrice_quotetime());
                    row.setPrice_last(String.valueOf(df.format(last)));
                    // High and low only widen: a last outside the stored range replaces that
                    // bound, a last inside it leaves both alone.
                    if (last > high) {
                        row.setPrice_high(String.valueOf(df.format(last)));
                    }
                    if (last < low) {
                        row.setPrice_low(String.valueOf(df.format(last)));
                    }

                    // Color code 0 when above the last close, 1 when below, 2 when equal, matching
                    // upDownColors' up, down and even slots; open, high and low below are coded by
                    // the same rule.
                    int even_up_down = -1;
                    if (updown > 0) {
                        even_up_down = 0;
                    } else if (updown < 0) {
                        even_up_down = 1;
                    } else {
                        even_up_down = 2;
                    }
                    //now
                    row.setLast_textcolor(even_up_down);
                    row.setLast_bgcolor(even_up_down);
                    row.setUpdown_textcolor(even_up_down);
                    row.setUpdown_bgcolor(even_up_down);
                    row.setUpdownrate_textcolor(even_up_down);
                    row.setUpdownrate_bgcolor(even_up_down);

                    double open = Double.parseDouble(row.getPrice_open());
                    int even_up_down_open = -1;
                    if (open > lastClose) {
                        even_up_down_open = 0;
                    } else if (open < lastClose) {
                        even_up_down_open = 1;
                    } else {
                        even_up_down_open = 2;
                    }
                    //open
                    row.setOpen_textcolor(even_up_down_open);
                    row.setOpen_bgcolor(even_up_down_open);

                    int even_up_down_high = -1;
                    if (high > lastClose) {
                        even_up_down_high = 0;
                    } else if (high < lastClose) {
                        even_up_down_high = 1;
                    } else {
                        even_up_down_high = 2;
                    }
                    //high
                    row.setHigh_textcolor(even_up_down_high);
                    row.setHigh_bgcolor(even_up_down_high);

                    int even_up_down_low = -1;
                    if (low > lastClose) {
                        even_up_down_low = 0;
                    } else if (low < lastClose) {
                        even_up_down_low = 1;
                    } else {
                        even_up_down_low = 2;
                    }
                    //low
                    row.setLow_textcolor(even_up_down_low);
                    row.setLow_bgcolor(even_up_down_low);
                    // Later matches overwrite index, so only one message is sent, carrying the
                    // last matching row.
                    index = i;

                }
            }
            if (index != -1) {
                // The message is delivered on uiHandler's looper thread rather than on the thread
                // that called updatePrice.
                Message m = uiHandler.obtainMessage();
                m.what = 891;
                m.arg1 = index;
                uiHandler.sendMessage(m);
            }
        }
    }

    /**
     * Clears the highlight only for row index; a negative index leaves every flag alone but still
     * redraws.
     */
    public void clearUpdateFlag(int index) {
        // Reads the field on each call; an index at or past the row count changes no flag, yet the
        // adapter is still refreshed.
        int size = priceList.size();
        if (size > 0 && index > -1) {
            for (int i = 0; i < size; i++) {
                if (index == i) {
                    priceList.get(i).setUdp_flag(false);
                }
            }
        }
        // priceAdapter stays null until bindListViews runs in onCreateView.
        if (priceAdapter != null) {
            priceAdapter.notifyDataSetChanged();
        }
    }

    public void refreshViews() {
        // Returns once the fragment is detached, since the dp conversion below needs the activity.
        if (getActivity() == null) {
            return;
        }
        listHighLayout.setVisibility(View.VISIBLE);
        // size both lists to hold every row at 40dp each
        ViewGroup.LayoutParams params = priceListView.getLayoutParams();
        // E.g. 5 rows give 200dp, converted to pixels for this device.
        params.height = DensityUtils.dpToPx(getActivity(), 40) * priceList.size();
        priceListView.setLayoutParams(params);

        params = priceNameListView.getLayoutParams();
        params.height = DensityUtils.dpToPx(getActivity(), 40) * priceList.size();
        priceNameListView.setLayoutParams(params);

        priceAdapter.notifyDataSetChanged();
        nameAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement both callbacks; if either cast fails, a
            // ClassCastException naming the activity is thrown instead.
            itemSelectListener = (OnPriceSelectedListener) activity;
            loadDataListener = (LoadListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener,LoadDataListener");
        }
    }

    /**
     * Arguments, colors, the empty priceList and quoteParser are set before the adapters are
     * attached and the first load starts, because the adapters and onResume read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        greenColor = getActivity().getResources().getColor(R.color.green_500);
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        upDownColors = new int[]{getResources().getColor(R.color.up_color), getResources().getColor(R.color.down_color), getResources().getColor(R.color.even_color)};
        selected = getArguments().getString("selected");
        controller = getArguments().getString("controller");
        View view = inflater.inflate(R.layout.pricelist_fg, container, false);
        priceList = new ArrayList<PriceData>();
        quoteParser = new PriceFormatter();
        bindScrollViews(view);
        bindListViews(view);
        loadData(selected);
        return view;
    }

    private void loadData(String selected) {
        LoadDataTask task = new LoadDataTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and later the task runs on the parallel thread pool instead of the default
            // executor; older versions use plain execute. Only the first parameter is read.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{selected, null, null});
        } else {
            task.execute(new String[]{selected, null, null});
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread.
     */
    class LoadDataTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadDataListener.onLoadStart();
            // Hides listHighLayout while loading; refreshViews makes it visible again.
            listHighLayout.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                fetchPrices(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                postMessage(900);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoad(result);
        }

        /**
         * Always calls onFinish on the activity and posts 902 to uiHandler, whether or not the
         * fetch threw.
         */
        protected void finishLoad(Void v) {
            super.onPostExecute(v);
            loadDataListener.onFinish();
            postMessage(902);
        }
    }

    private void postMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each run only posts an empty 892 message to uiHandler; scheduling depends on the Timer it is
     * given to.
     */
    class RefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            uiHandler.sendEmptyMessage(892);
        }
    }

    /**
     * Name column, one row per priceList entry; getItem returns null and getItemId returns 0.
     */
    private class PriceNameAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = inflater.inflate(R.layout.pricenameitem, null);
            }
            TextView name = (TextView) ViewFinder.findView(v, R.id.pricename);
            name.setText(priceList.get(position).getPrice_name());
            // E.g. position 3 gives 3 % 2 = 1, the second row color.
            position = position % rowColors.length;
            v.setBackgroundColor(rowColors[position]);
            return v;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return priceList.size();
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
     * Price column: each row shows last, open, high, low, last close, change and rate from
     * priceList, each colored by the row's stored color code.
     */
    class PriceDataAdapter extends BaseAdapter {
        private PriceDataAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return this.getPriceData(position);
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = inflater.inflate(R.layout.priceitemgg, null);
            }
            TextView last = (TextView) ViewFinder.findView(v, R.id.last);
            TextView low = (TextView) ViewFinder.findView(v, R.id.low);
            TextView close = (TextView) ViewFinder.findView(v, R.id.close);
            TextView updown = (TextView) ViewFinder.findView(v, R.id.updown);
            TextView updownrate = (TextView) ViewFinder.findView(v, R.id.updownrate);
            TextView high = (TextView) ViewFinder.findView(v, R.id.high);
            TextView open = (TextView) ViewFinder.findView(v, R.id.open);

            last.setText(this.getPriceData(position).getPrice_last());
            low.setText(this.getPriceData(position).getPrice_low());
            close.setText(this.getPriceData(position).getPrice_lastclose());
            updown.setText(this.getPriceData(position).getPrice_updown());
            updownrate.setText(this.getPriceData(position).getPrice_updownrate());
            high.setText(this.getPriceData(position).getPrice_high());
            open.setText(this.getPriceData(position).getPrice_open());

            // Last close is always drawn in the even color, since it is the baseline the codes
            // compare against.
            close.setTextColor(getResources().getColor(R.color.even_color));

            // A flagged row shows its change color behind last instead of as text; last's text is
            // then grey_900 when the change code is 2, otherwise even_color.
            if (getPriceData(position).isUdp_flag()) {
                last.setBackgroundColor(upDownColors[getPriceData(position).getLast_textcolor()]);
                if (getPriceData(position).getUpdown_textcolor() == 2) {
                    last.setTextColor(getResources().getColor(R.color.grey_900));
                } else {
                    last.setTextColor(getResources().getColor(R.color.even_color));
                }
                updown.setTextColor(upDownColors[getPriceData(position).getUpdown_textcolor()]);
                updownrate.setTextColor(upDownColors[getPriceData(position).getUpdownrate_textcolor()]);
            } else {
                // Unflagged rows show last on a transparent background, colored by its change
                // code.
                last.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                last.setTextColor(upDownColors[getPriceData(position).getLast_textcolor()]);
                updown.setTextColor(upDownColors[getPriceData(position).getUpdown_textcolor()]);
                updownrate.setTextColor(upDownColors[getPriceData(position).getUpdownrate_textcolor()]);
            }
            open.setTextColor(upDownColors[getPriceData(position).getOpen_textcolor()]);
            high.setTextColor(upDownColors[getPriceData(position).getHigh_textcolor()]);
            low.setTextColor(upDownColors[getPriceData(position).getLow_textcolor()]);

            position = position % rowColors.length;
            v.setBackgroundColor(rowColors[position]);
            return v;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return priceList.size();
        }

        public PriceData getPriceData(int position) {
            return priceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

}
