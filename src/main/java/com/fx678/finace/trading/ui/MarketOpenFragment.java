/*
 * Provides a market-order screen: an instrument spinner, a buy/sell choice, a lot count and the
 * live price of the chosen side. While the fragment is resumed, PriceTimerTask reloads every quote
 * every 4000 ms and posts 902. MarketOpenHandler then calls refreshRows, which formats the rows
 * and copies the selected code's Buy or Sell value into priceTv and price. The package's listeners
 * write instrumentCode, buySell and units directly into these fields and post 902 to redraw.
 * Submitting runs PlaceOrderTask, which calls the trading client in the background.
 */
package com.fx678.finace.trading.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.trading.network.CodeListProvider;
import com.fx678.finace.utils.ProgressHelper;
import com.fx678.finace.trading.network.RecordParser;
import com.fx678.finace.trading.network.ResultParser;
import com.fx678.finace.trading.network.TradingApiClient;
import com.fx678.finace.utils.PriceFormatter;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MarketOpenFragment extends Fragment {
	private ProgressDialog ringProgressDialog;
	private List<PriceData> prices;
	/**
	 * Rebuilt on every refresh as one map per quote. The keys are Name, Code, QuoteTime and
	 * Decimal, plus Buy, Sell, High and Low as formatted strings.
	 */
	private List<Map<String, Object>> data;
	private ArrayList<String> pricetxts;
	private Spinner spinner;
	private Button cancelButton;
	private Button submitButton;
	/**
	 * Indexed by spinner position. Both codes and the spinner's labels come from CodeListProvider
	 * with the same selected value.
	 */
	String[] codes;
	String instrumentCode;
	String buySell;
	String username;
	String token;
	private RadioGroup radioGroup;
	EditText unitsEt;
	/**
	 * Stored as text. UnitsTextWatcher stores "0" when the field is emptied, and
	 * SubmitOrderListener refuses "0".
	 */
	String units;
	private Button btnCut;
	private Button btnAdd;
	private PriceFormatter priceFormatter;
	private Timer timer;
	private TimerTask timerTask;
	private ProgressHelper progressHelper;
	private ResultParser resultParser;
	String actionType;
	private String marketCode;
	private String selected;
	private TextView priceTv;
	/**
	 * Null until a refresh finds a row whose code matches. SubmitOrderListener will not submit
	 * while it is null.
	 */
	String price;
	private String spinnerPosition;
	final Handler handler = new MarketOpenHandler(this);

	/**
	 * Lets the package's listener classes trigger a refresh on the handler's thread.
	 */
	void postMessage(int what) {

		handler.sendEmptyMessage(what);
	}

	@Override
	public void onResume() {
		super.onResume();
		timerTask = new PriceTimerTask();
		// A new task is needed on each resume, because a cancelled TimerTask cannot be scheduled
		// again. Quotes load immediately and then every 4000 ms.
		timer.schedule(timerTask, 0, 4000);
	}

	@Override
	public void onPause() {
		super.onPause();
		timerTask.cancel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		this.actionType = "MarketOpen";
		this.instrumentCode = b.getString("code");
		this.username = b.getString("username");
		this.token = b.getString("token");
		this.buySell = b.getString("buysell");
		this.marketCode = b.getString("marketcode");
		// The spinner position arrives as a string and is parsed with Integer.parseInt in
		// onCreateView, so it must hold digits.
		this.spinnerPosition = b.getString("position");
		selected = b.getString("selected");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		progressHelper = new ProgressHelper();
		this.ringProgressDialog = new ProgressDialog(this.getActivity());
		priceFormatter = new PriceFormatter();
		timer = new Timer();
		timerTask = new PriceTimerTask();
		resultParser = new ResultParser();
		codes = CodeListProvider.loadCodes(getActivity(), selected);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1,
				CodeListProvider.loadCodeLabels(getActivity(), selected));
		View v = inflater.inflate(R.layout.t_marketopen, container, false);
		spinner = (Spinner) v.findViewById(R.id.code_sp);
		spinner.setAdapter(spinnerArrayAdapter);
		// The listener is attached after setSelection. As a result, instrumentCode keeps the value
		// passed in "code" until the listener runs.
		spinner.setSelection(Integer.parseInt(spinnerPosition));
		spinner.setOnItemSelectedListener(new CodeSpinnerListener(this));
		radioGroup = (RadioGroup) v.findViewById(R.id.buysell_rg);
		// buySell must be non-null here. A value other than "0" or "1" leaves both radio buttons
		// unchecked.
		if (buySell.equals("0")) {
			radioGroup.check(R.id.buy_rb);
		} else if (buySell.equals("1")) {
			radioGroup.check(R.id.sell_rb);
		}
		radioGroup.setOnCheckedChangeListener(new BuySellCheckListener(this));

		// units starts as "1" until the watcher or a units button reads the field.
		units = "1";
		unitsEt = ((EditText) v.findViewById(R.id.units_et));
		// btnAdd & cut
		unitsEt.addTextChangedListener(new UnitsTextWatcher(this));
		btnCut = ((Button) v.findViewById(R.id.units_cut_btn));
		btnCut.setOnClickListener(new UnitsDecreaseListener(this));
		btnAdd = ((Button) v.findViewById(R.id.units_add_btn));
		btnAdd.setOnClickListener(new UnitsIncreaseListener(this));

		submitButton = (Button) v.findViewById(R.id.submit);
		submitButton.setOnClickListener(new SubmitOrderListener(this));
		cancelButton = (Button) v.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelListener(this));

		priceTv = ((TextView) v.findViewById(R.id.price_tv));

		return v;
	}

	/**
	 * On API 11 and later the task goes to THREAD_POOL_EXECUTOR, so it runs in parallel with other
	 * AsyncTasks instead of waiting in the serial queue. Older versions only offer execute. The
	 * parameter indexes are 0 actionType, 1 code, 2 units, 3 price, 4 buySell, 5 username and 6
	 * token.
	 */
	final void placeOrder(String actionType, String instrumentCode,
			String units, String limitPrice, String buySell, String username,
			String token) {
		PlaceOrderTask task = new PlaceOrderTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, actionType,
					instrumentCode, units, limitPrice, buySell, username, token);
		} else {
			task.execute(actionType, instrumentCode, units, limitPrice, buySell,
					username, token);
		}

	}

	class PlaceOrderTask extends AsyncTask<String, Integer, String> {
		private TradingApiClient client;

		@Override
		protected String doInBackground(String... params) {
			return submitOrder(params);
		}

		protected void onPostExecute(String result) {
			showResult(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The client is built on the main thread, with the fragment's activity, before
			// doInBackground uses it.
			client = new TradingApiClient(getActivity(), marketCode);
			progressHelper.showProgress(ringProgressDialog, "订单提交中...");
		}

		protected String submitOrder(String... params) {
			String response = null;
			try {
				// In the client's order: action, user, code, buy/sell, units, price, token.
				response = client.placeOrder(params[0], params[5], params[1],
						params[4], params[2], params[3], params[6]);
			} catch (Exception e) {
				e.printStackTrace();
				// Returning null still leads to onPostExecute and showResult. MarketOpenHandler's
				// switch acts only on 902.
				postMessage(900);
				return null;
			}
			return response;
		}

		protected void showResult(String reply) {
			super.onPostExecute(reply);
			// The reply can arrive after the fragment has left its activity. In that case nothing
			// is shown.
			if (getActivity() == null)
				return;
			progressHelper.dismissProgress(ringProgressDialog);
			String s = resultParser.parseMessage(reply);
			Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
			// Only this exact reply, in any letter case, counts as success. It broadcasts
			// changehost=marketopenok and closes the activity. Any other message is only shown as
			// a toast.
			if (s != null && "PlaceOrder ok.".equalsIgnoreCase(s)) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.fx678trading.tmainchangehost");
				intent.putExtra("changehost", "marketopenok");
				getActivity().sendBroadcast(intent);
				getActivity().finish();
			}
		}
	}

	/**
	 * Runs on the timer thread; a new list is filled and then put in place whole, so refreshRows on
	 * the main thread never reads one being refilled.
	 */
	private void loadQuotes(String exchange) {
		String line = "";
		List<PriceData> prices = new ArrayList<PriceData>();
		// A new client is created on every tick. A null list leaves the new prices list empty.
		pricetxts = new TradingApiClient(getActivity(), marketCode)
				.getPriceLines();
		if (pricetxts != null) {
			RecordParser parser = new RecordParser();
			for (int i = 0; i < pricetxts.size(); i++) {
				line = pricetxts.get(i);
				// Only lines with "|" after their first character are parsed. An empty line, or a
				// line that starts with "|", is skipped.
				if (line.indexOf("|") > 0) {
					prices.add(parser.parsePrice(getActivity(), exchange, line));
				}
			}
		}
		this.prices = prices;
	}

	// 实时更新价格
	class PriceTimerTask extends TimerTask {

		@Override
		public void run() {
			// selected is passed as the exchange that RecordParser uses for each quote.
			loadQuotes(selected);
			handler.sendEmptyMessage(902);
		}
	}

	public void refreshRows() {
		// A queued 902 can still arrive after the fragment has been detached.
		if (getActivity() == null) {
			return;
		}
		// Reading the field once keeps this loop on one list, even if loadQuotes replaces the
		// field in the meantime.
		List<PriceData> prices = this.prices;
		if (prices != null) {
			data = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < prices.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				PriceData price = prices.get(i);
				String price_decimal = price.getPrice_Decimal();
				// The decimal count picks the format. Values "0" to "4" map to their Const
				// formats, while null or any other value, such as "5", keeps TWO_DECIMALS.
				DecimalFormat df = Const.TWO_DECIMALS;
				if (price_decimal != null) {
					if ("0".equals(price_decimal))
						df = Const.ZERO_DECIMALS;
					else if ("1".equals(price_decimal))
						df = Const.ONE_DECIMAL;
					else if ("2".equals(price_decimal))
						df = Const.TWO_DECIMALS;
					else if ("3".equals(price_decimal))
						df = Const.THREE_DECIMALS;
					else if ("4".equals(price_decimal))
						df = Const.FOUR_DECIMALS;
				}
				map.put("Name", price.getPrice_name());
				map.put("Code", price.getPrice_code());
				map.put("QuoteTime", price.getPrice_quotetime());
				map.put("Decimal", price_decimal);
				map.put("Buy", String.valueOf(df.format(Float
						.parseFloat(price.getPriceTTJbuy()))));
				map.put("Sell", String.valueOf(df.format(Float
						.parseFloat(price.getPriceTTJsell()))));
				map.put("High", String.valueOf(df.format(Float
						.parseFloat(price.getPrice_high()))));
				map.put("Low", String.valueOf(df.format(Float
						.parseFloat(price.getPrice_low()))));

				data.add(map);

			}
			// The price shown follows the rows just built, so a change of code or side shows up on
			// the next 902.
			updateDisplayPrice();
		}
	}

	/**
	 * Finds the row whose Code equals instrumentCode and shows its Buy value for "0" or its Sell
	 * value for "1". If no row matches, price keeps its previous value. The loop does not stop at
	 * the first match, so if codes repeat, the last row wins.
	 */
	private void updateDisplayPrice() {
		if (data != null) {
			for (Map<String, Object> row : data) {
				if (instrumentCode.equals(row.get("Code"))) {
					if ("0".equals(buySell)) {
						String p = (String) row.get("Buy");
						priceTv.setText(p);
						price = p;
					} else if ("1".equals(buySell)) {
						String p = (String) row.get("Sell");
						priceTv.setText(p);
						price = p;
					}
				}
			}
		}
	}
}
