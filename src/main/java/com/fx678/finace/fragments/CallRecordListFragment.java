/*
 * Shows a quote table with a fixed name column beside scrolling number columns, a one-row header
 * of record labels, and a horizontally laid-out RecyclerView of records. PriceLoadTask fetches
 * quotes into priceItems, which both price adapters read, and updatePrice later edits those rows
 * in place and posts the row index to messageHandler. RecordLoadTask fills callRecords from
 * ServerApi. The host activity must implement OnPriceSelectedListener and LoadListener, and the
 * arguments must carry "selected" and "controller". onCreate starts the record load, onCreateView
 * starts the first price load, and onResume and onPause start and stop a PriceSubscriber.
 */
package com.fx678.finace.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.customprice.db.CustomPriceDao;
import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.quote.PriceSubscriber;
import com.fx678.finace.mxxxx.account.UserInfo;
import com.fx678.finace.net.ServerApi;
import com.fx678.finace.utils.AppUtils;
import com.fx678.finace.utils.DensityUtils;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.ProgressHelper;
import com.fx678.finace.utils.TimeUtils;
import com.fx678.finace.view.SyncHorizontalScrollView;
import com.fx678.finace.view.ViewFinder;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 价格列表
 */

public class CallRecordListFragment extends Fragment {

	private int accentColor;
	private ListView priceList;
	private ListView callNameList;
	private LinearLayout highContainer;
	/**
	 * Both price adapters take their row count from this list. PriceLoadTask.onPostExecute
	 * replaces it as a whole, and updatePrice edits its elements in place.
	 */
	List<PriceData> priceItems;// 列表里的报价信息
	private List<String> codeList;
	private PriceData currentPrice;
	private int unusedCounter = 0;
	/**
	 * Index 0 is the up colour, 1 the down colour and 2 the even colour, which matches the 0/1/2
	 * colour indexes that updatePrice stores on each PriceData.
	 */
	private int[] trendColors;
	private LayoutInflater inflater;
	private OnPriceSelectedListener priceSelectListener;
	/**
	 * Ordered by digit count, so index n is the format with n decimals; updatePrice picks the same
	 * constants by comparing strings.
	 */
	private DecimalFormat[] decimalFormats = { Const.ZERO_DECIMALS, Const.ONE_DECIMAL, Const.TWO_DECIMALS,
			Const.THREE_DECIMALS, Const.FOUR_DECIMALS };
	private PriceFormatter quoteParser;
	private ProgressHelper loadingHelper;
	private ProgressDialog progressDialog;
	private ListView priceNameList;
	private PriceNameAdapter priceNameAdapter;
	private LeftHeaderAdapter leftHeaderAdapter;
	/**
	 * Alternating row backgrounds picked by position % 2, shared by the name and data lists so
	 * neighbouring cells of one row match.
	 */
	private int[] rowColors = new int[] { -518712043, -519106801 };
	/**
	 * Either "list" or "custom", taken from the arguments; it picks the URL in loadPriceList and
	 * how showPriceDetail and onResume read selectedCode, and any other value loads no quotes.
	 */
	String controller;
	private CallRecordAdapter callRecordAdapter;
	/**
	 * Every status code in this class (250, 891, 892, 900, 902) goes to this handler, which is
	 * built with a reference to this fragment.
	 */
	final Handler messageHandler = new PriceHandler(this);
	private LoadListener loadListener;
	private SyncHorizontalScrollView headScroll,dataScroll;
	private RecyclerView callRecordRecycler;
	/**
	 * Starts at 0, which equals SCROLL_OK, and becomes SCROLL_BROKEN only when a scroll view is
	 * missing from the layout.
	 */
	private int scrollSyncMode;
	/**
	 * Starts empty so the record adapters report zero rows until RecordLoadTask replaces it.
	 */
	private List<UserInfo> callRecords=new ArrayList<>();
	private int SCROLL_OK=0;
	private int SCROLL_BROKEN=1;

