/*
 * Shows an intraday minute chart for one product and passes its latest price to the host activity.
 * onCreateView builds the chart and starts a background load; loadPrice downloads minute bars,
 * stores them and posts the newest bar as message 903 to TimeLineHandler, which calls updatePrice.
 * While resumed, a PriceSubscriber sends live quotes to the same handler, and updatePrice redraws
 * the bars plus the quote and reloads the bars once quote time moves more than 60 past the last
 * reload point. The host must implement OnLastPriceListener and LoadListener.
 */
package com.fx678.finace.m2005.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.LinearLayout;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.data.KData;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.m2005.data.OrderDataSource;
import com.fx678.finace.quote.PriceSubscriber;
import com.fx678.finace.utils.AppUtils;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.TimeUtils;
import com.fx678.finace.view.TimeChartView;
import com.xibushiyou.finace.R;

import java.util.List;

/**
 *
 * 分时图界面
 *
 *
 */
public class TimeLineFragment extends Fragment {
    private View rootView;
    private LoadListener progressListener;
    private SharedPreferences preferences;
    /**
     * Product code from the arguments; TimeLineHandler compares it with each quote's code, and it
     * is the subscription and loading key.
     */
    String code;
    private String name;

    private String decimal;
    /**
     * The "selected" argument; passed as the exchange code when loading and compared with each
     * quote's exchange code in updatePrice.
     */
    private String selectedCode;
    private List<KData> kDataList;// k线数据
    /**
     * Newest bar from the last successful load.
     */
    KData lastKData;

    private LinearLayout timeLayout;// 分时图
    private TimeChartView chartView;

    /**
     * Quote time of the last reload point; 0 means no quote has arrived yet, so the first quote
     * only sets it.
     */
    Long lastTimeMillis = 0l;

    private PriceSubscriber priceSubscriber;
    private PriceFormatter timeFormatter;

    OrderDataSource orderSource;
    // 表示最新价是变化的时候向mainactivity
    OnLastPriceListener listener;

