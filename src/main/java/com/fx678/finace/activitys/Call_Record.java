/*
 * Quote list screen that keeps the display on and, on every resume, replaces its list with a fresh
 * CallRecordListFragment for a fixed selection code. The fragment reports loading through
 * LoadListener, which shows and hides the progress bar. It reports a tapped quote through
 * onPriceSelected, which opens PriceFA with that quote's fields as extras. Back and the toolbar up
 * arrow both close the screen.
 */
package com.fx678.finace.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.customprice.db.CustomPriceDao;
import com.fx678.finace.fragments.CallRecordListFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.xibushiyou.finace.R;

import java.util.List;
import java.util.Map;

/**
 * 报价列表页面
 * 
 */
public class Call_Record extends ActionBarActivity implements LoadListener, CallRecordListFragment.OnPriceSelectedListener {
	/**
	 * Built with this activity in the field initializer, so it is bound to the thread that creates
	 * the activity; sendMessage posts to it.
	 */
	private Handler handler = new CallRecordHandler(this);
	private SharedPreferences settingsPrefs;
	private SharedPreferences prefs;
	private List<Map<String, String>> records;
	private String selectedCode, pendingCode;
	private String[] tabTitles;
	private ProgressBar pb;
	private boolean[] flags;
	private String[] tabCodes;

	@Override
	protected void onStart() {
		super.onStart();
		// 添加Google Analytics
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// 添加Google Analytics
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_record);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Toolbar toolbar = (Toolbar)findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		pb = (ProgressBar) findViewById(R.id.pb);
		
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Reloading on each resume rebuilds the list, including when returning from PriceFA.
		reload();
	}

	final void reload() {
		initSelection();

		showFragment(selectedCode, 0);
	}

	private void initSelection() {
		CustomPriceDao cdDao=new CustomPriceDao(this);
		// The selection is a fixed pipe-separated code string, passed to the fragment as it
		// stands.
		selectedCode = "DZCE|DZO100";
		if (selectedCode.equals("") || selectedCode == null) {
			// An empty selection is reported to the handler as message 917 instead of loading a
			// list.
			sendMessage(917);
		}
	}
	
	private void showFragment(String selected, int exchange) {
		CallRecordListFragment fragment = new CallRecordListFragment();
		// The fragment receives the selection, exchange index and controller name through its
		// arguments Bundle, which is kept when the fragment is recreated.
		Bundle args = new Bundle();
		args.putString("selected", selected);
		args.putInt("ex", exchange);
		args.putString("controller", "custom");
		fragment.setArguments(args);
		FragmentManager mgr = getSupportFragmentManager();
		FragmentTransaction ft = mgr.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// replace swaps out whatever fragment the container holds, so repeated reloads never stack
		// lists; without addToBackStack, back does not step through old lists.
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	// 当选中报价时
	@Override
	public void onPriceSelected(String code,String name,
			  String selected,String exchange,String decimal,String last,
			  String open,String high,String low,String lastClose,
			  String updown,String updownRate,String time,String pStart,
			  String pMiddle,String pEnd,String pDraw) {
		Intent intent;
		// Quote fields are forwarded under lower-case keys such as lastclose, updownrate and
		// p_start, so the detail screen must read them by those exact names.
		intent = new Intent(this, PriceFA.class);
		intent.putExtra("code", code);
		intent.putExtra("name", "天贸油");
		intent.putExtra("selected", selected);
		intent.putExtra("ex", exchange);
		intent.putExtra("decimal", decimal);
		intent.putExtra("last", last);
		intent.putExtra("open", open);
		intent.putExtra("high", high);
		intent.putExtra("low", low);
		intent.putExtra("lastclose", lastClose);
		intent.putExtra("updown", updown);
		intent.putExtra("updownrate", updownRate);
		intent.putExtra("time", time);
		intent.putExtra("p_start", pStart);
		intent.putExtra("p_middle", pMiddle);
		intent.putExtra("p_end", pEnd);
		intent.putExtra("p_draw", pDraw);
		startActivity(intent);
	}

	private void sendMessage(int what) {
		// Sends an empty message carrying only the what code; it is handled later on the handler's
		// thread, not inside this call.
		handler.sendEmptyMessage(what);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	@Override
	public void onLoadStart() {
		// Shown while the list fragment loads and hidden again in onFinish, so each onLoadStart
		// needs a matching onFinish.
		pb.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed(){
		// Closes directly instead of using the default back handling, so no fragment back stack is
		// popped first.
		finish();
	}

}
