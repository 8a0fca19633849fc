/*
 * Shows a refreshing list of trading prices with buy and sell buttons. onCreateView reads the
 * "selected", "ex" and "marketcode" arguments and creates the Timer. onResume schedules
 * PriceRefreshTask, which on the Timer thread loads and parses price lines, swaps in a new list
 * and posts message 902 to the handler; onPause cancels it. buildRows turns the current list into
 * display rows for the adapter. A tap on a row's buy or sell area reports the product to the host
 * activity, which must implement OnPriceSelectedListener.
 */
package com.fx678.finace.trading.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.trading.network.RecordParser;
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

public class PriceListFragment extends Fragment {
	// timer
	private Timer timer;
	/**
	 * Replaced on every onResume because a TimerTask that was cancelled or already scheduled
	 * cannot be scheduled again; Timer.schedule would throw IllegalStateException.
	 */
	private TimerTask refreshTask;
	// adapter
	private PriceListAdapter adapter;
	// views
	private ProgressBar progressBar;
	private ListView listView;
	// data
	private List<Map<String, Object>> rows;
	private List<PriceData> prices;
	// color
	private int[] colorPair = {0xe1151515, 0xe10f0f0f};
	private LayoutInflater inflater;
	private int greenColor;

	private PriceData selectedPrice;
	private String selectedCode;
	private int exchange = 0;
	OnPriceSelectedListener listener;
	private String marketCode;
	private PriceFormatter numberParser = new PriceFormatter();
	/**
	 * Target of message 902, which PriceRefreshTask sends from the Timer thread after each load.
	 */
	final Handler handler = new PriceRefreshHandler(this);

	/**
	 * Implemented by the host activity. Exchange and position arrive as strings, and type is "0"
	 * for the buy area and "1" for the sell area.
	 */
	public interface OnPriceSelectedListener {
		public void onPriceSelected(String productCode, String productName,
									String selectedCode, String exchange, String decimal,
									String position, String type);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops further ticks from this task; the Timer thread itself keeps running, so onResume
		// can schedule a fresh task on it.
		refreshTask.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshTask = new PriceRefreshTask();
		// The first load runs at once, then every 4000 ms with fixed delay, so a slow load pushes
		// later ones back.
		timer.schedule(refreshTask, 0, 4000);
	}

	private void bindViews(View v) {
		progressBar = (ProgressBar) v.findViewById(R.id.pb);
		listView = (ListView) v.findViewById(R.id.priceListView);
		adapter = new PriceListAdapter();
		listView.setAdapter(adapter);
	}

	class PriceRefreshTask extends TimerTask {
		public void run() {
			loadPrices(selectedCode);
			handler.sendEmptyMessage(902);
		}
	}

	private ArrayList<String> rawItems;

	/**
	 * A new list is filled and then put in place whole, so readers on the main thread never see it
	 * empty or part-filled during a load.
	 */
	private void loadPrices(String refCode) {
		List<PriceData> prices = new ArrayList<PriceData>();
		TradingApiClient loader = new TradingApiClient(getActivity(),marketCode);
		rawItems = loader.getPriceLines();
		// When getPriceLines returns null, the published list is empty.
		if (rawItems != null) {
			RecordParser parser = new RecordParser();
			for (String item : rawItems) {
				// Keeps only lines with a pipe after the first character: "AU|..." is parsed,
				// while a line starting with "|" or without one is skipped.
				if (item.indexOf("|") > 0) {
					prices.add(parser.parsePrice(getActivity(),refCode, item));
				}
			}
		}
		this.prices = prices;
	}

	/**
	 * Must run on the main thread since it touches views, and returns early once the fragment is
	 * detached. It reads this.prices once into a local, so a swap by the Timer thread mid-loop
	 * does not change the list being walked.
	 */
	public void buildRows() {
		if (getActivity() == null)
			return;
		progressBar.setVisibility(View.GONE);
		List<PriceData> prices = this.prices;
		rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < prices.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			PriceData entity = prices.get(i);

			// Uses two decimals unless the price's decimal field is "0" to "4". For example, "3"
			// with a buy of "1234.5" shows "1234.500"; null or any other value keeps two.
			DecimalFormat localDf = Const.TWO_DECIMALS;
			if (entity.getPrice_Decimal() != null) {
				if ("0".equals(entity.getPrice_Decimal())){
					localDf = Const.ZERO_DECIMALS;

				}
				else if ("1".equals(entity.getPrice_Decimal()))
					localDf = Const.ONE_DECIMAL;
				else if ("2".equals(entity.getPrice_Decimal()))
					localDf = Const.TWO_DECIMALS;
				else if ("3".equals(entity.getPrice_Decimal()))
					localDf = Const.THREE_DECIMALS;
				else if ("4".equals(entity.getPrice_Decimal()))
					localDf = Const.FOUR_DECIMALS;
			}

			map.put("Name", entity.getPrice_name());
			map.put("Code", entity.getPrice_code());
			map.put("QuoteTime", entity.getPrice_quotetime());
			// Float.parseFloat throws on a field that is not a number, which ends buildRows before
			// the adapter is notified.
			map.put("Buy", String.valueOf(localDf.format(Float
					.parseFloat(entity.getPriceTTJbuy()))));
			map.put("Sell", String.valueOf(localDf.format(Float
					.parseFloat(entity.getPriceTTJsell()))));

			map.put("High", String.valueOf(localDf.format(Float
					.parseFloat(entity.getPrice_high()))));
			map.put("Low", String.valueOf(localDf.format(Float.parseFloat(entity
					.getPrice_low()))));

			rows.add(map);
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}



