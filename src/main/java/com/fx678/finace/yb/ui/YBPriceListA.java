/*
 * Market price list screen. A horizontal radio bar and a left drawer choose one of a fixed list of
 * markets. Each choice replaces the fragment container with a PriceListFragment, either for that
 * market or, at index 0, for the custom codes read from CustomPriceDao. A choice flows from
 * RadioCheckListener through message 926 on messageHandler to selectMarket, which also sets the
 * title and the optional ad button from shared preferences. selectedIndex holds the choice and is
 * saved across recreation, and a tapped price opens YBPriceFA with its quote fields as extras.
 */
package com.fx678.finace.yb.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.utils.AdLauncher;
import com.fx678.finace.utils.DensityUtils;
import com.fx678.finace.yb.db.CustomPriceDao;
import com.fx678.finace.kline.PriceListFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YBPriceListA extends AppCompatActivity implements LoadListener, PriceListFragment.PriceSelectListener {

	/**
	 * Keys in the same order as markets; indexOf on this list turns a market code into the index
	 * used everywhere else.
	 */
	private ArrayList<String> marketKeys;
	/**
	 * Each entry maps "_key" to a market code and "_name" to its label; list position is the
	 * market index.
	 */
	private List<Map<String, String>> markets;

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Posted on every resume, so a pending "custom" request is applied even when the activity
		// already exists.
		messageHandler.sendEmptyMessage(MSG_INIT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back as "current_position" in onCreate to restore the same market.
		outState.putInt("current_position", selectedIndex);
		super.onSaveInstanceState(outState);
	}

	DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.yb_pricelist);
		// Keeps the screen on while prices are shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Makes the first 924 message only clear this flag instead of closing the drawer.
		skipDrawerOpen = true;

		if (getIntent().getExtras() != null) {
			marketCode = getIntent().getExtras().getString("marketcode");
		}

		advertHelper = new AdLauncher();

		progressBar = ((ProgressBar) findViewById(R.id.pb));

		readScreenWidth();
		initRadioGroup();
		initDrawer();

		// markets, marketKeys and the ad views must exist before the selection below, because
		// selectMarket reads markets, titleText, btn_ad and adPrefs.
		loadMarkets();
		buildMarketKeys();
		initAdViews();

		if (bundle == null) {

			if (marketCode != null && !"".equals(marketCode)) {
				// marketCode must be one of the keys in loadMarkets; for example "NJSCAE" gives
				// index 1 for the fragment, selectedIndex and the radio button.
				selectMarket(marketKeys.indexOf(marketCode));
				selectedIndex = marketKeys.indexOf(marketCode);
				marketRadioGroup.check(radioIds[marketKeys.indexOf(marketCode)]);
			} else {
				// With no code in the intent, a pending "custom" request opens index 0; otherwise
				// the default is index 1.
				if ("custom".equals(pendingMarketKey)) {
					selectMarket(0);
					selectedIndex = 0;
					marketRadioGroup.check(radioIds[selectedIndex]);
				} else {
					selectMarket(1);
					selectedIndex = 1;
					marketRadioGroup.check(radioIds[selectedIndex]);
				}
			}
		} else {

			if ("custom".equals(pendingMarketKey)) {
				selectMarket(0);
				selectedIndex = 0;
				marketRadioGroup.check(radioIds[selectedIndex]);
			} else {
				// getInt returns 0 when the key is absent, which selects the custom list.
				int currentPosition = bundle.getInt("current_position");
				selectMarket(currentPosition);
				selectedIndex = currentPosition;
				marketRadioGroup.check(radioIds[selectedIndex]);
			}
		}
	}

	private void buildMarketKeys() {
		marketKeys = new ArrayList<String>();
		for (int i = 0; i < markets.size(); i++) {
			marketKeys.add(markets.get(i).get("_key"));
		}
	}

	HorizontalScrollView marketScrollView;
	RadioGroup marketRadioGroup;

	private void initRadioGroup() {
		marketScrollView = (HorizontalScrollView) findViewById(R.id.marklist_hsv);
		marketRadioGroup = (RadioGroup) findViewById(R.id.marklist_rg);
		marketRadioGroup.setOnCheckedChangeListener(new RadioCheckListener(
				this));
	}

	private SharedPreferences settings;
	private TextView titleText;
	private Button btn_ad;
	private SharedPreferences adPrefs;

	private void initAdViews() {
		titleText = (TextView) findViewById(R.id.title);
		btn_ad = (Button) findViewById(R.id.btn_ad);
		// Per-market ad entries live here under keyADVERT_WEN_<key>, urlADVERT_WEN_<key> and
		// titleADVERT_WEN_<key>.
		adPrefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
	}

	/*
	 * Menu Left Drawer
	 */
	private void initDrawer() {
		leftDrawer = (ScrollView) findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				android.support.v4.view.GravityCompat.START);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerToggle = new ListDrawerToggle(this, this, drawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		// Makes the toolbar indicator match the drawer's current state.
		drawerToggle.syncState();
		drawerLayout.setDrawerListener(drawerToggle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The home button closes the screen rather than toggling the drawer.
		if (itemId == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The other codes this screen uses, 924 and 926, are plain literals in ListMessageHandler and
	 * RadioCheckListener.
	 */
	public static final int MSG_INIT = 1;

	/**
	 * Created during construction on the main thread, so its messages run on the UI thread.
	 */
	Handler messageHandler = new ListMessageHandler(this);

	private void loadMarkets() {
		// Order matters: index 0 is the custom list and 1 to 9 are exchanges, matching radioIds
		// and the drawer entries.
		markets = new ArrayList<Map<String, String>>();
		HashMap<String, String> market = null;
		market = new HashMap<String, String>();
		market.put("_key", "CUSTOM");
		market.put("_name", "自选");
		markets.add(market);

		market = new HashMap<String, String>();
		market.put("_key", "NJSCAE");
		market.put("_name", "南京");
		markets.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "ZNYPJY");
		market.put("_name", "中南");
		markets.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "JINMAJIA");
		market.put("_name", "金马甲");
		markets.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "CNSCEE");
		market.put("_name", "南方");
		markets.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "JSCAEE");
		market.put("_name", "江苏");
		markets.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "WJYBK");
		market.put("_name", "福丽特");
		markets.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "HUAXIACAE");
		market.put("_name", "华夏");
		markets.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "HBCPRE");
		market.put("_name", "华中");
		markets.add(market);
		market = new HashMap<String, String>();
		market.put("_key", "LNDDWJS");
		market.put("_name", "辽宁当代");
		markets.add(market);
	}

	private void showMarketFragment(String key) {
		MobclickAgent.onEvent(this, "M_WEN_" + key);

		PriceListFragment pricelist = new PriceListFragment();
		Bundle args = new Bundle();
		args.putString("selected", key);
		// In list mode both "selected" and "ex" carry the market key as strings.
		args.putString("ex", key);
		args.putString("controller", "list");
		pricelist.setArguments(args);

		// Replace whatever is in the fragment_container view with this
		// fragment
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trans.replace(R.id.fragment_container, pricelist);
		trans.commit();

		// Hidden first and shown again only when the preferences hold an ad for this market.
		btn_ad.setVisibility(View.GONE);

		adTitle = "";
		// For key NJSCAE, the ad shows only if keyADVERT_WEN_NJSCAE holds "ADVERT_WEN_NJSCAE"; the
		// title falls back to 广告位.
		if (("ADVERT_WEN_" + key).equals(adPrefs.getString("keyADVERT_WEN_" + key, ""))) {
			adUrl = adPrefs.getString("urlADVERT_WEN_" + key, "");
			adTitle = adPrefs.getString("titleADVERT_WEN_" + key, "广告位");
			btn_ad.setText(adTitle);
			btn_ad.setVisibility(View.VISIBLE);
		}

		// Set whether or not the button is visible.
		btn_ad.setOnClickListener(new AdClickListener(this, key));
	}

	/**
	 * 根据key自选合约,exCode
	 */
	private void showCustomFragment(String selected, int ex) {
		MobclickAgent.onEvent(this, "M_WEN_CUSTOM");

		PriceListFragment pricelist = new PriceListFragment();
		Bundle args = new Bundle();
		args.putString("selected", selected);
		// Unlike list mode, "ex" is put as an int here, and "selected" holds the string from
		// getExCodePairs.
		args.putInt("ex", ex);
		args.putString("controller", "custom");
		pricelist.setArguments(args);

		// Replace whatever is in the fragment_container view with this
		// fragment
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		trans.replace(R.id.fragment_container, pricelist);
		trans.commit();

		btn_ad.setVisibility(View.GONE);
		adTitle = "";

		adUrl = adPrefs.getString("urlADVERT_WEN_CUSTOM", "");
		adTitle = adPrefs.getString("titleADVERT_WEN_CUSTOM", "");
		btn_ad.setText(adTitle);

		// An empty stored title keeps the button hidden and leaves its listener unset.
		if (!"".equals(adTitle)) {
			btn_ad.setVisibility(View.VISIBLE);
			btn_ad.setOnClickListener(new CustomAdClickListener(this));
		}
	}

	@Override
	public void onPriceSelected(String code, String name, String selected, String ex, String decimal, String last,
			String open, String high, String low, String lastClose, String updown, String updownrate, String time,
			String p_start, String p_middle, String p_end, String p_draw) {
		Intent intent = new Intent(this, YBPriceFA.class);
		intent.putExtra("code", code);
		intent.putExtra("name", name);
		intent.putExtra("selected", selected);
		intent.putExtra("ex", ex);
		intent.putExtra("decimal", decimal);
		intent.putExtra("last", last);
		intent.putExtra("open", open);
		intent.putExtra("high", high);
		intent.putExtra("low", low);
		// lastClose goes under the lowercase key "lastclose"; the other extras use the parameter
		// names.
		intent.putExtra("lastclose", lastClose);
		intent.putExtra("updown", updown);
		intent.putExtra("updownrate", updownrate);
		intent.putExtra("time", time);
		intent.putExtra("p_start", p_start);
		intent.putExtra("p_middle", p_middle);
		intent.putExtra("p_end", p_end);
		intent.putExtra("p_draw", p_draw);
		startActivity(intent);
	}

	/**
	 * Static, so it is shared by all instances and outlives recreation; it is compared with
	 * "custom" in onCreate and on MSG_INIT.
	 */
	public static String pendingMarketKey;

	/**
	 * -1 until a market is chosen; RadioCheckListener compares against it to drop repeated checks.
	 */
	int selectedIndex = -1;

	/**
	 * 点击市场
	 */
	void selectMarket(int index) {
		// Index 0, or any entry keyed CUSTOM, reloads the saved codes and shows the custom list;
		// the title comes from the same entry either way.
		if ((index == 0) || ("CUSTOM".equals(markets.get(index).get("_key")))) {
			loadCustomCode();
			showCustomFragment(customCode, 0);
		} else {
			showMarketFragment(markets.get(index).get("_key"));
		}
		titleText.setText(markets.get(index).get("_name"));
	}

	/**
	 * 自选 合约 加载
	 */
	String customCode;

	private void loadCustomCode() {
		// Re-read on every selection, so the list reflects the database at that moment.
		customCode = new CustomPriceDao(this).getExCodePairs();
	}

	private ProgressBar progressBar;

	@Override
	public void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Parallel to markets: radioIds[i] is the button for market i, so length and order must match.
	 */
	int[] radioIds = new int[] { R.id.text0, R.id.text1, R.id.text2,
			R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7,
			R.id.text8, R.id.text9 };

	/*
	 * Menu Left Drawer Content
	 */
	ScrollView leftDrawer;
	boolean skipDrawerOpen;

	/**
	 * ListDrawerToggle sets this on real open and close events, and onClick flips it when it moves
	 * the drawer itself.
	 */
	boolean drawerOpen = true;

	/**
	 * Maps a drawer entry to an index, toggles the drawer, then checks the matching radio button,
	 * which drives the switch through RadioCheckListener. For example, marketlist_draw_03 gives 2,
	 * checks text2, and that listener selects market 2.
	 */
	public void onClick(View view) {

		int index = -1;
		switch (view.getId()) {
		case R.id.marketlist_draw_01:
			index = 0;
			break;
		case R.id.marketlist_draw_02:
			index = 1;
			break;
		case R.id.marketlist_draw_03:
			index = 2;
			break;
		case R.id.marketlist_draw_04:
			index = 3;
			break;
		case R.id.marketlist_draw_05:
			index = 4;
			break;
		case R.id.marketlist_draw_06:
			index = 5;
			break;
		case R.id.marketlist_draw_07:
			index = 6;
			break;
		case R.id.marketlist_draw_08:
			index = 7;
			break;
		case R.id.marketlist_draw_09:
			index = 8;
			break;
		}

		if (drawerOpen) {
			drawerLayout.closeDrawer(leftDrawer);
		} else {
			drawerLayout.openDrawer(leftDrawer);
		}
		drawerOpen = !drawerOpen;
		marketRadioGroup.check(radioIds[index]);
	}

	private float screenWidth;

	private void readScreenWidth() {
		// Display width in pixels, used by calcScrollOffset to centre the chosen button.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	}

	AdLauncher advertHelper;
	private String marketCode = "";
	/**
	 * Target and label of the current ad, rewritten on each market switch and read by the ad click
	 * listeners.
	 */
	String adUrl;
	String adTitle;

	/**
	 * Returns the scroll x that centres button id-1 on screen, taking each button as 120dp wide.
	 * With 120dp = 360px and a 1080px screen, id 5 gives 5*360-180-540 = 1080, and id 1 gives
	 * -360, clamped to 0.
	 */
	final int calcScrollOffset(int id) {
		float radioButtonWidth = DensityUtils.dpToPx(this, 120f);
		float scrollOffsetF = id * radioButtonWidth - radioButtonWidth / 2.0f - screenWidth / 2.0f;
		if (scrollOffsetF > 0.0f) {

			return (int) scrollOffsetF;
		} else {
			return 0;
		}
	}
}
