/*
 * Shows the user's saved watch-list quotes as two side-by-side lists, a name column and a price
 * grid, and refreshes them while the page is in front. onResume reads comma-separated codes, names
 * and exchanges from the "optionaldata" preferences and starts a FetchPricesTask. That task's
 * background request stores a PriceData list in prices and then posts message 902 to the handler,
 * with 900 posted first if the request threw. updateViews turns prices into nameRows and
 * priceRows, sizes both lists and refreshes their adapters, while a RefreshThread posts 919 every
 * ten seconds until onPause interrupts it. The fetch task, the refresh thread and loadOptional all
 * report through sendMessage, and the prices field is shared between the background request and
 * updateViews.
 */
package com.fx678.finace.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.utils.DensityUtils;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.view.SyncHorizontalScrollView;
import com.fx678.finace.view.ViewFinder;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 自选行情页
 */
public class Tab_OptionalA extends Activity {
	
	@Override
	protected void onStart() {
		// GA
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this); // for GA
		// GA end
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this); // for GA
	}

	/**
	 * Opened in onCreate in multi-process mode; loadOptional reads the keys prefoptional,
	 * prefoptionalname, prefex and optional_selected from it on every resume.
	 */
	SharedPreferences prefs;// 存储自选行情的数值

	private LayoutInflater inflater;

	ListView priceNameList;

	ListView priceList;

	private PriceAdapter priceAdapter;

	/**
	 * Rebuilt by updateViews; PriceAdapter reads each row map by the keys Last, Open, High, Low,
	 * LastClose, UpDown, UpDownRate and TurnOver.
	 */
	List<Map<String, Object>> priceRows;
	List<Map<String, Object>> nameRows;

	String[] marketCodes = new String[] { "shgold", "hjxh", "stockindex",
			"wh", "nymex", "comex", "ipe", "ttj", "shqh", "ygy", "zhj", "24k",
			"hxce", "hainan", "qdce", "hf", "bo", "nybot", "bs", "dyyt", "tks",
			"lme", "xhdz", "hhdz", "zk", "bsy" }; // 所有交易所代码

	/**
	 * codes, names and exchanges are parallel arrays filled from the same preferences on each
	 * resume; all three are null when nothing is saved.
	 */
	String[] codes;// 品种代码
	/**
	 * Reallocated with one false entry per code on every load, so ticks made in the delete dialog
	 * do not survive a resume.
	 */
	boolean[] checked;// 复选框:品种是否被选中
	String rawCodes;// 所有产品代码，半角逗号分隔，从本地sp中读取
	private String rawExchanges;
	String[] names;// 品种代码中文
	String[] exchanges;
	/**
	 * Read by RefreshThread on its own thread, hence volatile; startRefresh sets it before
	 * starting the thread so the loop is entered at all.
	 */
	volatile boolean refreshing = false;
	private ProgressDialog progressDialog;
	private RefreshThread refreshThread;
	private Button editButton;

	private SyncHorizontalScrollView headerScroll;

	private SyncHorizontalScrollView dataScroll;


	// 小数位
	private DecimalFormat[] decimalFormats = new DecimalFormat[] {
			Const.ZERO_DECIMALS, Const.ONE_DECIMAL, Const.TWO_DECIMALS, Const.THREE_DECIMALS, Const.FOUR_DECIMALS };

	/**
	 * Replaced wholesale by requestPrices on a background thread and read by updateViews, which
	 * calls prices.size(), so it must be set before that call.
	 */
	List<PriceData> prices;

	private PriceFormatter priceParser;

	/**
	 * Stopping here ends the ten-second refresh loop while the page is hidden; onResume starts a
	 * new one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume picks up watch-list changes saved in the preferences and
		// triggers either a new fetch or message 918.
		loadOptional();

		// stopRefresh clears refreshThread on each pause, so a fresh thread starts here; the null
		// check keeps a second thread from running alongside one already started.
		if (refreshThread == null)
			startRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title window feature must be requested before setContentView, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optionalview);

		// 读取自选行情
		prefs = getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		priceParser = new PriceFormatter();

		editButton = (Button) findViewById(R.id.editbtn);
		editButton
				.setOnClickListener(new OptionalEditClickListener(
						this));

		Button closeButton = (Button) findViewById(R.id.backbtn);
		closeButton.setOnClickListener(new OptionalCloseClickListener(this));

		// 用于下载进度条
		initProgressDialog();

		headerScroll = (SyncHorizontalScrollView) findViewById(R.id.scrollListHead);
		dataScroll = (SyncHorizontalScrollView) findViewById(R.id.scrollList);
		// A missing scroll view sets scrollSetupError so the linking below is skipped instead of
		// failing on null.
		if (null == headerScroll || null == dataScroll)
			scrollSetupError = 1;
		if (0 == scrollSetupError) {
			headerScroll.setSmoothScrollingEnabled(true);
			dataScroll.setSmoothScrollingEnabled(true);
			// Each scroll view is handed the other, so scrolling either the header or the data
			// horizontally keeps the two in step.
			headerScroll.setScrollView(dataScroll);
			dataScroll.setScrollView(headerScroll);
		}

		priceNameList = (ListView) findViewById(R.id.priceNameListView);
		priceList = (ListView) findViewById(R.id.priceListView);
		priceAdapter = new PriceAdapter();
		// priceList keeps one PriceAdapter for its lifetime, while the name list gets a new
		// PriceNameAdapter on every updateViews.
		priceList.setAdapter(priceAdapter);
		priceList.setOnItemClickListener(new OptionalItemClickListener(this));

	}

	/**
	 * Zero means both scroll views were found and linked; 1 means the linking was skipped.
	 */
	private int scrollSetupError;

	/**
	 * 从偏好读取自选行情列表，开始下载
	 */
	private void loadOptional() {

		String optional = prefs.getString("prefoptional", "");// 所有自选的品种,半角逗号分开
		String optionalName = prefs.getString("prefoptionalname", "");// 品种名称
		String optionalEx = prefs.getString("prefex", "");// 所有自选品种的交易所,半角逗号分开
		String optionalMarketKey = prefs.getString("optional_selected", "");// 默认选中的交易所

		// An empty "prefoptional" clears codes, names, exchanges, checked and the shown rows.
		if (!"".equals(optional)) {
			// A single code with no comma is wrapped by hand, and the name and exchange strings
			// are then taken whole as well.
			if (optional.indexOf(",") < 0) {// 没有半角逗号
				codes = new String[1];
				codes[0] = optional;

				exchanges = new String[1];
				exchanges[0] = optionalEx;

				names = new String[1];
				names[0] = optionalName;
			} else {
				// Each string is split on its own, so position i in codes, exchanges and names
				// refers to the same item only when all three were saved with matching comma
				// counts; for example "a,b" and "x,y" give codes {a,b} and exchanges {x,y}.
				codes = optional.split(",");
				exchanges = optionalEx.split(",");
				names = optionalName.split(",");
			}
			checked = new boolean[codes.length];
		} else {
			codes = null;
			names = null;
			exchanges = null;
			checked = null;
			prices = new ArrayList<PriceData>();
			updateViews();
		}
		// rawCodes is the joined query passed to the fetch, and rawExchanges goes to the parser
		// alongside it.
		rawCodes = optional;
		rawExchanges = optionalEx;

		// codes is null when nothing is saved; then message 918 is sent instead of starting a
		// download.
		if (null != codes && codes.length > 0) {
			fetchPrices(rawCodes);
		} else {
			sendMessage(918);
		}
	}

	void fetchPrices(String joinedCodes) {
		Tab_OptionalA.FetchPricesTask fetchTask = new Tab_OptionalA.FetchPricesTask();
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread-pool executor
		// lets a new fetch start while an earlier one is still running. The two trailing nulls
		// only pad the varargs; FetchPricesTask reads params[0] alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					joinedCodes, null, null);
		else
			fetchTask.execute(joinedCodes, null, null);
	}

	/**
	 * 请求数据
	 */
	private synchronized void requestPrices(String joinedCodes) {
		// Synchronized on the activity, so overlapping fetch tasks run their requests one after
		// another and each assignment to prices is whole; the joined codes go into the code query
		// parameter and to the parser together with the exchanges.
		String action = "http://quotes.example/diy.aspx?code=" + joinedCodes;
		prices = priceParser.fetchPriceList(action, joinedCodes, rawExchanges);
	}

	/**
	 * 更新界面数据
	 */
	public void updateViews() {
		// Both row lists are rebuilt from scratch on each call, so rows for codes removed since
		// the last fetch disappear.
		nameRows = new ArrayList<Map<String, Object>>();
		priceRows = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < prices.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			Map<String, Object> nameItem = new HashMap<String, Object>();
			PriceData priceData = prices.get(i);
			String decimal = priceData.getPrice_Decimal();

			// Price_Decimal picks the format by index into decimalFormats, whose five entries run
			// from zero to four places by position; for example "2" selects Const.TWO_DECIMALS,
			// and a value that is outside 0–4 or not numeric throws here.
			int decimalIndex = Integer.parseInt(decimal);
			DecimalFormat decimalFormat = decimalFormats[decimalIndex];

			item.put("QuoteTime", priceData.getPrice_quotetime());
			item.put("Name", priceData.getPrice_name());
			item.put("Code", priceData.getPrice_code());

			// Open, High, Last, Low, LastClose and UpDown are parsed as floats and formatted with
			// the item's own decimal format, while UpDownRate always uses two places and
			// LastSettle, Volume and TurnOver stay as received strings.
			item.put("Open",
					decimalFormat.format(Float.parseFloat(priceData
							.getPrice_open())));
			item.put("High",
					decimalFormat.format(Float.parseFloat(priceData
							.getPrice_high())));
			item.put("Last",
					decimalFormat.format(Float.parseFloat(priceData
							.getPrice_last())));
			item.put("Low",
					decimalFormat.format(Float.parseFloat(priceData
							.getPrice_low())));
			item.put("LastClose",
					decimalFormat.format(Float.parseFloat(priceData
							.getPrice_lastclose())));
			item.put("LastSettle", priceData.getPrice_lastsettle());
			
			item.put("UpDown",
					decimalFormat.format(Float.parseFloat(priceData.getPrice_updown())));
			item.put("UpDownRate",
					Const.TWO_DECIMALS.format(Float.parseFloat(priceData.getPrice_updownrate())));
			item.put("Volume", priceData.getPrice_volume());
			item.put("TurnOver", priceData.getPrice_turnover());
			item.put("Decimal", priceData.getPrice_Decimal());
			nameItem.put("Name", priceData.getPrice_name());
			priceRows.add(item);
			nameRows.add(nameItem);
		}

		// 动态设置ListView的高度
		ViewGroup.LayoutParams layoutParams = priceList.getLayoutParams();
		// Each row is given 35 dp, so for example 4 quotes give 140 dp converted to pixels; both
		// lists get the same height so each name lines up with its price row.
		layoutParams.height = DensityUtils.dpToPx(this, 35.0F) * prices.size();
		priceList.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams nameLayoutParams = priceNameList
				.getLayoutParams();
		nameLayoutParams.height = DensityUtils.dpToPx(this, 35.0F) * prices.size();
		priceNameList.setLayoutParams(nameLayoutParams);

		// The name column binds only the Name key to R.id.pricename, one row per entry of prices,
		// in the same order as priceRows.
		PriceNameAdapter nameAdapter = new Tab_OptionalA.PriceNameAdapter(this,
				nameRows, R.layout.pricenameitem, new String[] { "Name" },
				new int[] { R.id.pricename });

		priceNameList.setAdapter(nameAdapter);

		// The price list keeps its adapter and is only notified, because PriceAdapter reads
		// priceRows directly.
		priceAdapter.notifyDataSetChanged();

	}

	private void startRefresh() {
		refreshing = true;
		// A new thread object is created each time, since a Thread cannot be started twice.
		refreshThread = new Tab_OptionalA.RefreshThread();
		refreshThread.start();
	}

	private void stopRefresh() {
		refreshing = false;

		if (refreshThread != null) {
			// interrupt() cuts the current sleep short and ends run() without another 919.
			refreshThread.interrupt();
			refreshThread = null;
		}
	}

	/**
	 * 弹出框，删除自选行情
	 */
	protected void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u9009\u62e9\u9700\u8981\u5220\u9664\u7684\u81ea\u9009\u884c\u60c5");
		for (int i = 0; i < names.length; i++) {
		}

		// names and checked must both be set for the dialog, and the dialog toggles entries of
		// checked in place as the user ticks names.
		builder.setMultiChoiceItems(names, checked,
				new OptionalMultiChoiceListener(this));

		builder.setPositiveButton("\u5220\u9664", new OptionalDeleteClickListener(
				this));
		builder.setNegativeButton("\u53d6\u6d88", new DialogDismissListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	class FetchPricesTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Exceptions never leave doInBackground because fetchPrice catches them, so
			// onPostExecute always runs and posts 902, after 900 when the request failed.
			fetchPrice(params);
			return null;
		}

		protected void fetchPrice(String... params) {
			try {
				requestPrices(params[0]);

			} catch (Exception e) {
				e.printStackTrace();
				sendMessage(900);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			finishFetch(result);
		}

		protected void finishFetch(Void result) {
			super.onPostExecute(result);
			// Posted on the UI thread after every fetch, successful or not.
			sendMessage(902);
		}
	}

	class PriceAdapter extends BaseAdapter {

		private PriceAdapter() {
		}

		@Override
		public int getCount() {
			// priceRows is null until the first updateViews, so the count is zero before then.
			if (null != priceRows)
				return priceRows.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {

				view = inflater.inflate(R.layout.priceitemgg, null);
			}
			TextView tvLast, tvLow, tvLastClose, tvUpDown, tvUpDownRate, tvHigh, tvOpen;
			tvLast = (TextView) ViewFinder.findView(view, R.id.last);
			tvLow = (TextView) ViewFinder.findView(view, R.id.low);
			tvLastClose = (TextView) ViewFinder.findView(view, R.id.close);
			tvUpDown = (TextView) ViewFinder.findView(view, R.id.updown);
			tvUpDownRate = (TextView) ViewFinder.findView(view, R.id.updownrate);
			tvHigh = (TextView) ViewFinder.findView(view, R.id.high);
			tvOpen = (TextView) ViewFinder.findView(view, R.id.open);

			// Every colour is reset first because a recycled row still carries the colours of the
			// row it last showed.
			tvLast.setTextColor(Color.WHITE);
			tvLast.setBackgroundColor(Color.TRANSPARENT);
			tvLow.setTextColor(Color.WHITE);
			tvLastClose.setTextColor(Color.WHITE);
			tvUpDown.setTextColor(Color.WHITE);
			tvUpDownRate.setTextColor(Color.WHITE);
			tvHigh.setTextColor(Color.WHITE);
			tvOpen.setTextColor(Color.WHITE);
			String upAndDown = (String) priceRows.get(position).get("UpDown");
			String code = (String) priceRows.get(position).get("Code");
			// A nonzero change colours the row green when falling and red when rising; a zero
			// change leaves it white.
			if (0 != priceParser.toFloat(upAndDown)) {
				if (priceParser.toFloat(upAndDown) < 0) {
					tvLast.setTextColor(Color.GREEN);
					tvLow.setTextColor(Color.GREEN);
					tvUpDown.setTextColor(Color.GREEN);
					tvUpDownRate.setTextColor(Color.GREEN);
					tvHigh.setTextColor(Color.GREEN);
					tvOpen.setTextColor(Color.GREEN);
				} else {
					tvLast.setTextColor(Color.RED);
					tvLow.setTextColor(Color.RED);
					tvUpDown.setTextColor(Color.RED);
					tvUpDownRate.setTextColor(Color.RED);
					tvHigh.setTextColor(Color.RED);
					tvOpen.setTextColor(Color.RED);
				}
			}

			// 取得昨收
			float lastClosePrice = priceParser.toFloat((String) priceRows.get(
					position).get("LastClose"));
			// Open, High and Low are each recoloured by their own comparison with the previous
			// close, overriding the change-based colour above: red when nonzero and above it,
			// otherwise green. Example: with close 100, an open of 101 turns red and a low of 99
			// turns green.
			if (priceParser.toFloat((String) priceRows.get(position).get("Open")) != 0
					&& priceParser.toFloat((String) priceRows.get(position).get(
							"Open"))
							- lastClosePrice > 0) {// 开盘大于昨收，红色

				tvOpen.setTextColor(Color.RED);
			} else {
				tvOpen.setTextColor(Color.GREEN);// 开盘不大于昨收,绿色
			}

			if (priceParser.toFloat((String) priceRows.get(position).get("High")) != 0
					&& priceParser.toFloat((String) priceRows.get(position).get(
							"High"))
							- lastClosePrice > 0) {// 最高大于昨收，红色

				tvHigh.setTextColor(Color.RED);
			} else {
				tvHigh.setTextColor(Color.GREEN);// 最高不大于昨收,绿色
			}

			if (priceParser.toFloat((String) priceRows.get(position).get("Low")) != 0
					&& priceParser.toFloat((String) priceRows.get(position).get("Low"))
							- lastClosePrice > 0) {// 最低大于昨收，红色

				tvLow.setTextColor(Color.RED);
			} else {
				tvLow.setTextColor(Color.GREEN);// 最低不大于昨收,绿色
			}

			tvLast.setText((String) priceRows.get(position).get("Last"));
			tvLow.setText((String) priceRows.get(position).get("Low"));
			tvLastClose.setText((String) priceRows.get(position)
					.get("LastClose"));
			tvUpDown.setText((String) priceRows.get(position).get("UpDown"));
			tvUpDownRate.setText((String) priceRows.get(position).get(
					"UpDownRate")
					+ "%");
			tvHigh.setText((String) priceRows.get(position).get("High"));
			tvOpen.setText((String) priceRows.get(position).get("Open"));

			String turnOver = (String) priceRows.get(position).get("TurnOver");
			// Turnover is divided by 10000 and rounded to two places: 123456 gives 12.3456, times
			// 100 is 1234.56, which rounds to 1235, and over 100 that is 12.35.
			float sumTurnOver = Math.round(priceParser.toFloat(turnOver) / 10000f
					* 100) / 100f;
			String last = (String) priceRows.get(position).get("Last");
			// A zero last price overrides all the colouring above with white and shows the change
			// and rate as zero.
			if (priceParser.toFloat(last) == 0) {
				tvLast.setTextColor(Color.WHITE);
				tvUpDown.setTextColor(Color.WHITE);
				tvUpDownRate.setTextColor(Color.WHITE);
				tvLow.setTextColor(Color.WHITE);
				tvLastClose.setTextColor(Color.WHITE);
				tvHigh.setTextColor(Color.WHITE);
				tvOpen.setTextColor(Color.WHITE);

				tvUpDown.setText("0.00");
				tvUpDownRate.setText("0.00%");
			}

			int index = position % rowColors.length;
			view.setBackgroundColor(rowColors[index]);
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * 更新行情
	 */
	private class RefreshThread extends Thread {
		@Override
		public void run() {
			// Every 10 seconds message 919 is sent; an interrupt (stopRefresh) ends the loop.
			while (refreshing) {
				try {
					sleep(10000); // 10 sec
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}

				sendMessage(919);
			}
		}
	}

	private class PriceNameAdapter extends SimpleAdapter {
		public PriceNameAdapter(Context context,
				List<Map<String, Object>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			// Striping uses position parity exactly as PriceAdapter does, so a name row and its
			// price row share a background.
			int index = position % rowColors.length;
			view.setBackgroundColor(rowColors[index]);

			return view;
		}

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Called from the fetch task, the refresh thread and loadOptional; sendEmptyMessage only
	 * queues the code (900, 902, 918 or 919 here), and OptionalMessageHandler handles it.
	 */
	void sendMessage(int what) {
		handler.sendEmptyMessage(what);// 发送消息
	}

	final Handler handler = new OptionalMessageHandler(this);// 主线程,接收子线程消息

	/**
	 * 隔行变色
	 */
	private int[] rowColors = new int[] { 0xe1151515, 0xe10f0f0f };

	/**
	 * 创建进度框
	 */
	private void initProgressDialog() {
		// Built once in onCreate as a cancelable spinner with a fixed message.
		progressDialog = new ProgressDialog(this);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("\u53d6\u5f97\u6570\u636e...");
		progressDialog.setCancelable(true);
	}
}