    /**
     * TimeLineHandler is built with the fragment and so uses the looper of the thread that
     * constructs it; background loads and the subscriber reach the chart only through it.
     */
    final Handler handler = new TimeLineHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts must succeed; a host missing either interface fails at attach with a
        // ClassCastException naming the activity.
        try {
            listener = (OnLastPriceListener) activity;
            progressListener = (LoadListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUDPListener,OnLastPriceListener,LoadDataListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops live quotes while the fragment is paused; onResume builds a fresh subscriber, so
        // each stop pairs with the next resume's start.
        priceSubscriber.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on code and timeFormatter set in onCreateView, which the fragment lifecycle runs
        // before onResume.
        priceSubscriber = new PriceSubscriber(code, null, timeFormatter, handler);
        AppUtils.init();
        priceSubscriber.start();
    }

    /**
     * Synchronized with updatePrice on the fragment so kDataList and lastKData are not swapped
     * mid-update. Fills the URL template: PA_EX with the exchange code, PA_CODE with the code,
     * PA_TYPE always with min1, PA_TIME with server time, and PA_KEY with a hash of the exchange
     * code, the formatted key time and the two fixed strings.
     */
    private synchronized void loadPrice(String excode, String code) {
        String time = TimeUtils.getServerTime(getActivity());
        String url = "http://quotes.example/kline.php?excode=PA_EX&code=PA_CODE&type=PA_TYPE&time=PA_TIME&token=YOUR_TOKEN&key=PA_KEY";
        // 这里是下标图的url，包含最新价
        url = url.replaceFirst("PA_EX", excode).replace("PA_CODE", code).replace("PA_TYPE", "min1")
                .replace("PA_TIME", time).replaceFirst("PA_KEY",
                        HashUtils.hash(excode
                                + TimeUtils.formatKeyTime(time)
                                + "YOUR_TOKEN" + "YOUR_SECRET"));

        KDataLoader dataLoader = new KDataLoader();
        List<KData> loaded = dataLoader.load(url);
        // A null or empty result leaves the previous bars in place and posts nothing.
        if (loaded == null || loaded.size() < 1)
            return;
        kDataList = loaded;
        PriceData priceData = new PriceData();
        // The newest minute bar becomes the price passed to updatePrice on the UI thread (through
        // the handler), so the chart and listener show it right after loading.
        lastKData = kDataList.get(kDataList.size()-1);
        priceData.setPrice_excode(excode);
        priceData.setPrice_code(code);
        priceData.setPrice_last(lastKData.getK_close());
        priceData.setPrice_average(lastKData.getK_average());
        priceData.setPrice_quotetime(lastKData.getK_timeLong());
        priceData.setPrice_high(lastKData.getK_high());
        priceData.setPrice_low(lastKData.getK_low());
        priceData.setPrice_open(lastKData.getK_open());
        priceData.setPrice_volume(lastKData.getK_volume());
        priceData.setPrice_close(lastKData.getK_close());
        // Message 903 passes TimeLineHandler's code check, so this bar reaches updatePrice only
        // when its code equals the fragment's code.
        handler.obtainMessage(903, priceData).sendToTarget();
    }

    /**
     * Called from TimeLineHandler. A quote for another exchange code is dropped before the
     * listener; the listener still hears the price when no bars are loaded yet, and chart drawing
     * then waits for a load.
     */
    synchronized void updatePrice(PriceData priceData) {
        if (priceData == null)
            return;
        if (!priceData.getPrice_excode().equals(selectedCode))
            return;
        listener.onLastPrice(priceData.getPrice_last());
        if (kDataList == null || kDataList.size() <= 0)
            return;
        // Each accepted quote re-sets the chart to the loaded bars and then appends one bar built
        // from the quote.
        chartView.setInitFlag(true);
        chartView.setData(kDataList);
        KData k = new KData();
        k.setK_average(priceData.getPrice_average());
        // A quote with no last price uses the previous close as the bar's close.
        if (priceData.getPrice_last() == null)
            k.setK_close(priceData.getPrice_lastclose());
        else
            k.setK_close(priceData.getPrice_last());
        k.setK_date(timeFormatter.formatDate(priceData.getPrice_quotetime()));
        k.setK_timeLong(priceData.getPrice_quotetime());
        k.setK_high(priceData.getPrice_high());
        k.setK_low(priceData.getPrice_low());
        k.setK_open(priceData.getPrice_open());
        k.setK_volume(priceData.getPrice_volume());
        chartView.appendData(k);
        try {
            // Example: baseline 1000, a quote at 1061 starts a background reload without progress
            // callbacks and moves the baseline to 1061; a quote at 1050 does nothing. A quote time
            // that fails to parse is ignored, and the chart already drawn stays.
            Long timeMillis = Long.parseLong(priceData.getPrice_quotetime());
            if (lastTimeMillis==0){
                lastTimeMillis = Long.parseLong(priceData.getPrice_quotetime());
            }else {
                // 超过一分钟后重新加载K线数据
                if (timeMillis > lastTimeMillis +60){
                    startLoad(selectedCode,code);
                    lastTimeMillis = timeMillis;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Formatter and order source are recreated on every call, even when the view is reused.
        timeFormatter = new PriceFormatter();
        orderSource = new OrderDataSource(getActivity());

        // The inflated view is kept across calls, so reading arguments, building the chart and the
        // first load happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m2005_line_time, container, false);

            code = getArguments().getString("code");
            name = getArguments().getString("name");
            decimal = getArguments().getString("decimal");
            selectedCode = getArguments().getString("selected");

            preferences = getActivity().getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS);

            timeLayout = (LinearLayout) rootView.findViewById(R.id.timeviewlayout);
            chartView = new TimeChartView(getActivity(), selectedCode, decimal);
            timeLayout.addView(chartView);

            chartView.setDrawParams(code, "160", "");

            startLoadWithProgress(selectedCode, code);
        }

        // A kept view may still be attached to its old container; it is detached so the framework
        // can add it again, since adding a view that has a parent throws.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    /**
     * On Honeycomb and later, the thread-pool executor lets this load run in parallel with other
     * AsyncTasks instead of on the serial default; earlier versions use execute.
     */
    @SuppressLint("NewApi")
    private void startLoadWithProgress(String excode, String code) {
        ProgressLoadPriceTask task = new ProgressLoadPriceTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{excode, code});
        } else
            task.execute(new String[]{excode, code});
    }

    /**
     * Same load as startLoadWithProgress but without the load-start and finish callbacks.
     */
    @SuppressLint("NewApi")
    private void startLoad(String excode, String code) {
        LoadPriceTask task = new LoadPriceTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{excode, code, null});
        } else
            task.execute(new String[]{excode, code, null});
    }

    /**
     * Posts an empty message to this fragment's handler; the load tasks use it to report failures
     * as code 900.
     */
    private void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }


    /**
     * Load used for reloads triggered by quote time; any exception from loadPrice is printed and
     * reported as message 900 instead of ending the worker with an error.
     */
    class LoadPriceTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                loadPrice(params[0], params[1]);
            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(900);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }

    /**
     * First load: onLoadStart and onFinish run on the UI thread around the background load, and
     * onFinish runs even when loading failed, because doInBackground catches any Exception.
     */
    class ProgressLoadPriceTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressListener.onLoadStart();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                loadPrice(params[0], params[1]);
            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(900);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressListener.onFinish();
        }

    }

    /**
     * Implemented by the host activity; receives each accepted quote's last price, which may be
     * null when the quote carries none.
     */
    interface OnLastPriceListener {
        public void onLastPrice(String price);
    }
}
