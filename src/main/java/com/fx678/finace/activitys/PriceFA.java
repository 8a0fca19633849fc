/*
 * Shows one product's live quote: the intent extras give its code, market, decimal setting and
 * first price values, and a pushed server message replaces them once its code matches. onCreate
 * reads the extras, picks the number format, wires the views and the watchlist button, and checks
 * the first chart radio button so its listener loads a chart. onMessage parses each message and,
 * while the screen is resumed, posts matching data to the handler. updatePrice colours each price
 * against the previous close. The watchlist is kept in a database through CustomPriceDao, capped
 * at ten rows.
 */
package com.fx678.finace.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.customprice.CustomPrice;
import com.fx678.finace.customprice.db.CustomPriceDao;
import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.fragments.KLineFragment;
import com.fx678.finace.fragments.PriceChartFragment;
import com.fx678.finace.fragments.TickerFragment;
import com.fx678.finace.utils.AdLauncher;
import com.fx678.finace.utils.AppSetup;
import com.fx678.finace.utils.PriceFormatter;
import com.google.analytics.tracking.android.EasyTracker;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;

/**
 * Implements LoadListener so a loading fragment can show and hide the progress bar, and
 * MessageCallback so server text arrives through onMessage.
 */
public class PriceFA extends FragmentActivity implements LoadListener, MessageCallback, TickerFragment.TickerToggleListener {

    public static final int MSG_PRICE_REFRESH = 111;
    /**
     * Parallel to tabNames: setupTabs and resetTabs loop over this array's length and index
     * tabNames with the same i, so both arrays must stay the same length.
     */
    private Class<?>[] tabFragmentClasses = new Class<?>[]{
            PriceChartFragment.class,
            KLineFragment.class,
            TickerFragment.class};
    private String[] tabNames = {"分时", "K线", "分笔"};
    // members
    /**
     * 现价涨跌状态：1 上涨，2 下跌
     */
    private int priceTrend = 0;
    /*价格值等各项指标*/
    TextView nowValueText;
    private TextView openValueText, upDownPercentText, upDownValueText;
    private TextView timeNowText, highValueText, lowValueText, closeValueText;
    private Button backButton;
    private Button openAdButton;
    private LayoutInflater inflater;
    private ProgressBar progressBar;
    SharedPreferences lastPricePrefs;
    PriceData priceData;
    Button newsButton;
    /**
     * Previous close parsed by updatePrice; every up/down colour and change value is measured
     * against it.
     */
    private float lastClose = 0;
    private DecimalFormat df;
    private String productCode, exchange, productName, decimalIndex, lastPrice, lastClosePrice;
    private String comeFrom;
    /**
     * Cached result of the database lookup, so a click on the watchlist button chooses between add
     * and remove without querying again.
     */
    private boolean isInWatchlist;
    private PriceFormatter fm = new PriceFormatter();
    /**
     * Set by onResume and cleared by onPause; onMessage drops parsed data while it is false.
     */
    private boolean isResumed = false;
    private SharedPreferences adPrefs;//广告配置信息
    private String adUrl, adTitle, selectedMarket;//广告数据
    FragmentTabHost tabHost;
    View currentTabView, previousTabView;
    FrameLayout mainFragmentFrame = null;
    /**
     * Indexed by the parsed "decimal" extra, so that extra must be a whole number from 0 to 4; for
     * example "2" selects the third entry.
     */
    private DecimalFormat[] decimalFormats = {Const.ZERO_DECIMALS, Const.ONE_DECIMAL, Const.TWO_DECIMALS, Const.THREE_DECIMALS, Const.FOUR_DECIMALS};
    final Handler handler = new PriceHandler(this);