	/**
	 * Gives each of the header and body scroll views the other through setScrollView, so the two
	 * are linked in both directions.
	 */
	private void bindScrollViews(View rootView) {
		headScroll = (SyncHorizontalScrollView) rootView
				.findViewById(R.id.scrollListHeadcall);
		dataScroll = (SyncHorizontalScrollView) rootView
				.findViewById(R.id.scrollList);
		
		// If either view is absent, the mode switches to broken and the linking below is skipped,
		// so no null view is dereferenced.
		if (headScroll == null || dataScroll == null)
			scrollSyncMode = SCROLL_BROKEN;

		if (scrollSyncMode == SCROLL_OK) {
			headScroll.setSmoothScrollingEnabled(true);
			dataScroll.setSmoothScrollingEnabled(true);
			headScroll.setScrollView(dataScroll);
			dataScroll.setScrollView(headScroll);
		}
	}
	/**
	 * The adapters made here read priceItems and callRecords for their counts, so onCreateView
	 * creates priceItems before calling this method.
	 */
	private void bindViews(View rootView) {
		highContainer = (LinearLayout) rootView.findViewById(R.id.listHigh);
		priceNameList = (ListView) rootView.findViewById(R.id.priceNameListView);
		priceList = (ListView) rootView.findViewById(R.id.priceListView);
		callNameList=(ListView) rootView.findViewById(R.id.CallNameListView);
		callRecordRecycler=(RecyclerView) rootView.findViewById(R.id.id_recyclerview);
		// A horizontal manager lays the record items side by side rather than stacked.
		LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	    callRecordRecycler.setLayoutManager( layoutManager);
		leftHeaderAdapter=new LeftHeaderAdapter();
		callNameList.setAdapter(leftHeaderAdapter);
		recordRecyclerAdapter=new CallRecordRecyclerAdapter();
		callRecordRecycler.setAdapter(recordRecyclerAdapter);
		priceAdapter=new PriceDataAdapter();
		priceList.setAdapter(priceAdapter);
		priceNameAdapter = new PriceNameAdapter();
		priceNameList.setAdapter(priceNameAdapter);
		
		priceList.setOnItemClickListener(new CallRecordPriceClickListener(this));
		priceNameList.setOnItemClickListener(new CallRecordNameClickListener(this));
		// The header adapter has a fixed single row, so it can be drawn before any data arrives.
		leftHeaderAdapter.notifyDataSetChanged();
	}

	/**
	 * position indexes priceItems, and the quote's fields go to the host activity. In "list" mode
	 * selectedCode is passed as it stands. In "custom" mode it is read as comma-separated entries
	 * whose first "|" field is the code, for example "A|X,B|Y" at position 1 gives "B". Any other
	 * controller passes "".
	 */
	void showPriceDetail(int position) {
		PriceData price = priceItems.get(position);
		String code = "";
		if ("list".equals(controller)) {
			code = selectedCode;
		} else if ("custom".equals(controller)) {
			// A limit of -1 keeps trailing empty entries, so entry indexes stay aligned with list
			// positions.
			String[] entries = selectedCode.split(",", -1);
			String[] fields = entries[position].split("\\|", -1);
			code = fields[0];
		}
		priceSelectListener.onPriceSelected(price.getPrice_code(),
				price.getPrice_name(), code, code, price.getPrice_Decimal(),
				price.getPrice_last(), price.getPrice_open(),
				price.getPrice_high(), price.getPrice_low(),
				price.getPrice_lastclose(), price.getPrice_updown(),
				price.getPrice_updownrate(), price.getPrice_quotetime(),
				price.getP_start(), price.getP_middle(), price.getP_end(),
				price.getP_draw());
	}

