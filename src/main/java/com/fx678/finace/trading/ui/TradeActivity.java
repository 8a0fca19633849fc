/*
 * The order data tab shows the account fragment and two lists, open positions and pending orders.
 * While the tab is resumed, a TimerTask reloads both record sets every 4 s and posts 902 to
 * handler for the UI thread. refreshLists turns the records into rows and keeps positions aligned
 * with them. Tapping a position builds the extras TCloseOrderA reads and shows a menu whose
 * entries depend on whether a limit close is pending. Cancelling goes through CancelTask's
 * DeleteOrder, then a one-off reload.
 */
package com.fx678.finace.trading.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fx678.finace.trading.network.RecordParser;
import com.fx678.finace.trading.network.ResultParser;
import com.fx678.finace.trading.network.TradingApiClient;
import com.fx678.finace.trading.storage.OrderInfo;
import com.fx678.finace.trading.storage.PendingOrderInfo;
import com.fx678.finace.trading.tactivitys.TCloseOrderA;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The order data tab (明细) of TMainA: the account, the open positions (record type "1") and the
 * pending orders (type "2"), reloaded every 4 seconds while shown. A tapped position opens its
 * menu: market or limit close, refresh, and the cancel of a pending limit close.
 */
public class TradeActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
	private String username;
	private String token;
	private String marketCode;
	private ListView positionList;
	private ListView pendingList;
	/**
	 * Each load on the timer thread replaces these whole; refreshLists reads them.
	 */
	private List<String> positionLines = new ArrayList<String>();
	private List<String> pendingLines = new ArrayList<String>();
	/**
	 * Parsed positions, indexed like positionList's rows, so a tapped row index picks its record.
	 */
	private List<OrderInfo> positions = new ArrayList<OrderInfo>();
	/**
	 * One timer thread runs the loads one after another, so a one-off reload from the menu never
	 * overlaps the periodic one.
	 */
	private Timer timer = new Timer();
	private TimerTask loadTask;
	/**
	 * Created during construction on the main thread, so its messages are handled there.
	 */
	final Handler handler = new OrderDataHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_orderdata);
		username = getIntent().getStringExtra("username");
		token = getIntent().getStringExtra("token");
		marketCode = getIntent().getStringExtra("marketcode");
		positionList = (ListView) findViewById(R.id.position_lv);
		positionList.setOnItemClickListener(this);
		pendingList = (ListView) findViewById(R.id.pending_lv);
		// Only on first creation. After recreation the fragment manager restores the account
		// fragment, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment account = new AccountInfoFragment();
			Bundle args = new Bundle();
			args.putString("username", username);
			args.putString("marketcode", marketCode);
			account.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.account_container, account).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cancelled TimerTask can't be scheduled again, so each resume makes a new one. Delay 0
		// loads at once, then every 4000 ms.
		loadTask = new LoadTask();
		timer.schedule(loadTask, 0, 4000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the task is cancelled; the timer stays usable for the next resume and for one-off
		// reloads.
		loadTask.cancel();
	}

	@Override
	public void onBackPressed() {
		// The tab sits inside a parent activity, which handles Back for the whole tab host.
		getParent().onBackPressed();
	}

	class LoadTask extends TimerTask {
		@Override
		public void run() {
			TradingApiClient client = new TradingApiClient(TradeActivity.this, marketCode);
			// Type "1" fetches open positions and "2" pending orders; both are fetched before the
			// single 902 message.
			positionLines = client.getOrderLines(username, "1");
			pendingLines = client.getOrderLines(username, "2");
			handler.sendEmptyMessage(902);
		}
	}

	/** Rebuilds both lists from the records last loaded. */
	void refreshLists() {
		RecordParser parser = new RecordParser();
		List<String> positionRows = new ArrayList<String>();
		positions = new ArrayList<OrderInfo>();
		for (String line : positionLines) {
			// Only lines with "|" after their first character count as records, so an empty line
			// or one starting with "|" is skipped.
			if (line.indexOf("|") > 0) {
				OrderInfo p = parser.parseOrderInfo(line);
				positions.add(p);
				positionRows.add(p.getCode() + " " + direction(p.getBuySell()) + " " + p.getUnits() + "手  开仓 "
						+ p.getKeepPrice() + "  现价 " + p.getLastPrice() + "  盈亏 " + p.getFloatPl());
			}
		}
		List<String> pendingRows = new ArrayList<String>();
		for (String line : pendingLines) {
			if (line.indexOf("|") > 0) {
				PendingOrderInfo o = parser.parsePendingOrderInfo(line);
				// Order type "LimitClose" is labelled as a limit close; every other type as a
				// limit open.
				pendingRows.add(("LimitClose".equals(o.getOrderType()) ? "指价平仓 " : "指价建仓 ") + o.getCode() + " "
						+ direction(o.getBuySell()) + " " + o.getUnits() + "手  指定价 " + o.getLimitPrice());
			}
		}
		positionList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, positionRows));
		pendingList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pendingRows));
	}

	private static String direction(String buySell) {
		return "0".equals(buySell) ? "买" : "卖";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderInfo p = positions.get(position);
		Intent intent = new Intent(this, TCloseOrderA.class);
		intent.putExtra("username", username);
		intent.putExtra("token", token);
		intent.putExtra("marketcode", marketCode);
		intent.putExtra("code", p.getCode());
		intent.putExtra("ticketid", p.getTicketId());
		intent.putExtra("buysell", p.getBuySell());
		intent.putExtra("units", p.getUnits());
		intent.putExtra("keepprice", p.getKeepPrice());
		// A position with a pending limit close (its limit price set) can have that order cancelled.
		boolean closing = Double.parseDouble(p.getLimitPrice()) > 0;
		// State 3 marks a pending limit close and adds a fourth menu entry to cancel it; otherwise
		// the state is 1.
		TradeActionMenu menu = new TradeActionMenu(intent, p, closing ? 3 : 1);
		new AlertDialog.Builder(this).setTitle(p.getCode())
				.setItems(closing ? new String[]{"市价平仓", "指价平仓", "刷新", "撤销指价平仓"}
						: new String[]{"市价平仓", "指价平仓", "刷新"}, new CloseOrderClickListener(menu))
				.show();
	}

	/**
	 * The menu of one position. State 1: no limit close pending; 3: one is pending. The primary
	 * action reloads the lists, the secondary cancels the pending limit close.
	 */
	class TradeActionMenu {
		final Intent intent;
		final Activity activity = TradeActivity.this;
		final int state;
		final OrderInfo position;

		TradeActionMenu(Intent intent, OrderInfo position, int state) {
			this.intent = intent;
			this.position = position;
			this.state = state;
		}

		void primaryAction() {
			// A one-off reload on the same timer, queued behind any load already running.
			timer.schedule(new LoadTask(), 0);
		}

		void secondaryAction() {
			new CancelTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
		}
	}

	class CancelTask extends AsyncTask<OrderInfo, Void, String> {
		private TradingApiClient client = new TradingApiClient(TradeActivity.this, marketCode);

		@Override
		protected String doInBackground(OrderInfo... p) {
			// DeleteOrder names the pending close by the position's ticket id and sends its limit
			// price with it.
			return client.placeOrder("DeleteOrder", username, p[0].getCode(), p[0].getBuySell(), p[0].getUnits(),
					p[0].getLimitPrice(), token, p[0].getTicketId());
		}

		@Override
		protected void onPostExecute(String reply) {
			Toast.makeText(TradeActivity.this, new ResultParser().parseMessage(reply), Toast.LENGTH_SHORT).show();
			// After any reply, success or failure, the lists reload once so the change shows
			// straight away.
			timer.schedule(new LoadTask(), 0);
		}
	}
}
