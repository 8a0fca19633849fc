/*
 * Draws an intraday time chart for one instrument and keeps it current. onCreateView reads the
 * instrument from the arguments, builds a TimeChartView and starts a background load. fetchPrice
 * signs and requests the URL, stores the bars and derives a PriceData from the newest one. Each
 * load then posts 902, and the handler calls applyPrice on its thread; 903 quote messages reach
 * applyPrice the same way when the code matches. applyPrice redraws the bars plus the quote as an
 * extra point, and reloads silently when the quote is over five minutes past the last bar.
 */
package com.fx678.finace.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fx678.finace.view.TimeChartView;
import com.xibushiyou.finace.R;

import java.util.List;

/**
 * 时间走势图
 * 
 */
public class PriceChartFragment extends Fragment {

	String code;
	String exchange;
	private String decimal;
	private String last;
	private String prevClose;
	String name;
	/**
	 * Holds the comma-separated codes, names and exchanges that AddOptionalThread reads and
	 * writes.
	 */
	SharedPreferences optionalPrefs;
	/**
	 * Its last_price entry, when non-empty, overrides the close of the newest loaded bar.
	 */
	SharedPreferences lastPricePrefs;
	String lastPrice;
	private PriceFormatter formatter;
	private LinearLayout chartContainer;
	private TimeChartView chartView;

	private MessageCallback udpListener;
	private PriceSubscriber udpClient;
	private LoadListener loadListener;
	private ProgressDialog progressDialog;
	private List<KData> klines;
	private View rootView;

	/**
	 * Latest quote. fetchPrice sets it from the newest bar, each applyPrice call replaces it, and
	 * the handler reads it on message 902.
	 */
	PriceData priceData;