	/**
	 * Builds the quote URL for the current controller and loads it synchronously, so it must run
	 * off the UI thread (PriceLoadTask calls it). PriceLoadTask puts the result in priceItems on
	 * the UI thread. Any other controller value gives null, which leaves priceItems unchanged.
	 */
	private List<PriceData> loadPriceList(String excode) {
		// One server time string goes into the URL and into the hashed key, so both describe the
		// same moment.
		String timeStr = TimeUtils.getServerTime(this.getActivity());
		String url;
		if ("list".equals(controller)) {
			// replaceFirst reads its replacement as a regex replacement string, so a "$" or "\"
			// inside excode or timeStr would be read as a group reference or escape.
			url = "http://quotes.example/list.php?excode=PA_EX&time=PA_TIME&token=YOUR_TOKEN&key=PA_KEY"
					.replaceFirst("PA_EX", excode)
					.replaceFirst("PA_TIME", timeStr)
					.replaceFirst(
							"PA_KEY",
							HashUtils.hash(excode + TimeUtils.formatKeyTime(timeStr)
									+ "YOUR_TOKEN" + "YOUR_KEY"));
			return new KDataLoader().loadPrices(url);

		} else if ("custom".equals(controller)) {
			// The "|" to "%7C" replace runs after the code list is inserted but before the time
			// and key, so only pipes that came from the code list are escaped. The key hashes the
			// literal "custom" in place of the code list.
			url = "http://quotes.example/custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=YOUR_TOKEN&key=PA_KEY"
					.replaceFirst("PA_CUSTOMS", excode)
					.replace("|", "%7C")
					.replaceFirst("PA_TIME", timeStr)
					.replaceFirst(
							"PA_KEY",
							HashUtils.hash("custom" + TimeUtils.formatKeyTime(timeStr)
									+ "YOUR_TOKEN" + "YOUR_KEY"));
			return new KDataLoader().loadPrices(url);
		}
		return null;
	}

	PriceDataAdapter priceAdapter;
	CallRecordRecyclerAdapter recordRecyclerAdapter;

	/**
	 * Renders one row per priceItems entry. Each numeric cell takes its colour from trendColors,
	 * indexed by the per-field colour values that updatePrice maintains.
	 */
	class PriceDataAdapter extends BaseAdapter {

		private PriceDataAdapter() {
		}

		@Override
		public int getCount() {
			return priceItems.size();
		}

		@Override
		public Object getItem(int position) {
			return getPriceAt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every text and colour below is rewritten on each call to keep
			// a reused row from showing an old quote.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.priceitemgg, null);
			}

			TextView last = (TextView) ViewFinder.findView(convertView, R.id.last);
			TextView low = (TextView) ViewFinder.findView(convertView, R.id.low);
			TextView close = (TextView) ViewFinder.findView(convertView, R.id.close);
			TextView updown = (TextView) ViewFinder.findView(convertView, R.id.updown);
			TextView updownrate = (TextView) ViewFinder.findView(convertView, R.id.updownrate);
			TextView high = (TextView) ViewFinder.findView(convertView, R.id.high);
			TextView open = (TextView) ViewFinder.findView(convertView, R.id.open);

			last.setText(getPriceAt(position).getPrice_last());
			low.setText(getPriceAt(position).getPrice_low());
			close.setText(getPriceAt(position).getPrice_lastclose());
			updown.setText(getPriceAt(position).getPrice_updown());
			updownrate.setText(getPriceAt(position).getPrice_updownrate());
			high.setText(getPriceAt(position).getPrice_high());
			open.setText(getPriceAt(position).getPrice_open());

			close.setTextColor(getResources().getColor(R.color.even_color));

			// udp_flag is set by updatePrice and cleared by clearUpdateFlag. While it is set, the
			// last-price cell gets the trend colour as its background, and its text turns grey_900
			// when the change is even (index 2) or even_color otherwise, so the text stands out
			// from the fill.
			if (getPriceAt(position).isUdp_flag()) {
				last.setBackgroundColor(trendColors[getPriceAt(position)
						.getLast_textcolor()]);
				if (getPriceAt(position).getUpdown_textcolor() == 2) {
					last.setTextColor(getResources().getColor(R.color.grey_900));
				} else {
					last.setTextColor(getResources().getColor(
							R.color.even_color));
				}
				updown.setTextColor(trendColors[getPriceAt(position)
						.getUpdown_textcolor()]);
				updownrate.setTextColor(trendColors[getPriceAt(position)
						.getUpdownrate_textcolor()]);

			} else {
				// The transparent background clears any highlight left on a recycled row.
				last.setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
				last.setTextColor(trendColors[getPriceAt(position)
						.getLast_textcolor()]);
				updown.setTextColor(trendColors[getPriceAt(position)
						.getUpdown_textcolor()]);
				updownrate.setTextColor(trendColors[getPriceAt(position)
						.getUpdownrate_textcolor()]);
			}

