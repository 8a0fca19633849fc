/*
 * Shows the live quote of one instrument, with three chart tabs and a watchlist toggle. onCreate
 * reads the instrument and its starting prices from the intent extras. It then builds, in order,
 * the title bar, the time-line, K-line and tick tabs, the price views and the watchlist button.
 * Quote text pushed through onMessage is parsed, kept only for this code while the screen is
 * resumed, and posted to uiHandler; updatePrice colours and fills the price views against the
 * previous close. The watchlist lives in CustomPriceDao, which is opened and closed around each
 * add, remove or lookup.
 */
package com.fx678.finace.yb.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.activitys.AlertPriceA;
import com.fx678.finace.activitys.MainA;
import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.utils.AdLauncher;
import com.fx678.finace.utils.AppSetup;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.yb.db.CustomPriceDao;
import com.fx678.finace.kline.KLineFragment;
import com.fx678.finace.kline.OptionalListFragment;
import com.fx678.finace.kline.PriceTimeLineFragment;
import com.fx678.finace.yb.model.CustomPrice;
import com.google.analytics.tracking.android.EasyTracker;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;

/**
 * 品种行情详情页
 *
 */
public class YBPriceFA extends FragmentActivity implements LoadListener,
		MessageCallback {

	/**
	 * Last price from the intent extras, handed on to the tabs built by initTabs.
	 */
	private String lastPrice;
	/**
	 * Shared across processes; onDestroy blanks its last_price entry.
	 */
	SharedPreferences lastPricePrefs;

	private LayoutInflater inflater;

	private String code;
	private String exchange;
	private String itemName;
	private String decimalPlaces;
	/**
	 * Value of the come4 extra; "notification" changes what back does.
	 */
	private String source; // 开启来源
	/**
	 * Mirrors whether code is in the watchlist table; the add button reads it to choose between
	 * add and remove.
	 */
	private boolean watched;
	/**
	 * Value of the selected extra; it keys the ad preferences and fills the ex column when an
	 * instrument is added.
	 */
	private String selected;
	private String lastClose;

	private SharedPreferences adPrefs;

	TextView nowValue;
	private TextView updownValue, openValue, highValue, lowValue,
			closeValue, timeNow;

	private TextView updownPercent;// 涨跌幅
	private Button backButton;
	PriceData priceData;

	private Button openAdButton;
	private String adUrl;
	private String adTitle;

	private int trend = 0; // 0 不变 1 涨 2 跌

	/**
	 * Previous close parsed in updatePrice; every change, percent and colour there is measured
	 * against it.
	 */
	private float prevClose = 0;

	/**
	 * True between onResume and onPause; onMessage drops quotes while it is false.
	 */
	private boolean resumed = false;

	private PriceFormatter priceParser = new PriceFormatter();

	private ProgressBar progressBar;
	private DecimalFormat priceFormat;
	/**
	 * Indexed by the parsed decimal extra, 0 through 4; any other value is out of bounds.
	 */
	private DecimalFormat[] decimalFormats = new DecimalFormat[] { Const.ZERO_DECIMALS,
			Const.ONE_DECIMAL, Const.TWO_DECIMALS, Const.THREE_DECIMALS, Const.FOUR_DECIMALS };

	/** Message types */
	public static final int MSG_PRICE_CHANGED = 111;
	/**
	 * Receives the queued codes 912, 913 with parsed PriceData, 914 after 300 ms, and
	 * MSG_PRICE_CHANGED.
	 */
	final Handler uiHandler = new FaMessageHandler(this);

	FragmentTabHost tabHost;
	/**
	 * tabClasses and tabTitles pair by index, and the tab loops index tabTitles up to
	 * tabClasses.length, so both arrays must keep the same length and order.
	 */
	private Class[] tabClasses = new Class[] { PriceTimeLineFragment.class,
			KLineFragment.class, OptionalListFragment.class };
	private String[] tabTitles = new String[] { "分时", "K线", "分笔" };

	View currentTabView, previousTabView;

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		this.resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		this.resumed = true;
	}

	@Override
	protected void onDestroy() {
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

	private void initTitleBar() {
		((TextView) findViewById(R.id.title)).setText(itemName);

		backButton = (Button) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new FinishClickListener(this));
	}

	private void initPriceViews() {
		nowValue = (TextView) findViewById(R.id.nowvalue);
		updownPercent = (TextView) findViewById(R.id.updownpecent);
		updownValue = (TextView) findViewById(R.id.updownvalue);
		openValue = (TextView) findViewById(R.id.openvalue);
		highValue = (TextView) findViewById(R.id.highvalue);
		lowValue = (TextView) findViewById(R.id.lowvalue);
		closeValue = (TextView) findViewById(R.id.closevalue);
		timeNow = (TextView) findViewById(R.id.timenow);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.alert_btn:
			Intent intent = new Intent(this, AlertPriceA.class);
			intent.putExtra("code", this.code);
			intent.putExtra("ex", this.exchange);
			intent.putExtra("name", this.itemName);
			intent.putExtra("df", this.decimalPlaces);
			// Price, change and percent are sent as the trimmed text currently on screen, not as
			// numbers.
			intent.putExtra("price", this.nowValue.getText().toString().trim());
			intent.putExtra("change", this.updownValue.getText().toString()
					.trim());
			intent.putExtra("change100", this.updownPercent.getText().toString()
					.trim());
			startActivity(intent);
			break;
		case R.id.addbtn:
			// watched decides the action, so one button toggles between remove and add.
			if (watched) {
				removeFromWatchlist(code);
			} else {
				addToWatchlist(itemName, code, selected);
			}
			break;
		case R.id.openAD:
			// The analytics event fires for this market's own ad, as onCreate tells it by its key.
			if (("ADVERT_WEN_" + selected).equals(adPrefs.getString("keyADVERT_WEN_" + selected, ""))) {
				com.umeng.analytics.MobclickAgent.onEvent(this, "ADVERT_WEN_" + selected);
			}
			new AdLauncher().openWebPage(this, adUrl, adTitle);
			break;
		}
	}

	/**
	 * Adds only when all three values are non-null. getCount() > 9 allows up to ten rows: with 9
	 * stored the tenth is added, and with 10 the toast shows instead. The ex column gets the
	 * selected value that onClick passes in.
	 */
	private void addToWatchlist(String codename, String code, String ex) {
		CustomPriceDao customPriceDao = new CustomPriceDao(this);
		CustomPrice customPrice = new CustomPrice();
		if (codename != null && code != null && ex != null) {
			if (customPriceDao.getCount() > 9) {
				Toast.makeText(this, "最多10条自选", Toast.LENGTH_SHORT).show();
			} else {
				customPrice.setCodename(codename);
				customPrice.setCode(code);
				customPrice.setEx(ex);
				customPriceDao.addPrice(customPrice);
				customPriceDao.close();
				setWatchState(true);
			}
		}
	}

	/**
	 * Deletes the row for this code, then flips the flag and the button text; a null code does
	 * nothing.
	 */
	private void removeFromWatchlist(String code) {
		CustomPriceDao customPriceDao = new CustomPriceDao(this);
		if (code != null) {
			customPriceDao.deleteByCode(code);
			customPriceDao.close();
			setWatchState(false);
		}
	}

	/**
	 * A null code counts as not watched, and no query runs.
	 */
	private boolean isInWatchlist(String code) {
		CustomPriceDao customPriceDao = new CustomPriceDao(this);
		boolean isCare = false;
		if (code != null) {
			isCare = customPriceDao.hasCode(code);
			customPriceDao.close();
			return isCare;
		} else {
			return isCare;
		}
	}

	private void updateWatchButton(boolean status) {
		if (status) {
			((Button) findViewById(R.id.addbtn)).setText("-自选");
		} else {
			((Button) findViewById(R.id.addbtn)).setText("+自选");
		}
	}

	/**
	 * Sets watched from the table itself, so the button matches what is stored when the screen
	 * opens.
	 */
	private void refreshWatchState() {
		watched = isInWatchlist(code);
		updateWatchButton(watched);
	}

	/**
	 * Called after an add or a remove, so it also shows a success toast.
	 */
	private void setWatchState(boolean watched) {
		this.watched = watched;
		if (watched) {
			Toast.makeText(this, "添加自选成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "删除自选成功", Toast.LENGTH_SHORT).show();
		}
		updateWatchButton(watched);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.yb_priceview_a);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AppSetup.setupWindow(this);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// extras is read without a null check, so this screen has to be started with extras.
		code = extras.getString("code");
		exchange = extras.getString("ex");
		itemName = extras.getString("name");
		selected = extras.getString("selected");

		decimalPlaces = extras.getString("decimal");
		source = extras.getString("come4");
		lastClose = extras.getString("lastclose");
		lastPrice = extras.getString("last");

		lastPricePrefs = getSharedPreferences("prefs_lastprice",
				MODE_MULTI_PROCESS);

		// Seeds a PriceData from the quote values passed in, so the screen has data before the
		// first pushed quote.
		priceData = new PriceData();
		priceData.setPrice_last(extras.getString("last"));
		priceData.setPrice_open(extras.getString("open"));
		priceData.setPrice_high(extras.getString("high"));
		priceData.setPrice_low(extras.getString("low"));
		priceData.setPrice_lastclose(lastClose);
		priceData.setPrice_updown(extras.getString("updown"));
		priceData.setPrice_updownrate(extras.getString("updownrate"));
		priceData.setPrice_quotetime(extras.getString("time"));

		sendUiMessage(912);
		progressBar = (ProgressBar) findViewById(R.id.pb);

		openAdButton = (Button) findViewById(R.id.openAD);
		adPrefs = getSharedPreferences("com.fx678.finance.ad",
				Context.MODE_MULTI_PROCESS);
		openAdButton.setVisibility(View.GONE);
		adTitle = "";
		// The ad shows only when the stored value equals ADVERT_WEN_ plus selected. For selected
		// "X", the entry keyADVERT_WEN_X must hold "ADVERT_WEN_X", and the url and title then come
		// from urlADVERT_WEN_X and titleADVERT_WEN_X.
		if (("ADVERT_WEN_" + selected)
				.equals(adPrefs.getString("keyADVERT_WEN_" + selected, ""))) {
			openAdButton.setVisibility(View.VISIBLE);
			adUrl = adPrefs.getString("urlADVERT_WEN_" + selected, "");
			adTitle = adPrefs.getString("titleADVERT_WEN_" + selected, "广告位");
			openAdButton.setText(adTitle);
		}

		// decimalPlaces must parse to 0 through 4. Other values or null throw, for example "2"
		// selects Const.TWO_DECIMALS.
		priceFormat = decimalFormats[Integer.parseInt(decimalPlaces)];

		// Order matters: the title needs itemName, the tabs need the extras read above, and
		// refreshWatchState needs the button inflated by setContentView.
		initTitleBar();
		initTabs();
		initPriceViews();
		refreshWatchState();
	}

	private void sendUiMessage(int what) {
		uiHandler.sendEmptyMessage(what);
	}

	/**
	 * Takes a parsed quote and fills every price view. Change is last minus previous close.
	 * Percent is change over previous close times 100, or 0 when the close is not positive: last
	 * 105 and close 100 give change 5 and 5.00%.
	 */
	public void updatePrice(PriceData priceInfo) {

		this.priceData = priceInfo;

		prevClose = priceParser.toFloat(priceData.getPrice_lastclose());
		float delta = priceParser.toFloat(priceData.getPrice_last())
				- prevClose;
		float deltaPercent = prevClose > 0 ? delta / prevClose * 100 : 0;
		float price = priceParser.toFloat(priceData.getPrice_last());

		float change = price - prevClose;

		// A rise paints the price on a red background and a fall on green, recording trend 1 or 2.
		// A flat price turns the texts white and leaves trend as it was.
		if (change > 0) {
			nowValue.setTextColor(Color.WHITE);
			nowValue.setBackgroundColor(getResources().getColor(
					R.color.red_graph));
			trend = 1;
			updownPercent
					.setTextColor(getResources().getColor(R.color.red_graph));
			updownValue
					.setTextColor(getResources().getColor(R.color.red_graph));
		} else {

			if (change < 0) {
				nowValue.setBackgroundColor(getResources().getColor(
						R.color.green_graph));
				nowValue.setTextColor(Color.WHITE);
				trend = 2;
				updownPercent.setTextColor(getResources().getColor(
						R.color.green_graph));
				updownValue.setTextColor(getResources().getColor(
						R.color.green_graph));
			} else {
				nowValue.setTextColor(Color.WHITE);
				updownPercent.setTextColor(Color.WHITE);
				updownValue.setTextColor(Color.WHITE);
			}

		}

		nowValue.setText(String.valueOf(priceFormat.format(price)));
		uiHandler.sendEmptyMessage(MSG_PRICE_CHANGED);
		updownPercent.setText(Const.TWO_DECIMALS.format(deltaPercent) + "%");
		updownValue.setText(priceFormat.format(delta));
		// A zero last price replaces the computed change and percent with zeros: last 0 and close
		// 100 would otherwise show -100 and -100.00%.
		if (price == 0) {
			nowValue.setText(String.valueOf(priceFormat.format(price)));
			updownPercent.setText(Const.TWO_DECIMALS.format(price) + "%");
			updownValue.setText(priceFormat.format(price));
		}

		// Open, high and low are each coloured red above the previous close, green below it and
		// white when equal.
		float open = priceParser.toFloat(priceData.getPrice_open());
		if (open - prevClose > 0) {
			openValue.setTextColor(getResources().getColor(R.color.red_graph));
		} else if (open - prevClose < 0) {
			openValue.setTextColor(getResources()
					.getColor(R.color.green_graph));
		} else {
			openValue.setTextColor(Color.WHITE);
		}
		openValue.setText(String.valueOf(priceFormat.format(open)));

		closeValue.setText(String.valueOf(priceFormat.format(prevClose)));

		float high = priceParser.toFloat(priceData.getPrice_high());
		if (high - prevClose > 0) {
			highValue.setTextColor(getResources().getColor(R.color.red_graph));
		} else if (high - prevClose < 0) {
			highValue.setTextColor(getResources()
					.getColor(R.color.green_graph));
		} else {
			highValue.setTextColor(Color.WHITE);
		}
		highValue.setText(String.valueOf(priceFormat.format(high)));

		float low = priceParser.toFloat(priceData.getPrice_low());
		if (low - prevClose > 0) {
			lowValue.setTextColor(getResources().getColor(R.color.red_graph));
		} else if (low - prevClose < 0) {
			lowValue.setTextColor(getResources().getColor(R.color.green_graph));
		} else {
			lowValue.setTextColor(Color.WHITE);
		}
		lowValue.setText(String.valueOf(priceFormat.format(low)));

		timeNow.setText(priceParser.formatTime(priceData.getPrice_quotetime()));

		uiHandler.sendEmptyMessageDelayed(914, 300);
	}

	/**
	 * Moves the trend colour from the price background to its text and clears the background; with
	 * trend 0 the view stays as updatePrice left it.
	 */
	final void applyTrendColor() {
		if (trend == 1) {
			nowValue.setTextColor(getResources().getColor(R.color.red_graph));
			nowValue.setBackgroundColor(Color.TRANSPARENT);
		} else if (trend == 2) {
			nowValue.setTextColor(getResources().getColor(R.color.green_graph));
			nowValue.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Both fades last 200 ms and run between half and full opacity, rising here and falling in
	 * fadeOutAnimation.
	 */
	public Animation fadeInAnimation() {
		Animation anim = new AlphaAnimation(0.5f, 1.0f);
		anim.setDuration(200);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	public Animation fadeOutAnimation() {
		Animation anim = new AlphaAnimation(1.0f, 0.5f);
		anim.setDuration(200);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	/**
	 * Sets up FragmentTabHost on the fragment container and adds one tab per class. Each fragment
	 * gets the instrument fields, plus p_start, p_middle, p_end and p_draw read again from the
	 * launching intent.
	 */
	private void initTabs() {
		// inflater is set here and used by createTabIndicator, so no tab can be built before this
		// line.
		inflater = LayoutInflater.from(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.fragment_container);

		int tabCount = tabClasses.length;
		for (int i = 0; i < tabCount; i++) {
			TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]).setIndicator(
					createTabIndicator(i));
			Bundle bundle = new Bundle();
			bundle.putString("code", code);
			bundle.putString("ex", exchange);
			bundle.putString("name", itemName);
			bundle.putString("decimal", decimalPlaces);
			bundle.putString("last", lastPrice);
			bundle.putString("lastclose", lastClose);
			bundle.putString("selected", selected);
			bundle.putString("p_start", getIntent().getExtras().getString(
					"p_start"));
			bundle.putString("p_middle", getIntent().getExtras().getString(
					"p_middle"));
			bundle.putString("p_end",
					getIntent().getExtras().getString("p_end"));
			bundle.putString("p_draw", getIntent().getExtras().getString(
					"p_draw"));
			tabHost.addTab(spec, tabClasses[i], bundle);
		}

		tabHost.setOnTabChangedListener(new FaTabChangeListener(this));

	}

	/**
	 * Clears and re-adds the same three tabs, but each bundle carries only code, ex, name and
	 * decimal, and a different change listener is installed.
	 */
	private void rebuildTabs() {
		tabHost.clearAllTabs();
		int tabCount = tabClasses.length;
		for (int i = 0; i < tabCount; i++) {
			TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]).setIndicator(
					createTabIndicator(i));
			Bundle bundle = new Bundle();
			bundle.putString("code", code);
			bundle.putString("ex", exchange);
			bundle.putString("name", itemName);
			bundle.putString("decimal", decimalPlaces);
			tabHost.addTab(spec, tabClasses[i], bundle);
		}
		tabHost.setOnTabChangedListener(new RebuiltTabChangeListener(this));
	}

	private View createTabIndicator(int position) {
		// Inflated with no parent, so each tab gets its own view.
		View view = inflater.inflate(R.layout.tab_item_view, null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(tabTitles[position]);
		return view;
	}

	@Override
	public void onMessage(String message) {
		PriceData priceData = null;
		if (!message.contains("newstitle")) {
			if (message.indexOf("{") >= 0 && message.indexOf("}") >= 0) {
				priceData = priceParser.parsePriceData(message,
						null);
			}
			if (priceData != null) {
				if (resumed && priceData.getPrice_code() != null) {
					// code comes from the extras and must be non-null here.
					if (code.equals(priceData.getPrice_code())) {

						Message msg = uiHandler.obtainMessage();
						msg.what = 913;
						msg.obj = priceData;
						uiHandler.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * A new intent does not refresh this screen. It opens this screen again with the new extras and
	 * finishes this one, so the field assignments above do not outlive finish().
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Intent reopen = new Intent(this, YBPriceFA.class);
		Bundle extras = intent.getExtras();
		code = extras.getString("code");
		exchange = extras.getString("ex");
		itemName = extras.getString("name");
		selected = extras.getString("selected");

		decimalPlaces = extras.getString("decimal");
		source = extras.getString("come4");
		// The new screen gets the incoming extras bundle unchanged.
		reopen.putExtras(extras);
		startActivity(reopen); // 重新开启
		finish();
	}

	@Override
	public void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from a notification, back first starts MainA with CLEAR_TOP
		// and SINGLE_TOP, so an existing main screen is brought forward with the activities above
		// it cleared; super then finishes this screen.
		if (source != null && "notification".equals(source)) {
			Intent intent = new Intent(this, MainA.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		super.onBackPressed();
	}

}
