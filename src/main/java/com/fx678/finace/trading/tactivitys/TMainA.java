/*
 * Hosts the four trading screens as tabs and gives each screen the username, token and marketcode
 * extras from the intent that started it. onCreate reads those extras, builds the tabs and
 * registers two broadcast receivers: one switches to tab 2 after a market or limit open, and the
 * other closes this screen. It also starts TConfigIS and a 7000 ms timer whose task posts
 * MSG_REFRESH_TIMER to the handler. The static tabHost lets the static show*Tab methods and the
 * receiver switch tabs, so onCreate must run first. A second back press within 2000 ms starts
 * TLogoutIS and finishes.
 */
package com.fx678.finace.trading.tactivitys;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.activitys.LogoA;
import com.fx678.finace.activitys.Tab_PriceListA;
import com.fx678.finace.trading.tservice.TConfigIS;
import com.fx678.finace.trading.tservice.TLogoutIS;
import com.fx678.finace.trading.ui.TradeActivity;
import com.fx678.finace.utils.NetworkUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.xibushiyou.finace.R;

import java.util.Timer;
import java.util.TimerTask;

public class TMainA extends TabActivity {

    //===Properties================================================================================
    private static final int     TAB_COUNT = 4;
    /**
     * Message code that RefreshTask sends to handler on each timer tick.
     */
    static final int             MSG_REFRESH_TIMER = 5655;
    /**
     * Window in milliseconds within which a second back press logs out instead of showing the
     * toast again.
     */
    private static final int     BACK_PRESS_INTERVAL = 2000;

    public static  String sharedMessage;

    /**
     * Zero means back has not been pressed yet, so the first press always shows the toast.
     */
    private      long          lastBackPressTime;
    String                     username;
    String                     token;
    public String              marketCode;
    private Intent logoutIntent;
    /**
     * Static so the static show*Tab methods can reach it; it stays null until initTabs runs.
     */
    static TabHost             tabHost;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Receives the MSG_REFRESH_TIMER messages that RefreshTask posts from the timer thread.
     */
    final Handler handler = new TMainHandler(this);

    View tabView;
    View previousTabView;
    private SharedPreferences preferences;
    Intent serviceIntent;

    //BroadcastReceiver===============================================================================
    private IntentFilter marketOpenFilter;                                                               //建仓成功IntentFilter
    private BR_MarketOpenOK marketOpenReceiver;                                                          //建仓成功广播接收类
    private IntentFilter tabHostCloseFilter;                                                          //关闭Tab的IntentFilter
    /**
     * Registered in onCreate and unregistered in onDestroy, like marketOpenReceiver.
     */
    private BR_TabHostClose tabHostCloseReceiver;


    //Tab==========================================================================================
    private String[] tabTags = {"tab1", "tab2", "tab3", "tab4", "tab5"};
    /**
     * Read in parallel with tabTags, tabIcons and tabTitles by the same index in initTabs.
     */
    private Class[] tabActivities = {Tab_TBuySellA.class, Tab_PriceListA.class,
            TradeActivity.class, Tab_HistoryA.class, LogoA.class};
    private int[] tabIcons = {R.drawable.bottombar_01, R.drawable.bottombar_02,
            R.drawable.bottombar_03, R.drawable.bottombar_04, R.drawable.bottombar_05};
    /**
     * Only four titles, so TAB_COUNT above 4 would index past the end of this array.
     */
    private String[] tabTitles = {"交易", "行情", "明细", "历史"};

