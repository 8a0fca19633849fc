/*
 * Shows one instrument, given in the intent extras, under two tabs: PriceChartFragment and
 * KLineFragment, both built with the full extras bundle. Tab changes go to TabAnimationListener,
 * and inAnimation and outAnimation supply 200 ms fades between half and full opacity. The add
 * button asks for confirmation; the save started by AddOptionalListener reports back through
 * notifyOptionalResult, and handler turns the code into a toast. The LoadListener callbacks show
 * and hide the progress bar.
 */
package com.fx678.finace.m2002.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.fragments.KLineFragment;
import com.fx678.finace.fragments.PriceChartFragment;
import com.xibushiyou.finace.R;

/**
 * 美元指数行情：分时与K线两个标签页（切换时淡入淡出），可加入我的自选。
 */
public class M2002PriceFA extends FragmentActivity implements LoadListener, MessageCallback {

	/**
	 * Parallel to tabNames: index i gives a tab's fragment and its label, so both arrays must keep
	 * the same length.
	 */
	private Class<?>[] tabFragmentClasses = {PriceChartFragment.class, KLineFragment.class};
	private String[] tabNames = {"分时", "K线"};
	SharedPreferences preferences;
	String code, codeName, exchangeCode, optionalSelected;
	FragmentTabHost tabHost;
	View currentTabView, lastTabView;
	private ProgressBar progressBar;
	/** 915 added to the optional list, 916 already in it. */
	final Handler handler = new OptionalResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2002_price);
		// Starting without extras makes this null and the next line throw; PriceOpenTask supplies
		// them.
		Bundle extras = getIntent().getExtras();
		code = extras.getString("code");
		exchangeCode = extras.getString("ex");
		codeName = extras.getString("name");
		optionalSelected = extras.getString("selected");
		preferences = getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS);
		((TextView) findViewById(R.id.title)).setText(codeName);
		progressBar = (ProgressBar) findViewById(R.id.pb);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab.
		tabHost.setup(this, getSupportFragmentManager(), R.id.m2002_tabcontent);
		for (int i = 0; i < tabFragmentClasses.length; i++) {
			// the charts read the same arguments as on the price screen
			tabHost.addTab(tabHost.newTabSpec(tabNames[i]).setIndicator(tabNames[i]), tabFragmentClasses[i], extras);
		}
		tabHost.setOnTabChangedListener(new TabAnimationListener(this));
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backbtn:
				finish();
				break;
			case R.id.addbtn:
				new AlertDialog.Builder(this).setTitle("提示").setMessage("确认要添加到我的自选吗？")
						.setPositiveButton("确认", new AddOptionalListener(this))
						.setNegativeButton("取消", new DismissDialogListener(this)).create().show();
				break;
		}
	}

	/** Called by OptionalSaveTask on its own thread. */
	void notifyOptionalResult(int what) {
		// handler was created with the activity on the UI thread, so its toasts run there
		// whichever thread calls this.
		handler.sendEmptyMessage(what);
	}

	Animation inAnimation() {
		Animation a = new AlphaAnimation(0.5f, 1.0f);
		a.setDuration(200);
		a.setInterpolator(new AccelerateInterpolator());
		return a;
	}

	Animation outAnimation() {
		Animation a = new AlphaAnimation(1.0f, 0.5f);
		a.setDuration(200);
		a.setInterpolator(new AccelerateInterpolator());
		return a;
	}

	/** The charts show the pushed quotes through their own handlers. */
	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		progressBar.setVisibility(View.GONE);
	}
}
