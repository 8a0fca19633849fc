/*
 * Draws an intraday time chart for one instrument and keeps it current. onCreateView reads the
 * instrument arguments once, adds a TimeChartView and starts a background load. loadPrice fetches
 * bars from a URL with a hashed key, replaces the last bar's close with a saved or passed-in
 * latest price and builds priceData from that bar. Each finished load posts 902, and the handler's
 * 903 case passes on pushed quotes for this code, so both paths end in onPriceUpdate. A push more
 * than 300 past the last bar starts a silent reload.
 */
package com.fx678.finace.kline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
 * K线页面的分时线图
 */
public class PriceTimeLineFragment extends Fragment {

	private TimeChartView chartView;// 分时线图
	/**
	 * Holds the bars from the most recent loadPrice. The whole list is replaced on every load, and
	 * its last bar's close is overwritten with the latest known price.
	 */
	private List<KData> priceList;
	String code, exchange, name;
	private String decimal;
	String lastPrice;
	private String last;
	private String lastClose;// 昨收价
	SharedPreferences prefs;

	SharedPreferences optionalPrefs;
	private LoadListener loadListener;

	private MessageCallback udpListener;
	private PriceSubscriber quoteClient;
	/**
	 * Holds the latest quote. loadPrice builds it on a worker thread, onPriceUpdate replaces it,
	 * and the handler's 902 case reads it.
	 */
	PriceData priceData;
	private PriceFormatter priceUtils;

	private ProgressDialog progressDialog;

