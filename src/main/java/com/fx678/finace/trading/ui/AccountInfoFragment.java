/*
 * Fetches the user's account figures every 4000 ms while the fragment is resumed and shows them in
 * eight text views. On the Timer's background thread, AccountTask asks TradingApiClient for the
 * raw user data, stores it in accountInfo and posts message 902. AccountInfoHandler receives 902
 * on its own thread and calls loadAccount, which parses the text with RecordParser and fills the
 * views. onCreateView must run before onResume, because it builds the timer, client and parser
 * that the task uses.
 */
package com.fx678.finace.trading.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finace.trading.storage.AccountInfo;
import com.fx678.finace.utils.ProgressHelper;
import com.fx678.finace.trading.network.RecordParser;
import com.fx678.finace.trading.network.TradingApiClient;
import com.xibushiyou.finace.R;

import java.util.Timer;
import java.util.TimerTask;

public class AccountInfoFragment extends Fragment {
	private TextView nameTxt;
	private TextView currentequityTxt;
	private TextView floatplTxt;
	private TextView availablemarginTxt;
	private TextView usedmarginTxt;
	private TextView frozenmarginTxt;
	private TextView frozencommissionTxt;
	private TextView riskrateTxt;

	private TradingApiClient client;
	private Timer timer;
	private TimerTask timerTask;
	private ProgressHelper progressHelper;
	private RecordParser parser;
	/**
	 * Holds the latest raw reply. It is written on the timer thread and read later, when the
	 * handler processes 902.
	 */
	String accountInfo;
	private String username;
	private String marketCode;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * fragment, so showAccount runs on that thread rather than on the timer thread.
	 */
	final Handler handler = new AccountInfoHandler(this);

	void loadAccount(String userData) {
		AccountInfo info = parser.parseAccountInfo(userData);
		showAccount(info);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume makes a new task, because a TimerTask that has been cancelled cannot be
		// scheduled again. The delay of 0 makes the first fetch immediate, and later fetches
		// follow every 4000 ms.
		timerTask = new AccountTask();
		timer.schedule(timerTask, 0, 4000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the task is cancelled. The Timer and its thread stay alive, so the next onResume
		// can schedule on the same Timer.
		timerTask.cancel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		progressHelper = new ProgressHelper();
		// The arguments bundle must carry "username" and "marketcode". The username is sent with
		// every fetch, and the market code selects the client's market.
		username = getArguments().getString("username");
		marketCode = getArguments().getString("marketcode");
		View v = inflater.inflate(R.layout.t_userdataf, container, false);
		nameTxt = ((TextView) v.findViewById(R.id.name));
		currentequityTxt = ((TextView) v.findViewById(R.id.currentequity));
		floatplTxt = ((TextView) v.findViewById(R.id.floatpl));
		availablemarginTxt = ((TextView) v.findViewById(R.id.availablemargin));
		usedmarginTxt = ((TextView) v.findViewById(R.id.usedmargin));
		frozenmarginTxt = ((TextView) v.findViewById(R.id.frozenmargin));
		frozencommissionTxt = ((TextView) v.findViewById(R.id.frozencommission));
		riskrateTxt = ((TextView) v.findViewById(R.id.riskrate));
		timer = new Timer();
		timerTask = new AccountTask();
		client = new TradingApiClient(getActivity(), marketCode);
		parser = new RecordParser();

		return v;
	}

	private void showAccount(AccountInfo a) {
		nameTxt.setText(a.getName());
		currentequityTxt.setText(a.getEquity());
		floatplTxt.setText(a.getFloatPl());
		availablemarginTxt.setText(a.getAvailableMargin());
		usedmarginTxt.setText(a.getUsedMargin());
		frozenmarginTxt.setText(a.getFrozenMargin());
		frozencommissionTxt.setText(a.getFrozenCommission());
		riskrateTxt.setText(a.getRiskRate());
	}

	// 定时刷新账户信息
	class AccountTask extends TimerTask {

		@Override
		public void run() {
			// The network call runs here, off the handler's thread. Its result is passed through
			// the field rather than inside the message.
			accountInfo = client.getUserData(username);
			handler.sendEmptyMessage(902);
		}
	}
}