			open.setTextColor(trendColors[getPriceAt(position)
					.getOpen_textcolor()]);
			high.setTextColor(trendColors[getPriceAt(position)
					.getHigh_textcolor()]);
			low.setTextColor(trendColors[getPriceAt(position).getLow_textcolor()]);
			// Example: position 3 gives 3 % 2 = 1, the second colour.
			int rowid = position % rowColors.length;
			convertView.setBackgroundColor(rowColors[rowid]);
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Reads the current priceItems on every call, so it follows the list after a load replaces
		 * it.
		 */
		public PriceData getPriceAt(int index) {
			return priceItems.get(index);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement both interfaces. Otherwise the cast fails and a
		// ClassCastException is rethrown with a message naming the activity.
		super.onAttach(activity);
		try {
			priceSelectListener = (OnPriceSelectedListener) activity;
			loadListener = (LoadListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemSelectedListener,LoadDataListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Color lookups need the activity, which is attached by the time onCreateView runs.
		accentColor = this.getActivity().getResources()
				.getColor(R.color.green_500);
		// Stored for the adapters, which inflate rows with this service inflater rather than the
		// parameter.
		this.inflater = (LayoutInflater) getActivity().getSystemService(
				Service.LAYOUT_INFLATER_SERVICE);
		trendColors = new int[] { this.getResources().getColor(R.color.up_color),
				this.getResources().getColor(R.color.down_color),
				this.getResources().getColor(R.color.even_color) };

		// getArguments must not be null here, and a missing key leaves the field null.
		selectedCode = this.getArguments().getString("selected");
		controller = this.getArguments().getString("controller");
		View view = inflater.inflate(R.layout.callrecordlist_fg, container, false);

		// Must be created before bindViews, because the adapters set there call priceItems.size().
		priceItems = new ArrayList<PriceData>();
		quoteParser = new PriceFormatter();

		bindScrollViews(view);
		bindViews(view);
		// The first quote load uses selectedCode either as the exchange code or as the custom code
		// list, depending on controller.
		startPriceLoad(selectedCode);
		return view;
	}

	private String selectedCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The helper and dialog must exist before startRecordLoad, because
		// RecordLoadTask.onPreExecute shows this dialog.
		loadingHelper = new ProgressHelper();
		progressDialog = new ProgressDialog(getActivity());
		// This starts before any view exists, so RecordLoadTask's callbacks touch only the dialog,
		// callRecords and the handler.
		startRecordLoad();
		super.onCreate(savedInstanceState);

	}
	/**
	 * From Honeycomb on, execute runs tasks one after another, so the thread pool is used to let
	 * this load run alongside the price load.
	 */
	private void startRecordLoad(){
		final RecordLoadTask task = new RecordLoadTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null,
					null);
		else
			task.execute(null, null, null);
	}
	/**
	 * The code becomes params[0] in PriceLoadTask.doInBackground.
	 */
	private void startPriceLoad(String code) {
		final PriceLoadTask task = new PriceLoadTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code, null,
					null);
		else
			task.execute(code, null, null);

	}

	private void sendMessageWhat(int msgWhat) {
		messageHandler.sendEmptyMessage(msgWhat);
	}

	@Override
	public void onResume() {
		super.onResume();
		String excode = "";
		if ("custom".equals(controller) && !"".equals(selectedCode)) {
			CustomPriceDao dao = new CustomPriceDao(getActivity());
			excode = "DZO100";
			selectedCode = "DZCE|DZO100";
			dao.close();
			startPriceLoad(selectedCode);
		} else if ("list".equals(controller)) {
			excode = selectedCode;
		}
		// The subscriber gets the shared quoteParser and messageHandler.
		quoteSubscriber = new PriceSubscriber(excode, null, quoteParser,
				messageHandler);
		AppUtils.init();
		quoteSubscriber.start();
	}

	private PriceSubscriber quoteSubscriber;

	@Override
	public void onPause() {
		super.onPause();
		quoteSubscriber.stop();
	}

