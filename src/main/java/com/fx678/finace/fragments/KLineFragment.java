/*
 * Shows a candlestick chart for one instrument and keeps its newest bar live. onCreateView reads
 * the instrument from the arguments, wires the toolbar listeners, builds the KLineView once and
 * starts LoadKLinesTask; the background fetch fills kDatas, and message 902 makes ChartHandler
 * redraw. Between onResume and onPause a PriceSubscriber feeds quotes to the handler, which folds
 * each one into the newest bar through updateRealtimeBar or updateMinuteBar. When a minute period
 * ends, the latter starts AppendBarTask to refetch and append a bar. kDatas, latestPrice and the
 * loading flag are shared by these paths.
 */
package com.fx678.finace.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.data.KData;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.quote.PriceSubscriber;
import com.fx678.finace.utils.AppUtils;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.TimeUtils;
import com.fx678.finace.view.KLineView;
import com.xibushiyou.finace.R;

import java.util.List;

/**
 * K线
 */
public class KLineFragment extends Fragment {
    // 按钮栏
    private ImageButton zoomInButton, zoomOutButton, indexButton;
    /**
     * Package-private so the listener classes in this package can reach it;
     * CrosshairToggleListener sets its selected state, and TimeItemListener writes the picked
     * label into timeButton.
     */
    ImageButton crosshairButton;
    Button timeButton;
    // K线Chart
    KLineView chartView;
    /**
     * KLineAddOptionalThread reads and writes the favorites lists in optionalPrefs; lastPricePrefs
     * is reopened on every fetch and view creation to read the saved last price.
     */
    SharedPreferences optionalPrefs, lastPricePrefs;
    // 每屏显示的K线数量
    int zoomLevel = 45;
    /**
     * Current period key, one of periods; it is sent as the type parameter of each fetch and picks
     * the bar length in updateMinuteBar.
     */
    String period = "day";
    private String decimalPlaces;
    /**
     * lastPriceArg comes from the "last" argument and is the fallback close for the newest bar
     * when no saved price exists.
     */
    private String lastPriceArg, prevClose;
    /**
     * Parses price strings to float for the high and low comparisons and formats bar timestamps
     * into dates.
     */
    private PriceFormatter converter = new PriceFormatter();
    private PriceSubscriber quoteSubscriber;
    /**
     * Indexed by the period dialog's item position, so its order must match R.array.chosetime.
     */
    String[] periods = {"day", "week", "min5", "min15", "min30", "min60", "hr2", "hr4"};
    private String[] timeTexts;
    /**
     * Indexed by the indicator dialog's item position, so its order must match R.array.typeitem.
     */
    String[] indexNames = {"MACD", "RSI", "BOLL", "KDJ", "CCI", "PSY"};
    // 自选股代码
    String stockCode;
    // 自选股交易所
    String exchange, selectedExchange;
    // 自选股名称
    String stockName;
    /**
     * The fragment creates it as it is constructed, so messages run on the looper of the
     * constructing thread; background tasks reach the UI only through it.
     */
    final Handler handler = new ChartHandler(this);
    /**
     * Bars in time order with the live bar last; each fetch replaces the whole list, and the
     * update methods and AppendBarTask change it in place.
     */
    List<KData> kDatas;
    private MessageCallback priceListener;
    private boolean ready;
    private LinearLayout chartLayout;
    private View rootView;
    private LoadListener loadListener;
    /**
     * True while an AppendBarTask is refetching; ChartHandler ignores quotes while it is set.
     */
    boolean loading = false;
    String lastPrice;
    /**
     * Most recent matching quote, stored by ChartHandler; AppendBarTask reads it to seed a new
     * bar.
     */
    PriceData latestPrice;

