/*
 * Shows price lists for fourteen hard-coded markets, with one radio-button tab per market and a
 * side drawer whose entries check those tabs. onCreate builds the views, the market list and a
 * parallel key list. It then picks the starting tab from the "marketcode" extra or from the saved
 * index, shows that market and checks the matching radio button. Each market switch puts a new
 * PriceListFragment in the container and refreshes the per-market ad button from shared
 * preferences. The fragment reports loading through the LoadListener callbacks, which toggle the
 * progress bar, and reports a picked price through onPriceSelected, which opens PriceFA.
 */
package com.fx678.finace.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fx678.finace.customprice.db.CustomPriceDao;
import com.fx678.finace.fragments.PriceListFragment;
import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.utils.AdLauncher;
import com.fx678.finace.utils.DensityUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab_PriceListA extends ActionBarActivity implements LoadListener,
		PriceListFragment.OnPriceSelectedListener {

	// UI
	HorizontalScrollView marketScrollView;
	/**
	 * Display width in pixels, read once in onCreate and used by computeScrollOffset.
	 */
	private float screenWidth;
	private ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	ScrollView leftDrawer;
	/**
	 * Ad settings store. Each slot uses key, url and title entries named with the slot suffix,
	 * such as keyADVERT_MARKET_SGE.
	 */
	private SharedPreferences adPreferences;
	/**
	 * Index of the current tab in marketList and radioButtonIds. It is -1 until onCreate picks
	 * one, and it is saved across recreation under "current_position".
	 */
	int selectedIndex = -1;
	/**
	 * Tab ids in market order: radioButtonIds[i] is the button for marketList entry i, so both
	 * must keep the same length (fourteen) and the same order.
	 */
	int[] radioButtonIds = {
			R.id.text1,
			R.id.text2,
			R.id.text3,
			R.id.text4,
			R.id.text5,
			R.id.text6,
			R.id.text7,
			R.id.text8,
			R.id.text9,
			R.id.text10,
			R.id.text11,
			R.id.text12,
			R.id.text13,
			R.id.text14,
	};
	boolean firstLoad;
	/**
	 * 默认显示的市场
	 */
	private String marketCodeArg = "";
	/**
	 * Receives MSG_REFRESH on every resume and message 924 shortly after each market switch;
	 * PriceListHandler holds the handling.
	 */
	Handler handler = new PriceListHandler(this);
	AdLauncher adLauncher;
	RadioGroup marketRadioGroup;

	private TextView titleView;
	private Button adButton;
	private TextView adTextView1;
	private TextView adTextView2;
	private ProgressBar progressBar;
	/**
	 * [_key:NYMEX, _name:NYMEX原油]
	 */
	private List<Map<String, String>> marketList;
	/**
	 * Market keys in marketList order, so indexOf on a key gives its tab index.
	 */
	private ArrayList<String> marketKeys;
	private SharedPreferences preferences;

	public static final int MSG_REFRESH = 1;
	/**
	 * Static, so it is shared by every instance of this activity. onCreate only compares it
	 * against "custom".
	 */
	public static String marketMode;
	String marketCode;

	String adTitle, adUrl;
	String adTitleT1, adUrlT1;
	String adTitleT2, adUrlT2;

	@Override
	protected void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Posted on each resume, including the first one after onCreate.
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		// Read back in onCreate's restore branch when the mode is not "custom".
		bundle.putInt("current_position", selectedIndex);
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_pricelist);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		firstLoad = true;
		if (getIntent().getExtras() != null) {
			// getString yields null when the extras exist but hold no "marketcode" entry; the null
			// check further down covers that.
			marketCodeArg = getIntent().getExtras().getString("marketcode");
		}
		adLauncher = new AdLauncher();
		progressBar = (ProgressBar) findViewById(R.id.pb);

		// init view
		readScreenWidth();
		// These calls run in a fixed order. The tabs get their listener and initAdViews finds
		// titleView and adButton before selectMarket uses them, and collectMarketKeys reads the
		// list that loadMarketList builds.
		this.initMarketTabs();
		this.initAdViews();
		this.loadMarketList();
		this.collectMarketKeys();
		this.initDrawer();

		if (savedInstanceState == null) {
			// A missing, empty or unknown extra (TMainA passes its trading server's code) means the
			// first market, index 0.
			if (marketCodeArg == null || !marketKeys.contains(marketCodeArg)) {
				// Both modes land on index 0 here. Each check call after selectMarket fires the
				// listener set in initMarketTabs whenever the checked id changes.
				if ("custom".equals(Tab_PriceListA.marketMode)) {
					selectMarket(0);
					selectedIndex = 0;
					marketRadioGroup.check(radioButtonIds[selectedIndex]);
				} else {
					selectMarket(0);
					selectedIndex = 0;
					marketRadioGroup.check(radioButtonIds[selectedIndex]);
				}
			} else {
				// Example: "SGE" sits at index 3, so market 3 is shown and radioButtonIds[3] is
				// checked.
				selectMarket(marketKeys.indexOf(marketCodeArg));
				selectedIndex = marketKeys.indexOf(marketCodeArg);
				marketRadioGroup.check(radioButtonIds[marketKeys.indexOf(marketCodeArg)]);
			}
		} else {
			if ("custom".equals(Tab_PriceListA.marketMode)) {
				selectMarket(0);
				selectedIndex = 0;
				marketRadioGroup.check(radioButtonIds[selectedIndex]);
			} else {
				// 恢复选中状态
				int current = savedInstanceState.getInt("current_position");
				selectMarket(current);
				selectedIndex = current;
				marketRadioGroup.check(radioButtonIds[selectedIndex]);
			}
		}
	}

	
	/**
	 * Copies each entry's "_key" into marketKeys, keeping list order so positions match.
	 */
	private void collectMarketKeys() {
		marketKeys = new ArrayList<String>();
		for (int i = 0; i < marketList.size(); i++) {
			marketKeys.add(marketList.get(i).get("_key"));
		}
	}

	private void initMarketTabs() {
		marketScrollView = (HorizontalScrollView) findViewById(R.id.marklist_hsv);
		marketRadioGroup = (RadioGroup) findViewById(R.id.marklist_rg);
		marketRadioGroup.setOnCheckedChangeListener(new PriceListCheckListener(this));
	}

	private void initAdViews() {
		titleView = (TextView) findViewById(R.id.title);
		adButton = (Button) findViewById(R.id.btn_ad);
		adTextView1 = (TextView) findViewById(R.id.draw_ad_t1);
		adTextView2 = (TextView) findViewById(R.id.draw_ad_t2);
		// MODE_MULTI_PROCESS makes the preferences reload from disk when another process has
		// changed them since they were loaded.
		adPreferences = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
		adTextView1.setVisibility(View.GONE);
		adTextView2.setVisibility(View.GONE);
		adTitleT1 = "";adTitleT2 = "";
		// Both nav slots start hidden. A slot shows only when its key entry is non-empty, and its
		// title falls back to the default label when no title is stored.
		if (!"".equals(adPreferences.getString("keyADVERT_MARKET_NAV_T1", ""))) {
			adUrlT1 = adPreferences.getString("urlADVERT_MARKET_NAV_T1", "");
			adTitleT1 = adPreferences.getString("titleADVERT_MARKET_NAV_T1", "广告位");
			adTextView1.setText(adTitleT1);
			adTextView1.setVisibility(View.VISIBLE);
		}
		if (!"".equals(adPreferences.getString("keyADVERT_MARKET_NAV_T2", ""))) {
			adUrlT2 = adPreferences.getString("urlADVERT_MARKET_NAV_T2", "");
			adTitleT2 = adPreferences.getString("titleADVERT_MARKET_NAV_T2", "广告位");
			adTextView2.setText(adTitleT2);
			adTextView2.setVisibility(View.VISIBLE);
		}
		
		// The listeners are attached even when a slot stays hidden.
		adTextView1.setOnClickListener(new AdvertT1ClickListener(this));
		adTextView2.setOnClickListener(new AdvertT2ClickListener(this));
	}

	private void initDrawer() {
		leftDrawer = (ScrollView) findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toggle ties the toolbar's home icon to the drawer. syncState sets the icon to match
		// the drawer's current state, and registering it as drawer listener feeds it open and
		// close events.
		drawerToggle = new PriceListDrawerToggle(this, this, drawerLayout, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawerToggle.syncState();
		drawerLayout.setDrawerListener(drawerToggle);
	}

	private void loadMarketList() {

		// Entry order defines tab order: index i here pairs with radioButtonIds[i], from DZCE at 0
		// to GJZS at 13.
		marketList = new ArrayList<Map<String, String>>();
		Map<String, String> market = new HashMap<String, String>();
		market.put("_key", "DZCE");
		market.put("_name", "电交所");
		marketList.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "NYMEX");
		market.put("_name", "NYMEX原油");
		marketList.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "WGJS");
		market.put("_name", "国际黄金");
		marketList.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "SGE");
		market.put("_name", "上海黄金");
		marketList.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "SHFE");
		market.put("_name", "上海期货");
		marketList.add(market);

		market = new HashMap<String, String>();
		market.put("_key", "TJPME");
		market.put("_name", "津贵所");
		marketList.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "WH");
		market.put("_name", "外汇");
		marketList.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "PMEC");
		market.put("_name", "广贵所");
		marketList.add(market);

		market = new HashMap<String, String>();
		market.put("_key", "HBOT");
		market.put("_name", "新华大宗");
		marketList.add(market);

		market = new HashMap<String, String>();
		market.put("_key", "TMRE");
		market.put("_name", "天矿所");
		marketList.add(market);

		market = new HashMap<String, String>();
		market.put("_key", "QILUCE");
		market.put("_name", "齐鲁所");
		marketList.add(market);
		
		market = new HashMap<String, String>();
		market.put("_key", "DYYCE");
		market.put("_name", "大圆银泰");
		marketList.add(market);
		
		market = new HashMap<String, String>();
		market.put("_key", "IPE");
		market.put("_name", "IPE原油");
		marketList.add(market);
		
		market = new HashMap<String, String>();
		market.put("_key", "GJZS");
		market.put("_name", "全球股指");
		marketList.add(market);
	}

	private void loadCachedInfo() {
		// Stores the codes returned by CustomPriceDao.listCodeEx in marketCode.
		marketCode = new CustomPriceDao(this).listCodeEx();
	}

	@Override
	public void onLoadStart() {
		// Called by the loading fragment through LoadListener; onFinish hides the bar again.
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Drawer entry click. Each case gives a drawer position, and position + 1 turns it into a tab
	 * index. For example, marketlist_draw_02 gives 11 and then tab 12. An id with no case leaves
	 * position at -1 and falls to tab 0.
	 */
	public void onClick(View v) {
		int position = -1;
		switch (v.getId()) {
		case R.id.marketlist_draw_01:
			position = 0;
			break;
		case R.id.marketlist_draw_02:
			position = 11;
			break;
		case R.id.marketlist_draw_03:
			position = 5;
			break;
		case R.id.marketlist_draw_04:
			position = 1;
			break;
		case R.id.marketlist_draw_05:
			position = 12;
			break;
		case R.id.marketlist_draw_09:
			position = 2;
			break;
		case R.id.marketlist_draw_10:
			position = 3;
			break;
		case R.id.marketlist_draw_11:
			position = 4;
			break;
		case R.id.marketlist_draw_12:
			position = 6;
			break;
		case R.id.marketlist_draw_13:
			position = 7;
			break;
		case R.id.marketlist_draw_14:
			position = 8;
			break;
		case R.id.marketlist_draw_15:
			position = 9;
			break;
		case R.id.marketlist_draw_16:
			position = 10;
			break;
		}
		// drawerOpen is tracked by hand. It must be toggled on every open or close made here, or
		// it will go out of step with the actual drawer.
		if (drawerOpen) {
			drawerLayout.closeDrawer(leftDrawer);
		} else {
			drawerLayout.openDrawer(leftDrawer);
		}
		drawerOpen = !drawerOpen;
		marketRadioGroup.check(radioButtonIds[position + 1]);
	}

	private void showMarket(String ex) {
		MobclickAgent.onEvent(this, "M_MARKET_" + ex);
		// Each switch builds a fresh fragment, and replace drops whatever fragment the container
		// held.
		PriceListFragment fragment = new PriceListFragment();
		Bundle data = new Bundle();
		// The market key goes in as both "selected" and "ex", with controller "list" marking a
		// market list.
		data.putString("selected", ex);
		data.putString("ex", ex);
		data.putString("controller", "list");
		fragment.setArguments(data);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
		
		handler.sendEmptyMessageDelayed(924, 400);
		// The ad button is hidden first and shown again only when the stored key matches. For ex
		// "SGE", keyADVERT_MARKET_SGE must equal "ADVERT_MARKET_SGE".
		adButton.setVisibility(View.GONE);
		adTitle = "";
		if (("ADVERT_MARKET_" + ex).equals(adPreferences.getString("keyADVERT_MARKET_" + ex, ""))) {
			adUrl = adPreferences.getString("urlADVERT_MARKET_" + ex, "");
			adTitle = adPreferences.getString("titleADVERT_MARKET_" + ex, "广告位");
			adButton.setText(adTitle);
			adButton.setVisibility(View.VISIBLE);
		}
		// The listener is attached even when the button stays hidden, and it carries the current
		// market key.
		adButton.setOnClickListener(new AdvertMarketClickListener(this, ex));
		
	}

	/**
	 * Custom-list counterpart of showMarket. isInit goes in as an int under "ex" with controller
	 * "custom", and the ad button appears, with its listener, only when a custom title is stored.
	 */
	private void showCustomMarket(String args, int isInit) {
		PriceListFragment fragment = new PriceListFragment();
		Bundle data = new Bundle();
		data.putString("selected", args);
		data.putInt("ex", isInit);
		data.putString("controller", "custom");
		fragment.setArguments(data);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
		
		adButton.setVisibility(View.GONE);
		adTitle = "";
		adUrl = adPreferences.getString("urlADVERT_MARKET_CUSTOM", "");
		adTitle = adPreferences.getString("titleADVERT_MARKET_CUSTOM", "");
		adButton.setText(adTitle);
		if(!"".equals(adTitle)){
			adButton.setVisibility(View.VISIBLE);
			adButton.setOnClickListener(new AdvertCustomClickListener(this));
		}
		
		
	}

	@Override
	public void onPriceSelected(String code, String name, String selected, String ex, String decimal, String last,
			String open, String high, String low, String lastClose, String updown, String updownRate, String time,
			String pStart, String pMiddle, String pEnd, String pDraw) {
		// Forwards every field as a string extra to PriceFA. Several keys change on the way:
		// lastClose becomes "lastclose", updownRate "updownrate" and pStart "p_start".
		Intent intent = new Intent(this, PriceFA.class);
		intent.putExtra("code", code);
		intent.putExtra("name", name);
		intent.putExtra("selected", selected);
		intent.putExtra("ex", ex);
		intent.putExtra("decimal", decimal);
		intent.putExtra("last", last);
		intent.putExtra("open", open);
		intent.putExtra("high", high);
		intent.putExtra("low", low);
		intent.putExtra("lastclose", lastClose);
		intent.putExtra("updown", updown);
		intent.putExtra("updownrate", updownRate);
		intent.putExtra("time", time);
		intent.putExtra("p_start", pStart);
		intent.putExtra("p_middle", pMiddle);
		intent.putExtra("p_end", pEnd);
		intent.putExtra("p_draw", pDraw);
		startActivity(intent);
	}

	/**
	 * Flipped by onClick and read by onClick and onBackPressed to choose between closing and
	 * opening the drawer.
	 */
	boolean drawerOpen = false;

	/**
	 * index must lie in 0 to 13. The fragment and the title text both come from the same
	 * marketList entry.
	 */
	void selectMarket(int index) {
		showMarket(marketList.get(index).get("_key"));
		titleView.setText(marketList.get(index).get("_name"));
	}

	private void readScreenWidth() {
		// getWidth is in pixels, matching the pixel tab size computeScrollOffset uses.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	}

	// Horizontal scroll offset that centers the given tab on screen
	final int computeScrollOffset(int index) {
		// Each tab counts as 120 dp. Example with 120 dp = 360 px and screenWidth 1080: index 5
		// gives 5*360 - 180 = 1620, minus 540 is 1080. Index 1 gives 180 - 540, which is below
		// zero, so the result is 0.
		float size = DensityUtils.dpToPx(this, 120);
		float tabCenter = index * size - size / 2;
		float half = screenWidth / 2;
		float result = tabCenter - half;
		return result > 0 ? (int) result : 0;
	}

	@Override
	public void onBackPressed() {
		// Back closes the drawer while it is open (drawerOpen is true then). Otherwise it hands
		// Back to the parent activity, and getParent() is non-null only when this activity is
		// embedded in one.
		if (drawerOpen) {
			drawerLayout.closeDrawer(leftDrawer);
		} else {
			this.getParent().onBackPressed();
		}
	}

}