    //===Lifecycle==================================================================================
    @Override
    protected void onStart(){
        super.onStart();
        // Paired with activityStop in onStop so the analytics session covers only the visible
        // period.
        EasyTracker
                .getInstance()
                .activityStart(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EasyTracker
                .getInstance()
                .activityStop(this);

    }

    @Override
    protected void onResume(){
        super.onResume();
        new NetworkUtils();
        if(NetworkUtils.isNetworkAvailable(this))
        {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Each receiver is nulled after unregistering, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        if(marketOpenReceiver != null){
            unregisterReceiver(marketOpenReceiver);
            marketOpenReceiver = null;
        }
        if(tabHostCloseReceiver != null){
            unregisterReceiver(tabHostCloseReceiver);
            tabHostCloseReceiver = null;
        }

        // Cancels the task held at this point, which is the one passed to the timer in onCreate,
        // and the timer, whose thread would otherwise outlive this screen.
        refreshTask.cancel();
        refreshTimer.cancel();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which adds the window content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);

        refreshTimer = new Timer();
        refreshTask = new RefreshTask();

        // Read before initTabs because every tab intent copies these values; a missing extra gives
        // null.
        username = this.getIntent().getStringExtra("username");
        token = this.getIntent().getStringExtra("token");
        marketCode = this.getIntent().getStringExtra("marketcode");

        initTabs();

        //====================公用=========================================
        marketOpenReceiver = new BR_MarketOpenOK();
        marketOpenFilter = new IntentFilter();
        // Broadcasts on this action carry a changehost extra that BR_MarketOpenOK uses to pick the
        // tab.
        marketOpenFilter.addAction("android.intent.action.fx678trading.tmainchangehost");
        registerReceiver(marketOpenReceiver, marketOpenFilter);


        tabHostCloseReceiver = new BR_TabHostClose();
        tabHostCloseFilter = new IntentFilter();
        // TPlaceOrderA listens on the same action, so one broadcast closes both screens.
        tabHostCloseFilter.addAction("android.intent.action.fx678trading.tmainclose");
        registerReceiver(tabHostCloseReceiver, tabHostCloseFilter);
        //====================公用=========================================

        Intent configservice = new Intent(this,TConfigIS.class);
        configservice.putExtra("username", username);
        configservice.putExtra("token", token);
        configservice.putExtra("marketcode", marketCode);
        // The config service gets the same three credentials that the tabs receive.
        startService(configservice);



        refreshTask = new RefreshTask();
        // A delay of 0 and a period of 7000 ms give a first tick at once, then one every 7 seconds
        // on the Timer's own thread.
        refreshTimer.schedule(refreshTask,0,7000);



    }

    //Tab
    private void initTabs()
    {
        //Tab
        tabHost = getTabHost();

        // ad the tabs to root tab container
        for (int i = 0; i < TAB_COUNT; i++)
        {
            // Each tab's activity is started with the user's credentials and market code.
            Intent tabIntent = new Intent(this, tabActivities[i]);
            tabIntent.putExtra("username", username);
            tabIntent.putExtra("token", token);
            tabIntent.putExtra("marketcode", marketCode);
            TabHost.TabSpec ts = tabHost.newTabSpec(tabTags[i])
                    .setIndicator(createTabIndicator(tabTitles[i], i))
                    .setContent(tabIntent);
            // TabActivity starts the tab's activity from the intent given to setContent.
            tabHost.addTab(ts);
        }

        //默认显示交易页
        tabHost.setCurrentTab(0);
        // The tab change listener is given this activity.
        tabHost.setOnTabChangedListener(new TMainTabChangeListener(this));
    }

    //生成自定义Tab布局
    private View createTabIndicator(String label, int tabIndex)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        // 自定义标签主页存储到布局 t_mainactivity_tabindicator.xml
        View tabIndicator = inflater.inflate(R.layout.t_mainactivity_tabindicator, null);
        TextView tv = (TextView) tabIndicator.findViewById(R.id.titletab);
        ImageView iv = (ImageView) tabIndicator.findViewById(R.id.img);
        Resources r = this.getResources();
        // The icon is chosen by tab index, and the label is supplied by the caller.
        iv.setImageDrawable(r.getDrawable(tabIcons[tabIndex]));
        tv.setText(label);
        return tabIndicator;
    }


    //===Events=====================(跨Activity)=============================================================================
    //跳到tabHost的行情界面
    public static void showPriceTab(){
        // Index 1 is Tab_PriceListA in the tabActivities order.
        tabHost.setCurrentTab(1);
    }
    //跳到tabHost的明细界面
    public static void showOrderTab(){
        // Index 2 is TradeActivity.
        tabHost.setCurrentTab(2);
    }
    //跳到tabHost的历史界面
    public static void showHistoryTab(){
        // Index 3 is Tab_HistoryA.
        tabHost.setCurrentTab(3);
    }

    public static void showLogoTab(){
        tabHost.setCurrentTab(4);
    }



    @Override
    public void onBackPressed() {

        // For example, a first press finds 0 and shows the toast; a press 1500 ms later is under
        // 2000 and logs out; a press 2500 ms later shows the toast again and restarts the window.
        if (this.lastBackPressTime == 0 || System.currentTimeMillis() - lastBackPressTime >= BACK_PRESS_INTERVAL) {
            this.lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出交易", Toast.LENGTH_SHORT).show();
        } else {

            // The logout service is started with the credentials before finishing, so it still
            // runs after this screen has closed.
            logoutIntent = new Intent(this,TLogoutIS.class);
            logoutIntent.putExtra("username", username);
            logoutIntent.putExtra("token", token);
            logoutIntent.putExtra("marketcode", marketCode);
            startService(logoutIntent);//启动登出服务
            finish();
            super.onBackPressed();
        }


    }

    public class BR_TabHostClose extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the whole tab container, and with it every tab activity it hosts.
            finish();
        }
    }


    //监听建仓成功
    public class BR_MarketOpenOK extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // Both open results below lead to tab 2; any other value or a missing extra leaves the
            // current tab.
            String changehost = intent.getStringExtra("changehost");

            if("marketopenok".equals(changehost)){
                //如果是市价建仓成功,显示明细变动的Tab
                tabHost.setCurrentTab(2);
            }else if("limitopenok".equals(changehost)){
                //如果是指价建仓成功,显示明细变动的Tab
                tabHost.setCurrentTab(2);
            }

        }
    }

    //===Task=======================================================================================
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts a message and leaves the work to handler.
            handler.sendEmptyMessage(MSG_REFRESH_TIMER);
        }
    }

}