	/**
	 * Each row whose code matches and whose quote time differs is recomputed from the new last
	 * price. A repeat of the same quote time changes nothing. A field that is not numeric makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	public void updatePrice(PriceData updated) {
		int matchedIndex = -1;
		// Runs off the UI thread: a load may replace priceItems meanwhile, so one list is read.
		List<PriceData> items = priceItems;
		// An empty list skips the scan and sends no message.
		if (items.size() > 0) {
			int len = items.size();
			for (int i = 0; i <= len - 1; i++) {
				PriceData priceData = items.get(i);
				if (priceData.getPrice_code().equals(updated.getPrice_code())
						&& !priceData.getPrice_quotetime().equals(
								updated.getPrice_quotetime())) {
					priceData.setUdp_flag(true);

					double lastclose = Double.parseDouble(priceData
							.getPrice_lastclose());
					double now = Double.parseDouble(updated.getPrice_last());
					double high = Double
							.parseDouble(priceData.getPrice_high());
					double low = Double.parseDouble(priceData.getPrice_low());

					// 涨跌和涨跌幅的计算:
					double ud = now - lastclose;
					// A last close of zero or below gives a rate of 0 instead of dividing by it.
					// Example: lastclose 100, now 101.5 gives ud 1.5 and ud_rate 1.5, which TWO_DECIMALS
					// prints as "1.50".
					double ud_rate = lastclose > 0 ? (ud / lastclose) * 100 : 0;

					// A null decimal count, or any value other than "0" to "4", keeps four
					// decimals.
					DecimalFormat df = Const.FOUR_DECIMALS; // 默认小数点后个4位格式

					if (priceData.getPrice_Decimal() != null) {
						if ("0".equals(priceData.getPrice_Decimal())) {
							df = Const.ZERO_DECIMALS;
						} else if ("1".equals(priceData.getPrice_Decimal())) {
							df = Const.ONE_DECIMAL;
						} else if ("2".equals(priceData.getPrice_Decimal())) {
							df = Const.TWO_DECIMALS;
						} else if ("3".equals(priceData.getPrice_Decimal())) {
							df = Const.THREE_DECIMALS;
						} else if ("4".equals(priceData.getPrice_Decimal())) {
							df = Const.FOUR_DECIMALS;
						}
					}

					priceData.setPrice_updown(String.valueOf(df.format(ud)));
					priceData.setPrice_updownrate(String.valueOf(Const.TWO_DECIMALS
							.format(ud_rate)));
					priceData.setPrice_quotetime(updated.getPrice_quotetime());
					priceData.setPrice_last(String.valueOf(df.format(now)));
					// High and low only widen, for example a high of 102 with now at 103 gives
					// 103, and now at 101 leaves 102.
					if (now > high)
						priceData.setPrice_high(String.valueOf(df.format(now)));
					if (now < low)
						priceData.setPrice_low(String.valueOf(df.format(now)));

					// Example: ud 1.5 gives 0 (up), ud -0.2 gives 1 (down), and ud 0 gives 2
					// (even). The same index is stored for the last, change and rate fields.
					int colorIndex = ud > 0 ? 0 : ud < 0 ? 1 : 2;
					priceData.setLast_textcolor(colorIndex);
					priceData.setLast_bgcolor(colorIndex);
					priceData.setUpdown_textcolor(colorIndex);
					priceData.setUpdown_bgcolor(colorIndex);
					priceData.setUpdownrate_textcolor(colorIndex);
					priceData.setUpdownrate_bgcolor(colorIndex);

					double open = Double.parseDouble(priceData.getPrice_open());
					// Open, high and low are coloured by comparing them with the last close, using
					// the values read before this update.
					priceData.setOpen_textcolor(open > lastclose ? 0 : open < lastclose ? 1 : 2);
					priceData.setOpen_bgcolor(open > lastclose ? 0 : open < lastclose ? 1 : 2);
					priceData.setHigh_textcolor(high > lastclose ? 0 : high < lastclose ? 1 : 2);
					priceData.setHigh_bgcolor(high > lastclose ? 0 : high < lastclose ? 1 : 2);
					priceData.setLow_textcolor(low > lastclose ? 0 : low < lastclose ? 1 : 2);
					priceData.setLow_bgcolor(low > lastclose ? 0 : low < lastclose ? 1 : 2);

					matchedIndex = i;

				}
			}
			// arg1 carries the index of the last matching row, and one message is sent per call
			// however many rows matched.
			if (matchedIndex != -1) {
				final Message msg = messageHandler.obtainMessage();
				msg.what = 891;
				msg.arg1 = matchedIndex;
				messageHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Clears the flag only when index lies within the list, and any other index changes no row.
	 * The adapter is refreshed in either case.
	 */
	public void clearUpdateFlag(int index) {
		int len = priceItems.size();
		if (len > 0 && index > -1) {
			for (int i = 0; i <= len - 1; i++) {
				if (index == i) {
					priceItems.get(i).setUdp_flag(false);
				}
			}
		}
		if (null != priceAdapter) {
			priceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets both lists to 40 dp times the row count, so each shows every row without scrolling on
	 * its own and the two stay the same height, row for row. Example: 5 rows at 80 px per 40 dp
	 * give 400 px. Nothing happens once the fragment is detached.
	 */
	public void refreshPriceLists() {
		if (getActivity() != null) {
			highContainer.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = priceList.getLayoutParams();
			params.height = DensityUtils.dpToPx(getActivity(), 40) * priceItems.size();
			priceList.setLayoutParams(params);
			ViewGroup.LayoutParams nameParams = priceNameList.getLayoutParams();
			nameParams.height = DensityUtils.dpToPx(getActivity(), 40) * priceItems.size();
			priceNameList.setLayoutParams(nameParams);

			priceAdapter.notifyDataSetChanged();
			priceNameAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Each run posts code 892 to the handler, on whatever Timer schedules it.
	 */
	class RefreshTask extends TimerTask {

		@Override
		public void run() {
			messageHandler.sendEmptyMessage(892);
		}

	}

	/**
	 * onPreExecute hides the high container and reports the start. An exception in the background
	 * posts 900 and yields null. onPostExecute then always reports finish and posts 902, even when
	 * the load failed.
	 */
	class PriceLoadTask extends AsyncTask<String, Void, List<PriceData>> {

		@Override
		protected List<PriceData> doInBackground(String... params) {
			try {
				return loadPriceList(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				sendMessageWhat(900);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<PriceData> result) {
			super.onPostExecute(result);
			// Replaced here on the UI thread, where the adapters read it; null keeps the old list.
			if (result != null) {
				priceItems = result;
				priceAdapter.notifyDataSetChanged();
				priceNameAdapter.notifyDataSetChanged();
			}
			loadListener.onFinish();
			sendMessageWhat(902);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadListener.onLoadStart();
			highContainer.setVisibility(View.GONE);
		}

	}
	/**
	 * serverApi is created in onPreExecute, which runs before doInBackground, so loadRecords can
	 * use it. The result is stored without a null check.
	 */
	class RecordLoadTask extends AsyncTask<String, Void, List<UserInfo>> {

		private ServerApi serverApi;

		@Override
		protected List<UserInfo> doInBackground(String... params) {
			return loadRecords(params );
		}

		@Override
		protected void onPostExecute(List<UserInfo> result) {
			onRecordsLoaded(result);
		}

		protected List<UserInfo> loadRecords(String... params) {
			return serverApi.fetchSignals();
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog appears here and is dismissed in onRecordsLoaded.
			serverApi = new ServerApi();
			loadingHelper.showProgress(progressDialog,"请稍等...");
		}

		protected void onRecordsLoaded(List<UserInfo> result) {
			loadingHelper.dismissProgress(progressDialog);
			// Code 250 goes to the handler after the list has been replaced.
			callRecords=result;
			sendMessageWhat(250);
		}

	}
	/**
	 * Uses the same count as priceItems, so the name column has exactly as many rows as the data
	 * columns. Each row shows the same fixed label on the same alternating background.
	 */
	private class PriceNameAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return priceItems.size();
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
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.pricenameitem, null);
			}
			TextView priceName = (TextView) ViewFinder.findView(convertView, R.id.pricename);

			priceName.setText("天贸油");
			int rowid = position % rowColors.length;
			convertView.setBackgroundColor(rowColors[rowid]);
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	/**
	 * The host receives all the quote fields as strings; selected and ex both get the code from
	 * showPriceDetail.
	 */
	public interface OnPriceSelectedListener {

		public void onPriceSelected(String code, String name, String selected,
				String ex, String decimal, String last, String open,
				String high, String low, String close, String updown,
				String updownrate, String timestamp, String pStart, String pMiddle,
				String pEnd, String pDraw);

	}
	/**
	 * Each field maps to one left_call_* view in the header layout.
	 */
	public class LeftHeaderHolder {
        TextView id;
        TextView closingPrice;
        TextView closingTime;
        TextView gainPercent;
        TextView openPrice;
        TextView openTime;
        TextView position;
        TextView stopGainPrice;
        TextView stopLossPrice;
        TextView teacherName;
        TextView type;
    }
	/**
	 * Same fields as LeftHeaderHolder, bound to the call_* views of a record layout.
	 */
	public class CallRecordHolder {
		 TextView id;
		 TextView closingPrice;
		 TextView closingTime;
		 TextView gainPercent;
		 TextView openPrice;
		 TextView openTime;
		 TextView position;
		 TextView stopGainPrice;
		 TextView stopLossPrice;
		 TextView teacherName;
		 TextView type;
	}
	/**
	 * One row holding the eleven fixed labels, one for each field of the record holders and in the
	 * same order as the record cells.
	 */
	private class LeftHeaderAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// A single row holds all the labels.
			return 1;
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
		public View getView( int position, View convertView, ViewGroup parent) {
			LeftHeaderHolder holder  ;

			// The holder is built once per inflated view and kept as its tag, so later calls skip
			// the findViewById lookups.
			if (null == convertView) {

				holder= new LeftHeaderHolder();
				convertView = inflater.inflate(R.layout.left_calltype, null);
				holder.id  = (TextView) convertView.findViewById(R.id.left_call_Id);
				holder.closingPrice  = (TextView) convertView.findViewById(R.id.left_call_ClosingPrice);
				holder.closingTime = (TextView) convertView.findViewById(R.id.left_call_ClosingTime );
				holder.gainPercent = (TextView) convertView.findViewById(R.id.left_call_GainPercent);
				holder.openPrice  = (TextView) convertView.findViewById(R.id.left_call_OpenPrice);
				holder.openTime  = (TextView) convertView.findViewById(R.id.left_call_OpenTime) ;
				holder.position = (TextView) convertView.findViewById(R.id.left_call_Position);
				holder.stopGainPrice  = (TextView) convertView.findViewById(R.id.left_call_StopGainPrice) ;
				holder.stopLossPrice  = (TextView) convertView.findViewById(R.id.left_call_StopLossPrice) ;
				holder.teacherName  = (TextView) convertView.findViewById(R.id.left_call_TeacherName);
				holder.type  = (TextView) convertView.findViewById(R.id.left_call_Type)  ;
				convertView.setTag(holder);
			}else{
				holder  = (LeftHeaderHolder) convertView.getTag();
			}
			holder.id.setText("单号");
			holder.closingPrice .setText("平仓价");
			holder.closingTime  .setText("平仓时间"  );
			holder. gainPercent .setText("获利点数");
			holder. openPrice .setText("开仓价") ;
			holder. openTime  .setText("开仓时间") ;
			holder. position .setText("仓位");
			holder. stopGainPrice  .setText("止盈价" );
			holder. stopLossPrice .setText("止损价");
			holder. teacherName  .setText("分析师");
			holder. type  .setText("类型");

			return convertView;
		}

	}
	/**
	 * A ListView adapter over callRecords that uses the same holder pattern, filling each cell
	 * from one UserInfo getter in the order shown.
	 */
	private class CallRecordAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return callRecords.size();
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
		public View getView( int position, View convertView, ViewGroup parent) {
			CallRecordHolder holder  ;

			if (null == convertView) {

				holder= new CallRecordHolder();
				convertView = inflater.inflate(R.layout.data_callrecord, null);
				holder.id  = (TextView) convertView.findViewById(R.id.call_Id);
				holder.closingPrice  = (TextView) convertView.findViewById(R.id.call_ClosingPrice);
				holder.closingTime = (TextView) convertView.findViewById(R.id.call_ClosingTime );
				holder.gainPercent = (TextView) convertView.findViewById(R.id.call_GainPercent);
				holder.openPrice  = (TextView) convertView.findViewById(R.id.call_OpenPrice);
				holder.openTime  = (TextView) convertView.findViewById(R.id.call_OpenTime) ;
				holder.position = (TextView) convertView.findViewById(R.id.call_Position);
				holder.stopGainPrice  = (TextView) convertView.findViewById(R.id.call_StopGainPrice) ;
				holder.stopLossPrice  = (TextView) convertView.findViewById(R.id.call_StopLossPrice) ;
				holder.teacherName  = (TextView) convertView.findViewById(R.id.call_TeacherName);
				holder.type  = (TextView) convertView.findViewById(R.id.call_Type)  ;
				convertView.setTag(holder);
			}else{
				holder  = (CallRecordHolder) convertView.getTag();
			}
			holder.id.setText(callRecords.get(position).getCreatedTime());
			holder.closingPrice .setText( callRecords.get(position).getMail());
			holder.closingTime  .setText( callRecords.get(position).getMobile() );
			holder. gainPercent .setText( callRecords.get(position).getLine());
			holder. openPrice .setText(callRecords.get(position).getUpdateTime()) ;
			holder. openTime  .setText(callRecords.get(position).getAvatarOriginal()) ;
			holder. position .setText(callRecords.get(position).getKey());
			holder. stopGainPrice  .setText(callRecords.get(position).getName() );
			holder. stopLossPrice .setText(callRecords.get(position).getId()) ;
			holder. teacherName  .setText(callRecords.get(position).getAvatarSmall());
			holder. type  .setText(callRecords.get(position).getToken());

			return convertView;
		}

	}



	/**
	 * A raw Adapter, so onBindViewHolder must cast, and the cast holds because createHolder is the
	 * only place holders are made.
	 */
	class CallRecordRecyclerAdapter extends RecyclerView.Adapter  {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent,viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((CallRecordViewHolder)holder,position);
		}

		public class CallRecordViewHolder extends RecyclerView.ViewHolder{
			 TextView id;
			 TextView closingPrice;
			 TextView closingTime;
			 TextView gainPercent;
			 TextView openPrice;
			 TextView openTime;
			 TextView position;
			 TextView stopGainPrice;
			 TextView stopLossPrice;
			 TextView teacherName;
			 TextView type;
			public CallRecordViewHolder(View itemView) {
				super(itemView);
				id  = (TextView) itemView.findViewById(R.id.call_Id);
				closingPrice  = (TextView) itemView.findViewById(R.id.call_ClosingPrice);
				closingTime  = (TextView) itemView.findViewById(R.id.call_ClosingTime );
				gainPercent  = (TextView) itemView.findViewById(R.id.call_GainPercent);
				openPrice =(TextView) itemView.findViewById(R.id.call_OpenPrice);
				openTime = (TextView) itemView.findViewById(R.id.call_OpenTime) ;
				position  = (TextView) itemView.findViewById(R.id.call_Position);
				stopGainPrice = (TextView) itemView.findViewById(R.id.call_StopGainPrice) ;
				stopLossPrice = (TextView) itemView.findViewById(R.id.call_StopLossPrice) ;
				teacherName = (TextView) itemView.findViewById(R.id.call_TeacherName);
				type = (TextView) itemView.findViewById(R.id.call_Type)  ;
			}
		}
		public CallRecordViewHolder createHolder(ViewGroup parent, int viewType) {
			// Inflating against the parent without attaching gives the item the parent's layout
			// params; the RecyclerView attaches it itself.
			View itemView= LayoutInflater.from( parent.getContext() )
					.inflate(R.layout.data_callrecord, parent, false);
			return new CallRecordViewHolder(itemView);
		}

		public void bindHolder(CallRecordViewHolder holder, int pos) {
			final UserInfo item=callRecords.get(pos);
			holder.id.setText(callRecords.get(pos).getCreatedTime());
			holder.closingPrice .setText( callRecords.get(pos).getMail());
			holder.closingTime  .setText( callRecords.get(pos).getMobile() );
			holder. gainPercent .setText( callRecords.get(pos).getLine());
			holder. openPrice .setText(callRecords.get(pos).getUpdateTime()) ;
			holder. openTime  .setText(callRecords.get(pos).getAvatarOriginal()) ;
			holder. position .setText(callRecords.get(pos).getKey());
			holder. stopGainPrice  .setText(callRecords.get(pos).getName() );
			holder. stopLossPrice .setText(callRecords.get(pos).getId()) ;
			holder. teacherName  .setText(callRecords.get(pos).getAvatarSmall());
			holder. type  .setText(callRecords.get(pos).getToken());
			// The bound UserInfo is kept as the item view's tag, so code holding the view can get
			// its record.
			holder.itemView.setTag(item);
		}

		@Override
		public int getItemCount() {
			// Reads the current callRecords, so the count follows the list once RecordLoadTask
			// replaces it.
			return callRecords.size();
		}

	}
}
