/*
 * Tools list screen with a toolbar whose up arrow closes it. Umeng session tracking is paired
 * across onResume and onPause. Taps on the two tool rows are logged as Umeng events, then open
 * either the investment calculator web page through AdLauncher or the currency converter activity.
 */
package com.fx678.finace.a1003.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.fx678.finace.activitys.CurrencyConverterA;
import com.fx678.finace.utils.AdLauncher;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

/**
 * 工具大全
 * 【文件名】 A1003ListA
 * 【功能模块】 1003
 */
public class A1003ListA extends ActionBarActivity {

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1003_lista);
		Toolbar toolbar = (Toolbar)findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		// Only valid after setSupportActionBar, which makes the toolbar the action bar this call
		// reaches.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * 点击事件处理
	 */
	public void onClick(View v) {
		Intent intent;
		// Ids other than the two tool rows match no case and do nothing.
		switch (v.getId()) {
		case R.id.layout_a1003_cygj:
			MobclickAgent.onEvent(this, "M_TOOL");
			AdLauncher launcher = new AdLauncher();
			String url = "http://calculator.example/MobileToolCalculator/index.html";
			// The page title comes from a string resource, so it follows the app's localization.
			launcher.openWebPage(this, url, getResources().getString(R.string.a1003_list_touzixiaofei));
			break;
		case R.id.layout_a1003_hlhs:
			MobclickAgent.onEvent(this, "M_TOOL_FOREX");
			intent = new Intent(this, CurrencyConverterA.class);
			startActivity(intent);
			break;
		}
	}
}
