/*
 * Order placement screen with two fragment tabs, market open and limit open, and the same extras
 * bundle goes to both as arguments. onCreate registers a receiver for the shared close action so
 * that the broadcast which closes TMainA also finishes this screen. onDestroy unregisters it.
 * Analytics start and stop calls follow onStart/onStop and onResume/onPause.
 */
package com.fx678.finace.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finace.trading.ui.LimitOrderFragment;
import com.fx678.finace.trading.ui.MarketOpenFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

/**
 * 1.加载下单 Fragment ,并传递参数(类型，bs)
 * 2.加载运行时，广播接收
 *
 */

public class TPlaceOrderA extends ActionBarActivity {

    /**
     * FragmentTabHost swaps the two order fragments into R.id.realtabcontent.
     */
    private FragmentTabHost tabHost;

    //BroadcastReceiver===============================================================================
    private IntentFilter closeFilter;                                                               //关闭Tab的IntentFilter
    private BR_TabHostClose closeReceiver;                                                          //关闭Tab的广播接收类
    private View emptyView = null;

    @Override
    protected void onStart(){
        super.onStart();
        // Analytics tracking starts here and stops in onStop.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EasyTracker.getInstance().activityStop(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Nulled after unregistering so a repeated call cannot unregister twice.
        if(closeReceiver != null){
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_placeorder);

        //接收广播，关闭Tab
        closeReceiver = new BR_TabHostClose();
        closeFilter = new IntentFilter();
        // Same action that TMainA listens for, so one broadcast closes both screens.
        closeFilter.addAction("android.intent.action.fx678trading.tmainclose");
        this.registerReceiver(closeReceiver, closeFilter);


        // The layout must give the host the id android.R.id.tabhost, and setup must run before any
        // addTab.
        tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        tabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);

        // Both fragments receive the same extras as arguments, such as code, buysell and
        // credentials, which Tab_TBuySellA.onPriceSelected sets.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(createTabIndicator("市价建仓")),
                MarketOpenFragment.class, getIntent().getExtras());
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(createTabIndicator("指价建仓")),
                LimitOrderFragment.class, getIntent().getExtras());


    }

    //生成自定义Tab布局
    private View createTabIndicator(String label)
    {

        LayoutInflater inflater = LayoutInflater.from(this);
        // 自定义标签主页存储到布局 t_fhost_tabindicator.xml
        View tabIndicator = inflater.inflate(R.layout.t_fhost_tabindicator, null);
        TextView tv = (TextView) tabIndicator.findViewById(R.id.t_titletab);
        ImageView iv = (ImageView)tabIndicator.findViewById(R.id.img);
        // Only the label is set; the icon view keeps whatever the layout defines.
        tv.setText(label);
        return tabIndicator;
    }

    /**
     * On API 11 and later, executeOnExecutor uses the thread pool so the task runs in parallel,
     * because execute there runs tasks one at a time.
     */
    private void startLoad(String mCode){
        BackgroundTask task = new BackgroundTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mCode, null, null});
        else
            task.execute(new String[]{mCode, null, null});
    }


    //=============================================================================================
    class BackgroundTask extends AsyncTask<String,Void,Void>
    {
        protected Void doInBackground(String... urls)
        {
            // Runs on the AsyncTask worker thread.
            return runWork(urls);
        }

        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns.
            finishWork(result);
        }

        protected Void runWork(String... urls){
            return null;
        }

        protected void finishWork(Void result){
            super.onPostExecute(result);
        }
    }

    public class BR_TabHostClose extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only this order screen; TMainA's own receiver closes the tab container.
            finish();
        }
    }

}