	private View rootView;
	private LinearLayout timeLayout;// 关联分时图的布局

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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
		quoteClient.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on code and priceUtils, which onCreateView sets before the framework calls
		// onResume. A new subscriber is built each time because onPause stopped the previous one.
		quoteClient = new PriceSubscriber(code, udpListener, priceUtils, handler);
		AppUtils.init();
		quoteClient.start();
	}

	// 加载分时数据
	private synchronized void loadPrice(String ex, String code) {
		// Runs on AsyncTask worker threads. It is synchronized so that an initial load and a
		// refresh cannot interleave their writes to priceList and priceData.
		String lasttime = TimeUtils.getServerTime(getActivity());
		String url = "http://quotes.example/time.php?excode=PA_EX&code=PA_CODE&time=PA_TIME&token=YOUR_API_TOKEN&key=PA_KEY";
		String key = HashUtils.hash(ex + TimeUtils.formatKeyTime(lasttime)
				+ "YOUR_API_TOKEN"
				+ "YOUR_KEY_SALT");
		url = url.replaceFirst("PA_EX", ex).replace("PA_CODE", code)
				.replace("PA_TIME", lasttime).replaceFirst("PA_KEY", key);
		KDataLoader loader = new KDataLoader();
		priceList = loader.load(url);
		// A null or empty result returns before priceData is rebuilt. priceList keeps that empty
		// value, so the next onPriceUpdate stops before it draws anything.
		if (priceList == null || priceList.size() < 1)
			return;
		priceData = new PriceData();
		// lastBar is the same object as the list's last element, so the close overwritten just
		// below is the value priceData takes as its last and close price.
		KData lastBar = priceList.get(priceList.size() - 1);
		lastPrice = prefs.getString("last_price", "");
		// 没有保存的最新价时使用传入的最新价
		if (!(lastPrice.equals(""))) {
			priceList.get(priceList.size() - 1).setK_close(lastPrice);
		} else {
			priceList.get(priceList.size() - 1).setK_close(last);
		}
		priceData.setPrice_excode(ex);
		priceData.setPrice_code(code);
		priceData.setPrice_last(lastBar.getK_close());
		priceData.setPrice_average(lastBar.getK_average());
		priceData.setPrice_quotetime(lastBar.getK_timeLong());
		priceData.setPrice_high(lastBar.getK_high());
		priceData.setPrice_low(lastBar.getK_low());
		priceData.setPrice_open(lastBar.getK_open());
		priceData.setPrice_volume(lastBar.getK_volume());
		priceData.setPrice_close(lastBar.getK_close());
		chartView.setLastClose(Float.parseFloat(lastClose));
	}

	void onPriceUpdate(PriceData priceData) {
		this.priceData = priceData;
		if (this.priceData == null)
			return;
		if (!(this.priceData.getPrice_excode().equals(exchange))) {
			return;
		}
		// 计算涨跌额与涨跌幅
		if (Float.parseFloat(lastClose) != 0) {
			// For example, lastClose "200" and last "210" give updown 10 and updownrate 10 / 200 *
			// 100 = 5. A zero lastClose skips this block, which avoids a division by zero and
			// leaves price_lastclose unset.
			float updown = priceUtils.toFloat(this.priceData.getPrice_last())
					- Float.parseFloat(lastClose);
			float updownrate = updown / (Float.parseFloat(lastClose)) * 100;
			this.priceData.setPrice_updown(updown + "");
			this.priceData.setPrice_updownrate(updownrate + "");
			this.priceData.setPrice_lastclose(String.valueOf(lastClose));
		}

		if (priceList == null || priceList.size() <= 0)
			return;
		chartView.setInitFlag(true);
		chartView.setData(priceList);
		KData pushedPoint = new KData();
		pushedPoint.setK_average(this.priceData.getPrice_average());
		// A quote with no last price is drawn at its previous close, which is set above only when
		// lastClose is nonzero.
		if (this.priceData.getPrice_last() == null) {
			pushedPoint.setK_close(this.priceData.getPrice_lastclose());
		} else {
			pushedPoint.setK_close(this.priceData.getPrice_last());
		}
		pushedPoint.setK_date(priceUtils.formatDate(this.priceData.getPrice_quotetime()));
		pushedPoint.setK_timeLong(this.priceData.getPrice_quotetime());
		pushedPoint.setK_high(this.priceData.getPrice_high());
		pushedPoint.setK_low(this.priceData.getPrice_low());
		pushedPoint.setK_open(this.priceData.getPrice_open());
		pushedPoint.setK_volume(this.priceData.getPrice_volume());
		chartView.appendData(pushedPoint);
		try {// 推送的时间比本地最后一条数据的时间晚300以上时，重新加载数据
			Long realLong = Long.parseLong(priceData.getPrice_quotetime());
			Long localLong = Long.parseLong(priceList
					.get(priceList.size() - 1).getK_timeLong());
			// For example, a last bar at 1000 triggers a reload for a push at 1301 but not for one
			// at 1300. After the reload, the 902 redraw uses a priceData whose time equals the new
			// last bar, so it does not trigger another reload. A missing or non-numeric time skips
			// this check through the empty catch.
			if (realLong > localLong + 300) {
				this.startPriceRefresh(exchange, code);
			}
		} catch (Exception e) { // do not care.
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		prefs = getActivity().getSharedPreferences(
				"prefs_lastprice",
				Context.MODE_MULTI_PROCESS);
		lastPrice = prefs.getString("last_price", "");
		if (priceList != null && priceList.size() > 0 && !(lastPrice.equals(""))) {
			priceList.get(priceList.size() - 1).setK_close(lastPrice);
		}
		priceUtils = new PriceFormatter();
		// Arguments are read, the chart is built and the first load is started only while no view
		// is cached, so a recreated view reuses the chart and its data.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.f_line_time, container, false);
			code = getArguments().getString("code");
			exchange = getArguments().getString("ex");
			name = getArguments().getString("name");
			decimal = getArguments().getString("decimal");
			last = getArguments().getString("last");
			lastClose = getArguments().getString("lastclose");
			optionalPrefs = getActivity().getSharedPreferences("optionaldata",
					Context.MODE_MULTI_PROCESS);
			timeLayout = (LinearLayout) rootView.findViewById(R.id.timeviewlayout);
			chartView = new TimeChartView(getActivity(), exchange, decimal);
			timeLayout.addView(chartView);
			chartView.setDrawParams(code, getArguments().getString("p_draw"),
					getArguments().getString("p_start") + "-"
							+ getArguments().getString("p_middle") + "-"
							+ getArguments().getString("p_end"));
			progressDialog = new ProgressDialog(getActivity());
			startLoad(exchange, code);
		}
		// cache the rootView to avoid create view repeatedly on framework.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A cached view can still be attached to its old container, and Android allows only one
		// parent per view, so the view is detached before it is returned.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	// this handler deals work in thread and post it later.
	final Handler handler = new PriceTimeLineHandler(this);

	class PriceLoadWithProgressTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// The String[] passed to execute becomes the varargs array itself, so the cast back
			// succeeds. Only the first two entries, exchange and code, are read.
			return loadPrices((String[]) params);// 调用自定义的接口，进行数据加载
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoadFinished((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadListener.onLoadStart();
		}

		protected Void loadPrices(String... params) {
			try {
				loadPrice(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure, 900 is posted and null is returned. onPostExecute still runs
				// afterwards, so 902 is posted whether or not the load succeeded.
				postMessage(900);
			}
			return null;
		}

		protected void onLoadFinished(Void params) {
			super.onPostExecute(params);
			loadListener.onFinish();// 通知加载完成
			postMessage(902);
		}
	}

	class PriceLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return loadPrices((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoadFinished((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void loadPrices(String... params) {
			try {
				loadPrice(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
				postMessage(900);
			}
			return null;
		}

		protected void onLoadFinished(Void params) {
			super.onPostExecute(params);
			postMessage(902);
		}
	}

	/**
	 * 将指定的（ex、code）参数信息传送到异步任务进行加载
	 * 
	 * @param ex 交易所名称
	 * @param code 品种代码
	 */
	@SuppressLint("NewApi")
	private void startLoad(String ex, String code) {
		PriceLoadWithProgressTask task = new PriceLoadWithProgressTask();
		// From Honeycomb on, the thread-pool executor is named explicitly so that loads do not
		// queue behind other AsyncTasks on the default serial executor. The lock on loadPrice
		// still runs them one at a time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[]{ex, code, null});
		} else {
			task.execute(new String[]{ex, code, null});
		}
	}

	@SuppressLint("NewApi")
	private void startPriceRefresh(String ex, String code) {
		PriceLoadTask task = new PriceLoadTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[]{ex, code, null});
		} else {
			task.execute(new String[]{ex, code, null});
		}
	}

	void postMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * 显示“添加到我的自选吗”确认提示
	 */
	protected void showAddConfirm() {
		// The positive button appends this item to the favorite lists through
		// TimeLineAddConfirmListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认要添加到我的自选吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new TimeLineAddConfirmListener(this));
		builder.setNegativeButton("取消", new TimeLineAddCancelListener(this));
		builder.create().show();
	}

}
