/*
 * Form for a limit open order. onCreateView reads product, side and session from the arguments,
 * wires the lots and price boxes to their watchers and stepper listeners, and starts PriceTask to
 * prefill the price. Submit checks lots and price, then SubmitTask sends LimitOpen. On "PlaceOrder
 * ok." it broadcasts tmainchangehost with "limitopenok" and closes the host activity.
 */
package com.fx678.finace.trading.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;
import com.fx678.finace.trading.network.RecordParser;
import com.fx678.finace.trading.network.ResultParser;
import com.fx678.finace.trading.network.TradingApiClient;
import com.fx678.finace.trading.storage.TradingKeys;
import com.xibushiyou.finace.R;

/**
 * Limit order form (指价建仓): lots and a limit price, each stepped by +/- (one lot, one whole
 * unit of price); the price starts at the product's current one for the chosen side.
 */
public class LimitOrderFragment extends Fragment implements View.OnClickListener {
	/**
	 * The listener classes receive this fragment and reach these package-visible fields; lots
	 * starts at "1".
	 */
	String lots = "1";
	EditText lotsEdit;
	/**
	 * Stays null until something sets it. While it is null, PriceTask may fill the box and submit
	 * is refused.
	 */
	String price;
	EditText priceEdit;
	private String code, buySell, username, token, marketCode, selected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are required, since every value below comes from them; "selected" is only
		// passed on to parsePrice.
		Bundle b = getArguments();
		code = b.getString("code");
		buySell = b.getString("buysell");
		username = b.getString("username");
		token = b.getString("token");
		marketCode = b.getString("marketcode");
		selected = b.getString("selected");
		View v = inflater.inflate(R.layout.t_limitorder, container, false);
		((TextView) v.findViewById(R.id.name_tv)).setText(b.getString("name"));
		((TextView) v.findViewById(R.id.buysell_tv)).setText("0".equals(buySell) ? "买入" : "卖出");
		lotsEdit = (EditText) v.findViewById(R.id.lots_et);
		lotsEdit.addTextChangedListener(new LotsTextWatcher(this));
		v.findViewById(R.id.lots_cut_btn).setOnClickListener(new LotsDecreaseListener(this));
		v.findViewById(R.id.lots_add_btn).setOnClickListener(new LotsIncreaseListener(this));
		priceEdit = (EditText) v.findViewById(R.id.price_et);
		priceEdit.addTextChangedListener(new PriceTextWatcher(this));
		v.findViewById(R.id.price_cut_btn).setOnClickListener(new PriceDecreaseListener(this));
		v.findViewById(R.id.price_add_btn).setOnClickListener(new PriceIncreaseListener(this));
		v.findViewById(R.id.submit).setOnClickListener(this);
		v.findViewById(R.id.cancel).setOnClickListener(this);
		new PriceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return v;
	}

	@Override
	public void onClick(View v) {
		// The checks run in order: cancel first, then lots equal to "0", then a missing or
		// non-positive price.
		if (v.getId() == R.id.cancel) {
			getActivity().finish();
		} else if ("0".equals(lots)) {
			Toast.makeText(getActivity(), "手数不能为0", Toast.LENGTH_SHORT).show();
		} else if (price == null || Double.parseDouble(price) <= 0) {
			Toast.makeText(getActivity(), "请输入 价格", Toast.LENGTH_SHORT).show();
		} else {
			// No ticket id is sent here, unlike a close; the seven arguments map one-to-one onto
			// placeOrder's parameters.
			new SubmitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "LimitOpen",
					username, code, buySell, lots, price, token);
		}
	}

	/** Puts the product's current price for the chosen side in the box. */
	class PriceTask extends AsyncTask<Void, Void, PriceData> {
		/**
		 * Field initialisers run when onCreateView creates the task, so the context is taken on
		 * the UI thread while the fragment is attached.
		 */
		private Context context = getActivity();
		private TradingApiClient client = new TradingApiClient(context, marketCode);

		@Override
		protected PriceData doInBackground(Void... v) {
			for (String line : client.getPriceLines()) {
				// As in the close screen, code plus "|" matches only this product's line.
				if (line.startsWith(code + "|")) {
					return new RecordParser().parsePrice(context, selected, line);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(PriceData p) {
			// Skipped when the fragment has been detached or a price is already held, so a late
			// reply never overwrites it.
			if (p != null && getActivity() != null && price == null) {
				// Opening a buy uses the buy price and a sell uses the sell price, the reverse of
				// a close.
				priceEdit.setText(TradingKeys.FORMAT_2_DECIMALS.format(Double.parseDouble(
						"0".equals(buySell) ? p.getPriceTTJbuy() : p.getPriceTTJsell())));
			}
		}
	}

	class SubmitTask extends AsyncTask<String, Void, String> {
		private TradingApiClient client = new TradingApiClient(getActivity(), marketCode);

		@Override
		protected String doInBackground(String... o) {
			return client.placeOrder(o[0], o[1], o[2], o[3], o[4], o[5], o[6]);
		}

		@Override
		protected void onPostExecute(String reply) {
			// The reply can arrive after the fragment has left its activity; in that case nothing
			// is shown.
			if (getActivity() == null) {
				return;
			}
			String s = new ResultParser().parseMessage(reply);
			Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
			// Any other message leaves the form open so the order can be changed and resent.
			if ("PlaceOrder ok.".equalsIgnoreCase(s)) {
				Intent intent = new Intent("android.intent.action.fx678trading.tmainchangehost");
				intent.putExtra("changehost", "limitopenok");
				getActivity().sendBroadcast(intent);
				getActivity().finish();
			}
		}
	}
}
