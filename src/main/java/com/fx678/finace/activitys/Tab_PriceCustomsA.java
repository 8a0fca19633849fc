/*
 * Hosts the custom watch list by showing it in a PriceListFragment. On every resume it reads the
 * saved "ex|code" list from CustomPriceDao and mirrors it and the names into the shared
 * "optionaldata" preferences. It then replaces the fragment container with a new PriceListFragment
 * for that list, posting 917 to the handler when the list is empty. Picking a price in the
 * fragment opens PriceFA with the quote's fields, and the edit flow ends in showList, which
 * deletes dropped items from the database and reloads. The fragment's load callbacks show and hide
 * the progress bar.
 */
package com.fx678.finace.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.customprice.db.CustomPriceDao;
import com.fx678.finace.fragments.PriceListFragment;
import com.xibushiyou.finace.R;

import java.util.List;
import java.util.Map;

public class Tab_PriceCustomsA extends ActionBarActivity implements LoadListener,
		PriceListFragment.OnPriceSelectedListener {

	String[] codeList;

	private SharedPreferences prefs;
	/**
	 * 产品编号
	 */
	private String selectedCode;
	private String selectedExchange;// 交易所编号

	private Handler handler = new CustomsMessageHandler(this);
	private List<Map<String, String>> selectedRows;
	boolean[] checkedItems;
	String[] nameList;
	/**
	 * Comma-separated codes and names that showDeleteDialog splits; both must be set before the
	 * dialog opens, or split fails on null.
	 */
	String customCodes, customNames;
	private SharedPreferences codePrefs;
	private ProgressBar progressBar;

	@Override
	protected void onStart() {
		// GA
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this); // for GA
		// GA end
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this); // for GA
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_customs);
		// Keeps the screen on while this page is showing.
		getWindow().addFlags(
				LayoutParams.FLAG_KEEP_SCREEN_ON);

		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

		setSupportActionBar(toolbar);
		// Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.pb);
		codePrefs = getSharedPreferences("optionaldata", MODE_MULTI_PROCESS);
		findViewById(R.id.editbtn).setOnClickListener(new CustomsEditClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume rebuilds the fragment so the list matches the database.
		reloadData();
	}

	/**
	 * 加载自选数据
	 */
	final void reloadData() {
		loadSelectedCode();

		addQuoteFragment(selectedCode, 0);
	}

	/**
	 * 取得自选行情代码
	 * 
	 */
	private void loadSelectedCode() {
		CustomPriceDao db = new CustomPriceDao(this);
		// Returns the items joined by commas in ex|code form, the same form showList splits.
		selectedCode = db.listCodeEx();
		// 编辑框从 optionaldata 读取自选的 ex|code 与名称
		codePrefs.edit().putString("PA_CUSTOMS", selectedCode)
				.putString("PA_CUSTOMS_NAME", db.listNames()).commit();
		db.close();
		if (selectedCode.equals("") || selectedCode == null) {// 没设置过自选行情
			sendMessage(917);
		}
	}

	/**
	 * 添加行情fragment
	 */
	private void addQuoteFragment(String selected, int ex) {
		// A new fragment replaces the old one each time, so its arguments always reflect the
		// latest list; ex is 0 in every call here and "custom" is passed as the controller.
		Fragment fragment = new PriceListFragment();
		Log.d("PriceCustoms", "addFragment:selected===" + selected + "     " + "ex==="
				+ ex);
		Bundle args = new Bundle();
		args.putString("selected", selected);
		args.putInt("ex", ex);
		args.putString("controller", "custom");
		fragment.setArguments(args);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	@Override
	public void onPriceSelected(String code, String name, String selected,
			String ex, String decimal, String last, String open, String high,
			String low, String lastclose, String updown, String updownrate,
			String time, String price_start, String price_middle,
			String price_end, String price_draw) {

			Intent intent = new Intent(this,
					PriceFA.class);
			// Each quote field goes into an extra named after its argument, except the four price_
			// values, which use p_ keys.
			intent.putExtra("code", code);
			intent.putExtra("name", name);
			intent.putExtra("selected", selected);
			intent.putExtra("ex", ex);
			intent.putExtra("decimal", decimal);
			intent.putExtra("last", last);
			intent.putExtra("open", open);
			intent.putExtra("high", high);
			intent.putExtra("low", low);
			intent.putExtra("lastclose", lastclose);
			intent.putExtra("updown", updown);
			intent.putExtra("updownrate", updownrate);
			intent.putExtra("time", time);
			intent.putExtra("p_start", price_start);
			intent.putExtra("p_middle", price_middle);
			intent.putExtra("p_end", price_end);
			// The fragment's price_draw value is passed under the key "p_draw", which the receiving
			// page must read by that name.
			intent.putExtra("p_draw", price_draw);
			startActivity(intent);
	}

	/**
	 * 弹出框，删除自选行情
	 */
	void showDeleteDialog() {
		// Each call splits the current strings and starts with every box unticked; the dialog
		// ticks entries of checkedItems in place.
		codeList = customCodes.split(",");
		nameList = customNames.split(",");
		checkedItems = new boolean[codeList.length];
		new AlertDialog.Builder(this).setTitle("选择需要删除的自选行情")
				.setMultiChoiceItems(nameList, checkedItems, new CustomsMultiChoiceListener(this))
				.setPositiveButton("删除", new CustomsSaveClickListener(this))
				.setNegativeButton("取消", new DismissClickListener(this)).show();
	}

	/**
	 * 编辑后保存的自选(ex|code,...)：删去数据库中不在其中的品种，再重新加载
	 */
	void showList(String codes) {
		CustomPriceDao db = new CustomPriceDao(this);
		// Commas are added around both sides so only whole entries match: kept "x|a,y|b" becomes
		// ",x|a,y|b,", which contains ",y|b," but not ",y|bb,". A dropped item is deleted by the
		// text after its first "|", so "y|bb" deletes code "bb", and an item with no "|" is passed
		// whole.
		for (String item : db.listCodeEx().split(",")) {
			if (!("," + codes + ",").contains("," + item + ",")) {
				db.deleteByCode(item.substring(item.indexOf("|") + 1));
			}
		}
		db.close();
		// Reloading rebuilds the fragment from the reduced database list.
		reloadData();
	}

	void sendMessage(int what) {
		handler.sendEmptyMessage(what);// 发送消息
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

    @Override
    public void onLoadStart() {
        // Called through LoadListener when the fragment starts loading; onFinish hides the bar
        // again.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed(){
        // Back closes the page directly.
        finish();
    }
}