    /*-------------------------------------------------------------------------- UmengID*/
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        isResumed = true;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared last-price entry so a later reader does not take this product's price
        // as current.
        lastPricePrefs.edit().putString("last_price", "").commit();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
    /*-------------------------------------------------------------------------- onCreat流程*/

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.title)).setText(productName);
        backButton = (Button) findViewById(R.id.backbtn);
        // The listener is given this activity, so a click on the back button can act on this
        // screen.
        backButton.setOnClickListener(new PriceFinishClickListener(this));
    }

    /**
     * 初始化行情数据
     */
    private void initPriceViews() {
        nowValueText = (TextView) findViewById(R.id.nowvalue);
        upDownPercentText = (TextView) findViewById(R.id.updownpecent);
        upDownValueText = (TextView) findViewById(R.id.updownvalue);
        openValueText = (TextView) findViewById(R.id.openvalue);
        highValueText = (TextView) findViewById(R.id.highvalue);
        lowValueText = (TextView) findViewById(R.id.lowvalue);
        closeValueText = (TextView) findViewById(R.id.closevalue);
        timeNowText = (TextView) findViewById(R.id.timenow);
    }

    /** 点击事件
     * @param view View
     */
    public void onClick(View view) {

        // The alert button sends the currently displayed price and change texts, so the alert
        // screen opens with what the user sees.
        switch (view.getId()) {
            case R.id.openAD:
                // The analytics event fires for the market's own ad, as onCreate tells it by its key.
                if (("ADVERT_MARKET_" + selectedMarket).equals(adPrefs.getString("key" + "ADVERT_MARKET_" + selectedMarket, ""))) {
                    com.umeng.analytics.MobclickAgent.onEvent(this, "ADVERT_MARKET_" + selectedMarket);
                }
                new AdLauncher().openWebPage(this, adUrl, adTitle);
                break;
            case R.id.addbtn:
                if (isInWatchlist) {
                    removeFromWatchlist(productCode);
                } else {
                    addToWatchlist(productName, productCode, selectedMarket);
                }
                break;
            case R.id.alert_btn:
                Intent its = new Intent(PriceFA.this, AlertPriceA.class);
                its.putExtra("code", productCode);
                its.putExtra("ex", exchange);
                its.putExtra("name", productName);
                its.putExtra("df", decimalIndex);
                //将现价、涨跌幅和涨跌值传到价格提醒
                its.putExtra("price", nowValueText.getText().toString().trim());
                its.putExtra("change", upDownValueText.getText().toString().trim());
                its.putExtra("change100", upDownPercentText.getText().toString().trim());
                startActivity(its);
                break;
        }
    }

    /**
     * 显示Fragment
     *
     * @param buttonId 按钮ID
     */
    void showFragment(int buttonId) {
        // Each call builds a new fragment with fresh arguments, so switching back to a chart
        // starts it again from the intent data.
        final Bundle args = buildArguments();
        Fragment fragment = null;
        if (buttonId == R.id.price_text_fenshi) {
            fragment = new PriceChartFragment();
        } else if (buttonId == R.id.price_text_K) {
            fragment = new KLineFragment();
        } else if (buttonId == R.id.price_text_news) {
            fragment = new TickerFragment();
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragment.setArguments(args);
        // The ticker fragment goes into the priceview3 container; the time-share and K-line charts
        // replace each other in priceview1.
        if (buttonId == R.id.price_text_news) {
            ft.replace(R.id.priceview3, fragment);
        } else {
            ft.replace(R.id.priceview1, fragment);
        }
        // commit() schedules the replacement; the fragment is attached later on the main thread,
        // not before this method returns.
        ft.commit();
    }

    private Bundle buildArguments() {
        final Bundle args = new Bundle();
        args.putString("code", productCode);
        args.putString("ex", exchange);
        args.putString("name", productName);
        args.putString("decimal", decimalIndex);
        args.putString("last", lastPrice);
        args.putString("lastclose", lastClosePrice);
        args.putString("selected", selectedMarket);
        // Passes the p_ extras on unchanged from the launching intent, which must carry extras or
        // this throws.
        args.putString("p_start", getIntent().getExtras().getString("p_start"));
        args.putString("p_middle", getIntent().getExtras().getString("p_middle"));
        args.putString("p_end", getIntent().getExtras().getString("p_end"));
        args.putString("p_draw", getIntent().getExtras().getString("p_draw"));
        return args;
    }

    /**
     * 添加到自选
     *
     * @param codeName 代码名称
     * @param code     代码
     * @param ex       市场
     */
    private void addToWatchlist(String codeName, String code, String ex) {
        CustomPriceDao dao = new CustomPriceDao(this);
        final CustomPrice bean = new CustomPrice();
        // With any null argument nothing is saved and no toast is shown, but the DAO is still
        // closed below.
        if (codeName != null && code != null && ex != null) {
            //此处将股票代码和名字写入到数据库
            if (dao.count() > 9) {
                Toast.makeText(this, "最多10条自选", Toast.LENGTH_SHORT).show();
            } else {
                bean.setCodeName(codeName);
                bean.setCode(code);
                bean.setEx(ex);
                dao.save(bean);
                applyWatchlistResult(true);
            }
        }
        dao.close();
    }

    /**
     * 从自选删除
     */
    private void removeFromWatchlist(String code) {
        CustomPriceDao dao = new CustomPriceDao(this);
        // Only a non-null code is deleted; the success toast and button change follow the delete
        // call, whatever the DAO did.
        if (code != null) {
            dao.deleteByCode(code);
            dao.close();
            applyWatchlistResult(false);
        }
    }

    /**
     * 是否在自选
     *
     * @param code 代码
     * @return 是否在自选
     */
    private boolean isInWatchlist(String code) {
        boolean result = false;
        CustomPriceDao dao = new CustomPriceDao(this);
        // A null code reports false, which makes the button offer adding.
        if (code != null) {
            result = dao.exists(code);
            dao.close();
        }
        return result;
    }

    /**
     * 更新自选按钮（文字）
     *
     * @param isInWatchList 在自选
     */
    private void updateWatchlistButton(boolean isInWatchList) {
        if (isInWatchList) {
            ((Button) findViewById(R.id.addbtn)).setText("-自选");
        } else {
            ((Button) findViewById(R.id.addbtn)).setText("+自选");
        }
    }

    /**
     * 刷新自选按钮状态
     */
    private void refreshWatchlistState() {
        isInWatchlist = isInWatchlist(productCode);
        updateWatchlistButton(isInWatchlist);
    }

    /**
     * Updates the cached flag, toasts success or removal, and relabels the button, so the next
     * click does the opposite action.
     */
    private void applyWatchlistResult(boolean result) {
        isInWatchlist = result;
        if (isInWatchlist) {
            Toast.makeText(PriceFA.this, "添加自选成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PriceFA.this, "删除自选成功", Toast.LENGTH_SHORT).show();
        }
        updateWatchlistButton(isInWatchlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priceview_a);
        /*允许屏幕常亮*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppSetup.setupWindow(this);
        mainFragmentFrame = (FrameLayout) findViewById(R.id.priceview1);

        // The extras must be present, because every field below is read from them without a null
        // check.
        final Bundle extras = getIntent().getExtras();
        productCode = extras.getString("code");
        exchange = extras.getString("ex");
        productName = extras.getString("name");
        selectedMarket = extras.getString("selected");
        decimalIndex = extras.getString("decimal");
        comeFrom = extras.getString("come4");
        //上一个收盘价格
        lastClosePrice = extras.getString("lastclose");
        lastPrice = extras.getString("last");
        // MODE_MULTI_PROCESS lets another process see this file's writes, such as the clear in
        // onDestroy.
        lastPricePrefs = getSharedPreferences("prefs_lastprice", MODE_MULTI_PROCESS);
        priceData = new PriceData();
        priceData.setPrice_last(extras.getString("last"));
        priceData.setPrice_open(extras.getString("open"));
        priceData.setPrice_high(extras.getString("high"));
        priceData.setPrice_low(extras.getString("low"));
        priceData.setPrice_lastclose(lastClosePrice);
        priceData.setPrice_updown(extras.getString("updown"));
        priceData.setPrice_updownrate(extras.getString("updownrate"));
        priceData.setPrice_quotetime(extras.getString("time"));
        // Queues message 912 on the handler; it is handled after this method returns, once the
        // views below exist.
        postMessage(912);
        //进度条
        progressBar = (ProgressBar) findViewById(R.id.pb);
        //广告位按钮
        openAdButton = (Button) findViewById(R.id.openAD);
        //广告数据
        adPrefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
        // The ad button stays hidden unless the check below finds an ad stored for this market.
        openAdButton.setVisibility(View.GONE);
        adTitle = "";
        if (("ADVERT_MARKET_" + selectedMarket).equals(adPrefs.getString("key" + "ADVERT_MARKET_" + selectedMarket, ""))) {
            openAdButton.setVisibility(View.VISIBLE);
            adUrl = adPrefs.getString("url" + "ADVERT_MARKET_" + selectedMarket, "");
            adTitle = adPrefs.getString("title" + "ADVERT_MARKET_" + selectedMarket, "广告位");
            openAdButton.setText(adTitle);
        }
        //格式化
        df = decimalFormats[Integer.parseInt(decimalIndex)];
        //初始化各项
        initTitleBar();
        initPriceViews();
        //按钮
        refreshWatchlistState();
        newsButton = (Button) findViewById(R.id.price_text_news);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_price);
        // The listener is attached before the first button is checked, so that check reaches it
        // and the first chart is shown.
        rg.setOnCheckedChangeListener(new PriceRadioListener(this));
        ((RadioButton) findViewById(R.id.price_text_fenshi)).setChecked(true);
        newsButton.setOnClickListener(new PriceNewsClickListener(this));
    }

    /*-------------------------------------------------------------------------- 行情数据更新事件*/
    private void postMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /* 用新的PriceData刷新行情显示，计算昨收lastClose与涨跌幅
     **/
    public void updatePrice(PriceData priceData) {
        //保存PriceData
        this.priceData = priceData;
        // 昨日收盘
        lastClose = fm.toFloat(this.priceData.getPrice_lastclose());
        // 涨跌值 = last - lastClose
        float updownValue = fm.toFloat(this.priceData.getPrice_last()) - lastClose;
        // 涨跌幅 = (last-lastClose)/lastClose
        float updownPercentage = lastClose > 0 ? (updownValue / lastClose) * 100 : 0;
        // 做3中通道 涨、跌和不变三种状态
        if (fm.toFloat(this.priceData.getPrice_last()) - lastClose > 0) {
            nowValueText.setTextColor(Color.WHITE);
            nowValueText.setBackgroundColor(getResources().getColor(R.color.red_graph));
            priceTrend = 1;
            upDownPercentText.setTextColor(getResources().getColor(R.color.red_graph));
            upDownValueText.setTextColor(getResources().getColor(R.color.red_graph));
        } else if (fm.toFloat(this.priceData.getPrice_last()) - lastClose < 0) {
            nowValueText.setBackgroundColor(getResources().getColor(R.color.green_graph));
            nowValueText.setTextColor(Color.WHITE);
            priceTrend = 2;
            upDownPercentText.setTextColor(getResources().getColor(R.color.green_graph));
            upDownValueText.setTextColor(getResources().getColor(R.color.green_graph));
        } else {
            nowValueText.setTextColor(Color.WHITE);
            // A flat price clears an earlier rise's or fall's flash and trend.
            nowValueText.setBackgroundColor(Color.TRANSPARENT);
            priceTrend = 0;
            upDownPercentText.setTextColor(Color.WHITE);
            upDownValueText.setTextColor(Color.WHITE);
        }
        // 写相关数据到界面TextView
        nowValueText.setText(String.valueOf(df.format(fm.toFloat(this.priceData.getPrice_last()))));
        // MSG_PRICE_REFRESH is sent after the new last price is written, so its handler reads the
        // fresh value.
        handler.sendEmptyMessage(MSG_PRICE_REFRESH);
        upDownPercentText.setText(Const.TWO_DECIMALS.format(updownPercentage) + "%");
        upDownValueText.setText(df.format(updownValue));
        // A last price of 0 replaces the change texts with zero: last 0 and lastClose 10 first
        // give -10 and -100%, then all three texts show the formatted 0, while the colours stay
        // green.
        if (fm.toFloat(this.priceData.getPrice_last()) == 0) {
            nowValueText.setText(String.valueOf(df.format(fm.toFloat(this.priceData.getPrice_last()))));
            upDownPercentText.setText(Const.TWO_DECIMALS.format(fm.toFloat(this.priceData.getPrice_last())) + "%");
            upDownValueText.setText(df.format(fm.toFloat(this.priceData.getPrice_last())));
        }

        //开盘价 设置颜色
        if (fm.toFloat(this.priceData.getPrice_open()) - lastClose > 0) {
            openValueText.setTextColor(getResources().getColor(R.color.red_graph));
        } else if (fm.toFloat(this.priceData.getPrice_open()) - lastClose < 0) {
            openValueText.setTextColor(getResources().getColor(R.color.green_graph));
        } else {
            openValueText.setTextColor(Color.WHITE);
        }
        openValueText.setText(String.valueOf(df.format(fm.toFloat(this.priceData.getPrice_open()))));
        //昨收价
        closeValueText.setText(String.valueOf(df.format(lastClose)));
        //最高价 设置颜色
        if (fm.toFloat(this.priceData.getPrice_high()) - lastClose > 0) {
            highValueText.setTextColor(getResources().getColor(R.color.red_graph));
        } else if (fm.toFloat(this.priceData.getPrice_high()) - lastClose < 0) {
            highValueText.setTextColor(getResources().getColor(R.color.green_graph));
        } else {
            highValueText.setTextColor(Color.WHITE);
        }
        highValueText.setText(String.valueOf(df.format(fm.toFloat(this.priceData.getPrice_high()))));
        //最低价 设置颜色
        if (fm.toFloat(this.priceData.getPrice_low()) - lastClose > 0) {
            lowValueText.setTextColor(getResources().getColor(R.color.red_graph));
        } else if (fm.toFloat(this.priceData.getPrice_low()) - lastClose < 0) {
            lowValueText.setTextColor(getResources().getColor(R.color.green_graph));
        } else {
            lowValueText.setTextColor(Color.WHITE);
        }
        lowValueText.setText(String.valueOf(df.format(fm.toFloat(this.priceData.getPrice_low()))));
        //报价时间
        timeNowText.setText(fm.formatTime(this.priceData.getPrice_quotetime()));
        // Queues message 914 300 ms after the update, once the new values above are on screen.
        handler.sendEmptyMessageDelayed(914, 300);
    }

    /**
     * Turns the flash into plain trend-coloured text. With priceTrend 0 (a flat price), the white
     * text is left as it is.
     */
    final void restoreTrendColor() {
        if (priceTrend == 1) {
            nowValueText.setTextColor(getResources().getColor(R.color.red_graph));
            nowValueText.setBackgroundColor(Color.TRANSPARENT);
        } else if (priceTrend == 2) {
            nowValueText.setTextColor(getResources().getColor(R.color.green_graph));
            nowValueText.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    //产生加载动画
    public Animation fadeInAnimation() {
        // Fades from half to full opacity over 200 ms, speeding up as it goes; fadeOutAnimation
        // reverses it.
        Animation a = new AlphaAnimation(0.5f, 1.0f);
        a.setDuration(200);
        a.setInterpolator(new AccelerateInterpolator());

        return a;
    }

    //产生加载动画
    public Animation fadeOutAnimation() {
        Animation a = new AlphaAnimation(1.0f, 0.5f);
        a.setDuration(200);
        a.setInterpolator(new AccelerateInterpolator());

        return a;
    }
		/*----------------------------------------------------------------------------------- :::01 三个Tabs----------*/

    private void setupTabs() {
        // The inflater must be set here before createTabIndicator runs, including any later call
        // through resetTabs.
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Binds the tab host to this activity's fragment manager, with each tab's fragment shown
        // in fragment_container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.fragment_container);
        int tabCount = tabFragmentClasses.length;
        for (int i = 0; i < tabCount; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNames[i]).setIndicator(createTabIndicator(i));
            Bundle args = new Bundle();
            args.putString("code", productCode);
            args.putString("ex", exchange);
            args.putString("name", productName);
            args.putString("decimal", decimalIndex);
            args.putString("last", lastPrice);
            args.putString("lastclose", lastClosePrice);
            args.putString("selected", selectedMarket);
            args.putString("p_start", getIntent().getExtras().getString("p_start"));
            args.putString("p_middle", getIntent().getExtras().getString("p_middle"));
            args.putString("p_end", getIntent().getExtras().getString("p_end"));
            args.putString("p_draw", getIntent().getExtras().getString("p_draw"));
            // The tab host builds each fragment from its class and this Bundle, so tabs get the
            // same keys as buildArguments.
            tabHost.addTab(tabSpec, tabFragmentClasses[i], args);
        }
        tabHost.setOnTabChangedListener(new PriceSetupTabChangeListener(this));
    }

    private void resetTabs() {
        // Rebuilds all tabs with only code, market, name and decimal; the price and p_ keys set in
        // setupTabs are not passed here.
        tabHost.clearAllTabs();
        int tabCount = tabFragmentClasses.length;
        for (int i = 0; i < tabCount; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNames[i]).setIndicator(createTabIndicator(i));
            Bundle args = new Bundle();
            args.putString("code", productCode);
            args.putString("ex", exchange);
            args.putString("name", productName);
            args.putString("decimal", decimalIndex);
            tabHost.addTab(tabSpec, tabFragmentClasses[i], args);
        }
        tabHost.setOnTabChangedListener(new PriceResetTabChangeListener(this));
    }

    private View createTabIndicator(int i) {
        // Inflated with a null parent, so the tab host attaches and lays out the indicator view.
        View view = inflater.inflate(R.layout.tab_item_view, null);
        TextView textView = ((TextView) view.findViewById(R.id.textview));
        textView.setText(tabNames[i]);
        return view;
    }

    /**
     * 处理服务器返回消息
     *
     * @param message 消息体
     */
    @Override
    public void onMessage(String message) {

        // Messages containing "newstitle" are skipped; any other text needs both a "{" and a "}"
        // before it is parsed.
        if (message.contains("newstitle")) {
            // 新闻标题消息不处理
        } else if (message.indexOf("{") >= 0 && message.indexOf("}") >= 0) {
            PriceData newPriceData = null;
            newPriceData = fm.parsePriceData(message, null);
            // 有数据再显示视图
            if (newPriceData != null && isResumed) {
                // Only data whose code equals this screen's productCode is posted, as message 913
                // carrying the parsed object.
                if (newPriceData.getPrice_code() != null && productCode.equals(newPriceData.getPrice_code())) {
                    Message msg = handler.obtainMessage();
                    msg.what = 913;
                    msg.obj = newPriceData;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent does not refresh this screen: it starts a new instance with the new extras,
        // which runs onCreate again, and closes this one.
        super.onNewIntent(intent);
        //用新的参数重新启动本界面，并关掉当前这个activity
        Intent its = new Intent(PriceFA.this, PriceFA.class);
        //当前启动的activity通过intent的extras传参
        Bundle b=intent.getExtras();
        productCode = b.getString("code");
        exchange = b.getString("ex");
        productName = b.getString("name");
        selectedMarket = b.getString("selected");
        decimalIndex = b.getString("decimal");
        comeFrom = b.getString("come4");
        its.putExtras(b);
        startActivity(its);
        finish();
    }

    @Override
    public void onLoadStart() {
        // Shown by onLoadStart and hidden by onFinish, both called through LoadListener.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, MainA is raised first so Back returns to the main
        // screen; CLEAR_TOP with SINGLE_TOP reuses the running instance instead of stacking a new
        // one.
        if (comeFrom != null && "notification".equals(comeFrom)) {
            Intent its = new Intent(PriceFA.this, MainA.class);
            its.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(its);
        }
        super.onBackPressed();
    }

    @Override
    public void onToggle(boolean on) {
        // The on flag is ignored; any toggle makes the news button clickable again.
        newsButton.setClickable(true);
    }
}