	/**
	 * Captures a row position and side at bind time, and looks the product up in the current list
	 * only when tapped.
	 */
	class PriceItemClickListener implements View.OnClickListener {
		private int position;
		private String type;

		public PriceItemClickListener(int position, String type) {
			super();
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			List<PriceData> prices = PriceListFragment.this.prices;
			// The list may have been swapped for a shorter one since the row was bound, so an
			// out-of-range position is ignored.
			if (this.position < prices.size()) {
				PriceData entity = prices.get(position);

				listener.onPriceSelected(entity.getPrice_code(),
						entity.getPrice_name(), selectedCode, "" + exchange,
						entity.getPrice_Decimal(), "" + position, type);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnPriceSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnItemSelectedListener");
		}
	}

	private class PriceListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows until buildRows has run once.
			return rows != null ? rows.size() : 0;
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
		public View getView(int pos, View v, ViewGroup parent) {
			PriceViewHolder holder = null;

			// Inflates and caches child views only for a new row view; a recycled view brings its
			// holder via the tag.
			if (v == null) {
				holder = new PriceViewHolder();
				v = inflater.inflate(R.layout.t_priceitemgg, null);

				holder.nameView = (TextView) v.findViewById(R.id.name);
				holder.lowView = (TextView) v.findViewById(R.id.low);
				holder.highView = (TextView) v.findViewById(R.id.high);
				holder.openView = (TextView) v.findViewById(R.id.open);
				holder.buyView = (TextView) v.findViewById(R.id.buy);
				holder.sellView = (TextView) v.findViewById(R.id.sell);
				holder.buyLayout = (LinearLayout) v.findViewById(R.id.item_buy);
				holder.sellLayout = (LinearLayout) v
						.findViewById(R.id.item_sell);
				v.setTag(holder);
			} else {
				holder = (PriceViewHolder) v.getTag();
			}
			// Listeners are set on every bind, so a recycled view reports its new position rather
			// than the old one.
			holder.buyLayout.setFocusable(false);
			holder.buyLayout.setOnClickListener(new PriceItemClickListener(pos,
					"0"));
			holder.sellLayout.setFocusable(false);
			holder.sellLayout.setOnClickListener(new PriceItemClickListener(
					pos, "1"));

			String upDown = (String) rows.get(pos).get("UpDown");
			String code = (String) rows.get(pos).get("Code");
			// A negative change colors low, high and open green, and a positive one red; zero
			// leaves low and high with whatever color the view already had.
			if (numberParser.toFloat(upDown) != 0) {
				if (numberParser.toFloat(upDown) < 0) {
					holder.lowView.setTextColor(greenColor);
					holder.highView.setTextColor(greenColor);
					holder.openView.setTextColor(greenColor);

					if (null != selectedPrice
							&& code.equals(selectedPrice.getPrice_code())) {
					}
				} else {
					holder.lowView.setTextColor(Color.RED);
					holder.highView.setTextColor(Color.RED);
					holder.openView.setTextColor(Color.RED);
					if (null != selectedPrice
							&& code.equals(selectedPrice.getPrice_code())) {
					}
				}
			}


			holder.nameView.setText((String) rows.get(pos).get("Name"));
			holder.buyView.setText((String) rows.get(pos).get("Buy"));
			holder.sellView.setText((String) rows.get(pos).get("Sell"));


			float lastPrice = numberParser.toFloat((String) rows.get(pos).get(
					"LastClose"));
			float price = numberParser.toFloat((String) rows.get(pos).get("Open"));
			// Open is red only when non-zero and above last close, e.g. 1801 against 1800;
			// otherwise it is green, overriding the color set above.
			if (price != 0 && price - lastPrice > 0) {
				holder.openView.setTextColor(Color.RED);
			} else {
				holder.openView.setTextColor(greenColor);
			}
			float high = numberParser.toFloat((String) rows.get(pos).get("High"));
			float low = numberParser.toFloat((String) rows.get(pos).get("Low"));

			String lastStr = (String) rows.get(pos).get("Last");

			holder.highView.setText((String) rows.get(pos).get("High"));
			holder.lowView.setText((String) rows.get(pos).get("Low"));

			if (numberParser.toFloat(lastStr) == 0) {
			}
			return v;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// getArguments() must carry "selected", "ex" and "marketcode". The Timer is created here,
		// so onResume relies on this having run first.
		selectedCode = getArguments().getString("selected");
		exchange = getArguments().getInt("ex");
		marketCode=getArguments().getString("marketcode");
		greenColor = Color.rgb(0x45, 0xa6, 0x0B);
		this.inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.t_pricelist_fg, container, false);
		bindViews(v);
		timer = new Timer();
		refreshTask = new PriceRefreshTask();
		return v;
	}

	private class PriceViewHolder {
		public TextView nameView;
		public TextView lowView;
		public TextView highView;
		public TextView openView;
		public TextView buyView;
		public TextView sellView;
		public LinearLayout buyLayout;
		public LinearLayout sellLayout;
	}
}