    /**
     * The host activity must implement both MessageCallback and LoadListener, otherwise attaching
     * fails with a ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            priceListener = (MessageCallback) activity;
            loadListener = (LoadListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This assumes onResume has already run, because quoteSubscriber is only created there.
        quoteSubscriber.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new subscriber is built on every resume for the current stockCode, so onPause always
        // stops the instance started by the last resume.
        quoteSubscriber = new PriceSubscriber(stockCode, priceListener, converter, handler);
        AppUtils.init();
        quoteSubscriber.start();
    }


    /**
     * Wires each toolbar button to its listener; each listener keeps this fragment and works
     * directly on its package-private fields.
     */
    private void bindViews(View v) {
        zoomInButton = (ImageButton) v.findViewById(R.id.zoomin);
        zoomInButton.setOnClickListener(new ZoomInListener(this));
        zoomOutButton = (ImageButton) v.findViewById(R.id.zoomout);
        zoomOutButton.setOnClickListener(new ZoomOutListener(this));
        crosshairButton = (ImageButton) v.findViewById(R.id.choiceline);
        crosshairButton.setOnClickListener(new CrosshairToggleListener(this));
        timeButton = (Button) v.findViewById(R.id.timeSel);
        timeButton.setOnClickListener(new TimeSelectListener(this));
        indexButton = (ImageButton) v.findViewById(R.id.indexSel);
        indexButton.setOnClickListener(new IndexSelectListener(this));
    }

    /**
     * Passes kDatas to the chart with the current zoomLevel; a null or empty list leaves the chart
     * as it is.
     */
    public void refreshChart() {
        if (kDatas != null && kDatas.size() > 0) {
            chartView.setInitFlag(true);
            chartView.setData(kDatas, zoomLevel);
        }
    }

    /**
     * Runs on a worker thread and is synchronized on the fragment, so a period load and a bar
     * append never fetch at the same time. It fills the request template's placeholders, signs the
     * request, loads the bars into kDatas, then sets the newest bar's close.
     */
    private synchronized void fetchKLines(String exchange, String code, String timeperiod) {
        String timestamp = TimeUtils.getServerTime(getActivity());
        String requestTemplate = "http://quotes.example/kline.php?excode=PA_EX&code=PA_CODE&type=PA_TYPE&time=PA_TIME&token=YOUR_API_TOKEN&key=PA_KEY";
        String uri = requestTemplate.replaceFirst("PA_EX", exchange);
        uri = uri.replace("PA_CODE", code);
        uri = uri.replace("PA_TYPE", timeperiod);
        uri = uri.replace("PA_TIME", timestamp);
        // The signature hashes the exchange, the formatted server time and the fixed credentials;
        // code and period do not enter it.
        String key = HashUtils.hash(exchange + TimeUtils.formatKeyTime(timestamp)
                + "YOUR_API_TOKEN" + "YOUR_SIGN_KEY");
        uri = uri.replaceFirst("PA_KEY", key);
        kDatas = new KDataLoader().load(uri);
        KData lastUnSaved = kDatas.get(kDatas.size() - 1);
        // 用本地保存的最新价作为最后一根K线的收盘价
        lastPricePrefs = getActivity().getSharedPreferences("prefs_lastprice",
                Context.MODE_MULTI_PROCESS);
        lastPrice = lastPricePrefs.getString("last_price", "");
        // A saved price takes priority over the "last" argument, and an empty saved value means
        // none has been stored.
        if (!lastPrice.equals("")) {
            kDatas.get(kDatas.size() - 1).setK_close(lastPrice);
        } else {
            kDatas.get(kDatas.size() - 1).setK_close(lastPriceArg);
        }
    }

