/*
 * Shows the ticks pushed for one instrument as "time    last price" lines, with the newest at the
 * top. The first onCreateView reads the code, ex and name arguments and builds the list. Each
 * onResume creates and starts a PriceSubscriber for that code, passing it the activity as
 * MessageCallback, the formatter and the handler, and onPause stops it. Because onCreateView runs
 * before onResume, code is set by the time the subscriber is built. The activity must implement
 * MessageCallback, or the cast in onAttach throws ClassCastException.
 */
package com.fx678.finace.kline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.quote.PriceSubscriber;
import com.fx678.finace.utils.AppUtils;
import com.fx678.finace.utils.PriceFormatter;
import com.xibushiyou.finace.R;

/**
 * K线页面的分笔：推送来的每一笔（时间、最新价），新的在上
 */
public class OptionalListFragment extends Fragment {

	String code, name, exchange;
	SharedPreferences optionalPrefs;
	private MessageCallback udpListener;
	private PriceSubscriber quoteClient;
	private PriceFormatter priceUtils = new PriceFormatter();
	private ListView tickList;
	private ArrayAdapter<String> tickAdapter;
	/**
	 * The handler is passed to each PriceSubscriber and is also used by postMessage, so both send
	 * their messages through it.
	 */
	final Handler handler = new AddFavoriteHandler(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		udpListener = (MessageCallback) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new subscriber is built on every resume rather than kept, so each start in onResume is
		// paired with the stop in the matching onPause.
		quoteClient = new PriceSubscriber(code, udpListener, priceUtils, handler);
		AppUtils.init();
		quoteClient.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		quoteClient.stop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list is built once and kept, so switching tabs does not lose the ticks.
		if (tickList == null) {
			code = getArguments().getString("code");
			exchange = getArguments().getString("ex");
			name = getArguments().getString("name");
			optionalPrefs = getActivity().getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS);
			tickAdapter = new ArrayAdapter<String>(getActivity(), R.layout.yb_tickitem);
			tickList = new ListView(getActivity());
			tickList.setAdapter(tickAdapter);
		}
		// The kept ListView can still be attached to the container of an earlier view, and
		// returning it while it has a parent would throw IllegalStateException, so it is detached
		// first.
		if (tickList.getParent() != null) {
			((ViewGroup) tickList.getParent()).removeView(tickList);
		}
		return tickList;
	}

	void postMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	void updatePrice(PriceData priceData) {
		// Prices for other codes are ignored, so a shared feed only adds ticks for this
		// instrument.
		if (code.equals(priceData.getPrice_code())) {
			// Inserting at index 0 keeps the newest tick first; for example, a new price is shown
			// above every earlier line as the formatted quote time, four spaces and the last
			// price.
			tickAdapter.insert(priceUtils.formatTime(priceData.getPrice_quotetime()) + "    "
					+ priceData.getPrice_last(), 0);
		}
	}
}