	/**
	 * Worker threads reach this fragment's UI only by posting message codes to this handler.
	 */
	final Handler handler = new PriceMessageHandler(this);


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both MessageCallback and LoadListener; otherwise
		// attaching fails with a ClassCastException that names the activity.
		try {
			udpListener = (MessageCallback) activity;
			loadListener = (LoadListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUDPListener,LoadDataListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		udpClient.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new subscriber is made on each resume with the current code and handler; the previous
		// one was stopped in onPause.
		udpClient = new PriceSubscriber(code, udpListener, formatter, handler);
		AppUtils.init();
		udpClient.start();
	}

	/**
	 * Synchronized because the first load and quote-triggered reloads run on the thread pool and
	 * can overlap, so their writes to klines and priceData are serialized. Exceptions propagate to
	 * the calling task, which posts 900.
	 */
	private synchronized void fetchPrice(String exchange, String code) {
		KDataLoader loader = new KDataLoader();
		String mainUrl = "http://market.quotes.example/"
				+ "time.php?excode=PA_EX"
				+ "&code=PA_CODE&time=PA_TIME&token=YOUR_API_TOKEN&key=PA_KEY";
		String quoteTime = TimeUtils.getServerTime(getActivity());
		// Each PA_ marker is filled in. The key is a hash of the exchange, the formatted server
		// time and a fixed suffix, built from the same time that is sent in PA_TIME.
		mainUrl = mainUrl
				.replaceFirst("PA_EX", exchange)
				.replace("PA_CODE", code)
				.replace("PA_TIME", quoteTime)
				.replaceFirst(
						"PA_KEY",
						HashUtils.hash(exchange
								+ TimeUtils.formatKeyTime(quoteTime)
								+ "YOUR_API_TOKEN_AND_KEY_SALT"));

		List<KData> loaded = loader.load(mainUrl);
		// A null or empty result leaves the previous klines untouched, and clears priceData so
		// that the redraw after it does not apply the last quote again and start another load.
		if (loaded == null || loaded.size() < 1) {
			priceData = null;
			return;
		}
		klines = loaded;

		// Filled in locally and published at the end, so a live quote in the field is never
		// overwritten.
		PriceData priceData = new PriceData();
		// last is the same object as the newest bar, so the close set below is also what priceData
		// gets as its last and close prices.
		KData last = klines.get(klines.size() - 1);
		lastPrice = lastPricePrefs.getString("last_price", "");

		// 优先使用保存的最新价作为最后一根的收盘价
		if (!lastPrice.equals("")) {
			klines.get(klines.size() - 1).setK_close(lastPrice);
		} else {
			// Without a saved price, the close falls back to the last value from the arguments.
			klines.get(klines.size() - 1).setK_close(this.last);
		}

		priceData.setPrice_excode(exchange);
		priceData.setPrice_code(code);
		priceData.setPrice_last(last.getK_close());
		priceData.setPrice_average(last.getK_average());
		priceData.setPrice_quotetime(last.getK_timeLong());
		priceData.setPrice_high(last.getK_high());
		priceData.setPrice_low(last.getK_low());
		priceData.setPrice_open(last.getK_open());
		priceData.setPrice_volume(last.getK_volume());
		priceData.setPrice_close(last.getK_close());
		this.priceData = priceData;
		// If prevClose is null or not a number, parseFloat throws here after priceData has already
		// been published, and the task posts 900.
		chartView.setLastClose(Float.parseFloat(prevClose));
	}

	/**
	 * Called from both the 902 and the 903 paths. The incoming quote is stored even when the
	 * checks below stop it, and a quote for another exchange changes nothing on screen.
	 */
	void applyPrice(PriceData priceData) {
		this.priceData = priceData;
		if (this.priceData == null) {
			return;
		}

		if (!this.priceData.getPrice_excode().equals(exchange)) {
			return;
		}

		priceData.setPrice_volume("1");
		// Change and rate are filled in only for a non-zero previous close, which avoids dividing
		// by zero. Example: previous close 100 and last 101.5 give change 1.5 and rate 1.5.
		if (Float.parseFloat(prevClose) != 0) {
			float change =  this.formatter.toFloat(this.priceData.getPrice_last()) - Float.parseFloat(prevClose);
			float percent = change / Float.parseFloat(prevClose) * 100;
			this.priceData.setPrice_updown("" + change);
			this.priceData.setPrice_updownrate("" + percent);
			this.priceData.setPrice_lastclose(String.valueOf(prevClose));
		}

		// Without loaded bars there is nothing to draw the quote against, so the chart is left as
		// it is.
		if (this.klines == null || this.klines.size() <= 0)
			return;
		// The chart gets the loaded bars again, then one extra point built from the quote. When
		// the quote has no last price, its previous close is used for the point's close.
		chartView.setInitFlag(true);
		chartView.setData(klines);
		KData data = new KData();
		data.setK_average(this.priceData.getPrice_average());
		if(this.priceData.getPrice_last()==null){
			data.setK_close(this.priceData.getPrice_lastclose());
		}else{
			data.setK_close(this.priceData.getPrice_last());
		}
		data.setK_date(this.formatter.formatDate(this.priceData
				.getPrice_quotetime()));
		data.setK_timeLong(this.priceData.getPrice_quotetime());
		data.setK_high(this.priceData.getPrice_high());
		data.setK_low(this.priceData.getPrice_low());
		data.setK_open(this.priceData.getPrice_open());
		data.setK_volume(this.priceData.getPrice_volume());
		chartView.appendData(data);
		try {
			// 报价比最后一根数据晚5分钟以上时重新加载
			Long quoteTime = Long.parseLong(priceData.getPrice_quotetime());
			Long lastBarTime = Long
					.parseLong(klines.get(klines.size() - 1).getK_timeLong());
			// The times are compared as plain numbers with 5 * 60 added. Example: a last bar at
			// 1000 and a quote at 1301 start a reload, while a quote at 1300 does not. A missing
			// or non-numeric time skips the check.
			if (quoteTime > lastBarTime + 5 * 60) {
				startPriceLoad(exchange, code);
			}
		} catch (Exception e) {

		}

	}

	//显示是否添加到自选的对话框
	protected void showAddOptionalDialog() {
		// The confirm button hands off to AddOptionalConfirmListener; the other button only closes
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认要添加到我的自选吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new AddOptionalConfirmListener(this));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		builder.create().show();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// lastpriceprefs
		lastPricePrefs = getActivity().getSharedPreferences("prefs_lastprice",
				Context.MODE_MULTI_PROCESS);
		lastPrice = lastPricePrefs.getString("last_price", "");
		// Runs on every call, so a last price saved while the view was gone is applied to bars
		// already loaded.
		if (klines != null && klines.size() > 0 && !lastPrice.equals("")) {
			klines.get(klines.size() - 1).setK_close(lastPrice);
		}

		formatter = new PriceFormatter();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.f_line_time, container, false);
			code = getArguments().getString("code");
			exchange = getArguments().getString("ex");
			name = getArguments().getString("name");
			decimal = getArguments().getString("decimal");
			last = getArguments().getString("last");
			prevClose = getArguments().getString("lastclose");
			optionalPrefs = getActivity().getSharedPreferences("optionaldata",
					Context.MODE_MULTI_PROCESS);
			chartContainer = ((LinearLayout) rootView
					.findViewById(R.id.timeviewlayout));
			chartView = new TimeChartView(getActivity(), exchange,
					decimal);
			chartContainer.addView(chartView);
			chartView.setDrawParams(code, getArguments().getString("p_draw"),
					getArguments().getString("p_start") + "-"
							+ getArguments().getString("p_middle") + "-"
							+ getArguments().getString("p_end"));
			progressDialog = new ProgressDialog(getActivity());
			startLoadWithProgress(exchange, code);

		}

		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}

		return rootView;
	}

	//启动加载任务，并通知加载监听
	@SuppressLint("NewApi")
	private void startLoadWithProgress(String exchange, String code) {
		// On Honeycomb and later the thread pool executor runs this task in parallel with other
		// AsyncTasks. The trailing null is a third parameter that doInBackground never reads.
		PriceLoadWithProgressTask task = new PriceLoadWithProgressTask();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, exchange,
					code, null);
		} else {
			task.execute(exchange, code, null);
		}
	}

	//启动加载任务
	@SuppressLint("NewApi")
	private void startPriceLoad(String exchange, String code) {
		// Same as startLoadWithProgress but without load-listener callbacks; applyPrice uses it
		// for automatic reloads.
		PriceLoadTask task = new PriceLoadTask();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, exchange,
					code, null);
		} else {
			task.execute(exchange, code, null);
		}
	}

	//发送信息的处理
	void postMessage(int what) {
		// Safe to call from worker threads. PriceMessageHandler acts on the what code alone.
		handler.sendEmptyMessage(what);
	}

	/**
	 * First load: onLoadStart and onFinish bracket the work, then 902 is posted so the chart
	 * redraws.
	 */
	class PriceLoadWithProgressTask extends AsyncTask<String, Object, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onLoadStart is paired with onFinish in onPostExecute, which runs even when the load
			// failed.
			loadListener.onLoadStart();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				fetchPrice(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
				postMessage(900);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadListener.onFinish();
			postMessage(902);
		}

	}

	/**
	 * Silent reload that does the same work and posts the same 900 and 902 messages, without
	 * listener calls.
	 */
	class PriceLoadTask extends AsyncTask<String, Object, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				fetchPrice(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
				postMessage(900);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// 902 follows a failure too, and applyPrice then uses whatever priceData holds.
			postMessage(902);
		}

	}

}