    /**
     * 添加到我的自选对话框
     */
    protected void showAddOptionalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认要添加到我的自选吗？");
        builder.setTitle("提示");
        // Confirming starts KLineAddOptionalThread, whose result comes back to ChartHandler as
        // message 915 or 916.
        builder.setPositiveButton("确认", new AddOptionalListener(this));
        builder.setNegativeButton("取消", new CancelDialogListener(this));
        builder.create().show();
    }


    /**
     * Lets worker threads and listeners post a bare message code, so the UI work runs on the
     * handler's thread.
     */
    void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * The view is built only on the first call and cached in rootView; later calls reuse it and
     * only copy the saved last price into the newest bar's close.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lastPricePrefs = getActivity().getSharedPreferences("prefs_lastprice",
                Context.MODE_MULTI_PROCESS);
        lastPrice = lastPricePrefs.getString("last_price", "");
        if (kDatas != null && kDatas.size() > 0) {
            if (!lastPrice.equals("")) {
                kDatas.get(kDatas.size() - 1).setK_close(lastPrice);
            }
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_line_k, container, false);
            stockCode = getArguments().getString("code");
            exchange = getArguments().getString("ex");
            stockName = getArguments().getString("name");
            decimalPlaces = getArguments().getString("decimal");
            lastPriceArg = getArguments().getString("last");
            selectedExchange = getArguments().getString("selected");
            prevClose = getArguments().getString("lastclose");
            timeTexts = getResources().getStringArray(R.array.chosetimetext);
            bindViews(rootView);
            chartLayout = (LinearLayout) rootView.findViewById(R.id.klinelayout);
            chartView = new KLineView(getActivity(), decimalPlaces);
            chartLayout.addView(chartView);
            // The first load uses the default day period and selectedExchange; exchange is used
            // only when saving a favorite.
            loadKLines(selectedExchange, stockCode, period);
        }
        // The cached view may still be attached to a previous parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool executor
     * lets this load run beside other tasks; earlier versions already ran them on a pool.
     */
    @SuppressLint("NewApi")
    final void loadKLines(String exchange, String code, String period) {
        LoadKLinesTask task = new LoadKLinesTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{exchange, code, period});
        } else {
            task.execute(exchange, code, period);
        }
    }

    /**
     * （周期之间切换）初始化K线
     */
    class LoadKLinesTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadListener.onLoadStart();

        }

        /**
         * A failed fetch posts 900, but onPostExecute still runs, so the loader is told the load
         * finished and a redraw is requested either way.
         */
        protected Void doInBackground(String... params) {
            try {
                fetchKLines(params[0], params[1], params[2]);
            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(900);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadListener.onFinish();
            sendMessage(902);
        }
    }

    /**
     * Uses the same executor choice as loadKLines; lastBar and barTime go through the task's
     * constructor because execute carries only the three strings.
     */
    @SuppressLint("NewApi")
    private void appendBar(String exchange, String code, String period, KData lastBar,
                           Long barTime) {
        AppendBarTask task = new AppendBarTask(lastBar, barTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{exchange, code, period});
        } else {
            task.execute(exchange, code, period);
        }
    }

    /**
     * 日k线 最小K线更新<br>
     * 更新当前K线的高、低、开、收等
     */
    public void updateRealtimeBar(PriceData data) {
        if (kDatas == null || kDatas.size() <= 0) {
            return;
        }
        KData lastBar = kDatas.get(kDatas.size() - 1);
        // A new bar replaces the newest one: it keeps the old open and date, takes the quote's
        // time, closes at the quote's price, and moves high or low only when the price breaks
        // them. E.g. high 10.5, low 10.0 and a quote of 10.7 give high 10.7, low 10.0.
        KData bar = new KData();
        bar.setK_timeLong(String.valueOf(Long.valueOf(data.getPrice_quotetime())));
        bar.setK_open(data.getPrice_open());
        bar.setK_open(lastBar.getK_open());
        bar.setK_close(data.getPrice_last());
        bar.setK_date(lastBar.getK_date());
        if (converter.toFloat(data.getPrice_last()) > converter.toFloat(lastBar.getK_high())) {
            bar.setK_high(data.getPrice_last());
        } else {
            bar.setK_high(lastBar.getK_high());
        }
        if (converter.toFloat(data.getPrice_last()) < converter.toFloat(lastBar.getK_low())) {
            bar.setK_low(data.getPrice_last());
        } else {
            bar.setK_low(lastBar.getK_low());
        }
        kDatas.remove(kDatas.size() - 1);
        kDatas.add(bar);
        chartView.setInitFlag(true);
        // The chart gets the new data only when getRight2edge() is false; otherwise kDatas changes
        // but the view keeps what it holds.
        if (!chartView.getRight2edge()) {
            chartView.setData(kDatas, zoomLevel);
        }
    }

    /**
     * 分钟K线 实时更新<br>
     * 周期结束时添加新K线，否则更新当前K线
     */
    final synchronized void updateMinuteBar(PriceData data) {
        if (kDatas == null || kDatas.size() <= 0 || data == null) {
            return;
        }
        KData lastBar = kDatas.get(kDatas.size() - 1);
        // Bar length in seconds for the current period; e.g. min15 gives 900, and a period not
        // listed leaves 0.
        int barSeconds = 0;
        if ("min1".equals(period)) {
            barSeconds = 60;
        } else if ("min5".equals(period)) {
            barSeconds = 5 * 60;
        } else if ("min15".equals(period)) {
            barSeconds = 15 * 60;
        } else if ("min30".equals(period)) {
            barSeconds = 30 * 60;
        } else if ("min60".equals(period)) {
            barSeconds = 60 * 60;
        } else if ("hr2".equals(period)) {
            barSeconds = 60 * 60 * 2;
        } else if ("hr4".equals(period)) {
            barSeconds = 60 * 60 * 4;
        } else if ("day".equals(period)) {
            barSeconds = 60 * 60 * 24;
        } else if ("week".equals(period)) {
            barSeconds = 60 * 60 * 24 * 7 + 36000;
        } else if ("month".equals(period)) {
            barSeconds = 19864800;
        }
        Long lastBarTime = Long.parseLong(lastBar.getK_timeLong());
        // A quote at or after the newest bar's timestamp starts a refetch and a new bar dated
        // barSeconds later; e.g. timestamp 1000 with min5 gives 1300. An earlier quote updates the
        // current bar instead.
        if (Long.valueOf(Long.parseLong(data.getPrice_quotetime())) - lastBarTime >= 0) {
            appendBar(selectedExchange, stockCode, period, lastBar, lastBarTime + barSeconds);
        } else {
            // 更新当前一根K柱
            KData bar = kDatas.get(kDatas.size() - 1);
            bar.setK_open(lastBar.getK_open());
            bar.setK_timeLong(String.valueOf(Long.valueOf(lastBar.getK_timeLong())));
            bar.setK_date(lastBar.getK_date());
            bar.setK_close(data.getPrice_last());
            if (converter.toFloat(data.getPrice_last()) > converter.toFloat(lastBar.getK_high())) {
                bar.setK_high(data.getPrice_last());
            } else {
                bar.setK_high(lastBar.getK_high());
            }
            if (converter.toFloat(data.getPrice_last()) < converter.toFloat(lastBar.getK_low())) {
                bar.setK_low(data.getPrice_last());
            } else {
                bar.setK_low(lastBar.getK_low());
            }
            // The chart only gets a new price range from the updated bar's low and high, without a
            // full setData.
            chartView.setInitFlag(true);
            chartView.setPriceRange(converter.toFloat(bar.getK_low()),
                    converter.toFloat(bar.getK_high()));
        }
    }

    /**
     * (分钟K线)当前最小K线结束，添加新K线
     */
    class AppendBarTask extends AsyncTask<String, Void, Void> {
        private KData lastBar;
        private Long barTime;

        public AppendBarTask(KData lastBar, Long barTime) {
            this.lastBar = lastBar;
            this.barTime = barTime;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the refetch begins, so ChartHandler drops quotes until onPostExecute
            // clears it.
            loading = true;
        }

        protected Void doInBackground(String... params) {
            try {
                fetchKLines(params[0], params[1], params[2]);
            } catch (Exception e) {
                // On failure only the flag is cleared; onPostExecute still runs and appends the
                // new bar to whatever kDatas holds.
                loading = false;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The new bar opens at the previous bar's close and starts with close, high and low
            // all at latestPrice's last price, dated by barTime.
            KData bar = new KData();
            bar.setK_open(lastBar.getK_close());
            bar.setK_timeLong("" + barTime);
            bar.setK_date(converter.formatDate("" + barTime));
            bar.setK_close(latestPrice.getPrice_last());
            bar.setK_high(latestPrice.getPrice_last());
            bar.setK_low(latestPrice.getPrice_last());
            if (converter.toFloat(latestPrice.getPrice_last()) > converter.toFloat(lastBar.getK_high())) {
                bar.setK_high(latestPrice.getPrice_last());
            }
            if (converter.toFloat(latestPrice.getPrice_last()) < converter.toFloat(lastBar.getK_low())) {
                bar.setK_low(latestPrice.getPrice_last());
            }
            // When exactly 160 bars are held, the oldest is removed first, so a list of that size
            // stays at 160 after the append.
            if (kDatas.size() == 160) {
                kDatas.remove(0);
            }
            kDatas.add(bar);
            chartView.setInitFlag(true);
            // The redraw goes through the handler, where refreshChart passes the list to the chart
            // with the current zoomLevel.
            sendMessage(902);
            loading = false;
        }
    }

}
