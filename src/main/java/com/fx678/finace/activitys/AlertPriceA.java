/*
 * Lets the user set up to three one-shot alerts for a quote: a price to rise to, a price to fall
 * to, and a percent change. The quote's code, exchange, name, decimal count and current values
 * arrive as Intent extras. Any alert already stored for the code is loaded to pre-check boxes and
 * prefill fields. Input watchers and check listeners are built with this activity. submit reads
 * the enabled flags and field texts, validates them against the current price, inserts or updates
 * the record through AlertPriceDao, and restarts AlertPriceS.
 */
package com.fx678.finace.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.data.AlertPrice;
import com.fx678.finace.database.AlertPriceDao;
import com.fx678.finace.services.AlertPriceS;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

/**
 * 价格预警页面
 * 
 */
public class AlertPriceA extends ActionBarActivity {
	private String code, exchange, name, decimalText, price, change, change100;
	private TextView nameTv, priceTv, changeTv, change100Tv;
	private EditText aboveEt, belowEt, change100Et;
	private CheckBox aboveCb, belowCb, change100Cb;
	/**
	 * Package-visible flags that submit uses to choose which alerts to validate and which states
	 * to save.
	 */
	boolean aboveEnabled, belowEnabled, change100Enabled;
	private int decimals;
	private AlertPriceDao db;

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
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertpricea);

		Toolbar toolbar = (Toolbar)findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		Intent i = getIntent();
		code = i.getStringExtra("code");
		exchange = i.getStringExtra("ex");
		name = i.getStringExtra("name");
		decimalText = i.getStringExtra("df");
        price = i.getStringExtra("price");
		change = i.getStringExtra("change");
		change100 = i.getStringExtra("change100");
		nameTv = (TextView) findViewById(R.id.name_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		changeTv = (TextView) findViewById(R.id.change_tv);
		change100Tv = (TextView) findViewById(R.id.change100_tv);

		nameTv.setText(name);
		priceTv.setText(price);
		changeTv.setText(change);
		change100Tv.setText(change100);

		// The df extra must hold an integer string, or parseInt throws and the screen fails to
		// open. The value sets how many decimals limitPriceDecimals allows.
		decimals = Integer.parseInt(decimalText);

		aboveEt = (EditText) findViewById(R.id.alertpriceabove_et);
		aboveEt.addTextChangedListener(new AbovePriceWatcher(this));
		belowEt = (EditText) findViewById(R.id.alertpricebelow_et);
		belowEt.addTextChangedListener(new BelowPriceWatcher(this));
		change100Et = (EditText) findViewById(R.id.alertpricechange100_et);
		change100Et.addTextChangedListener(new Change100TextWatcher(this));
		aboveCb = (CheckBox) findViewById(R.id.alertpriceabove_cb);
		aboveCb.setOnCheckedChangeListener(new AboveCheckListener(this));
		belowCb = (CheckBox) findViewById(R.id.alertpricebelow_cb);
		belowCb.setOnCheckedChangeListener(new BelowCheckListener(this));
		change100Cb = (CheckBox) findViewById(R.id.alertpricechange100_cb);
		change100Cb.setOnCheckedChangeListener(new Change100CheckListener(this));

		db = new AlertPriceDao(this);
		//先查看数据库里是否有这一条数据
		AlertPrice alertPrice = db.findByCode(code);
		// The DAO is closed right after the lookup and reopened in submit before writing.
		db.close();
		// A null code is treated as no stored alert, leaving the form empty; only alerts whose
		// saved state is on get their box checked and their value filled.
		if(alertPrice.getCode() != null){
			if(alertPrice.isAlertabove_state()){
				aboveCb.setChecked(true);
				aboveEt.setText(alertPrice.getAlertabove());
			}
			if(alertPrice.isAlertbelow_state()){
				belowCb.setChecked(true);
				belowEt.setText(alertPrice.getAlertbelow());
			}
			if(alertPrice.isAlertchange100_state()){
				change100Cb.setChecked(true);
				change100Et.setText(alertPrice.getAlertchange100());
			}
		}
	}

	/**
	 * Trims a price entry by deleting at most one character per call: a second leading zero, a
	 * leading dot, a digit beyond the allowed decimals, or the dot itself when decimals is 0.
	 * Example with decimals 2: "1.234" has pos 1 and 3 digits after the dot, so delete(4,5) leaves
	 * "1.23".
	 */
	final void limitPriceDecimals(Editable s) {
		String temp = s.toString();
		int pos = temp.indexOf(".");
		int pos0= temp.indexOf("0");
		// Checked before the dot rules, so "00.5" loses only one zero on this call and becomes
		// "0.5".
		if(pos0 == 0 && temp.indexOf("0",1)==1){
			s.delete(pos0+1, pos0+2);
		}else if (pos >= 0) {
			if(pos == 0){
				s.delete(0, 1);
			}else{
				if (decimals > 0) {
					int i = temp.length() - pos - 1;
					if (i > decimals) {
						s.delete(pos + decimals + 1, pos + decimals + 2);
					}
				}else{
					s.delete(pos, pos+1);
				}
			}
		}
	}

	/**
	 * Same dot rules as limitPriceDecimals, but with a fixed limit of two decimals and no
	 * leading-zero check. For example, "3.141" has 3 digits after the dot at pos 1, so delete(4,5)
	 * gives "3.14".
	 */
	final void limitTwoDecimals(Editable s) {
		String temp = s.toString();
		int pos = temp.indexOf(".");
		int pos0= temp.indexOf("0");
		if (pos >= 0) {
			if(pos == 0){
				s.delete(0, 1);
			}else{
				int i = temp.length() - pos - 1;
				if (i > 2) {
					s.delete(pos+3, pos+4);
				}
			}
		}
	}

	/**
	 * 点击事件
	 * @param v
	 */
	public void onClick(View v) {
		// The yes button saves, while no and the back button both leave without saving.
		switch (v.getId()) {
		case R.id.yes:
			submit();
			break;
		case R.id.no:
			finish();
			break;
		case R.id.backbtn:
			finish();
			break;
		}
	}

	private void submit(){
		String aboveText = aboveEt.getText().toString().trim();
		String belowText = belowEt.getText().toString().trim();
		String change100Text = change100Et.getText().toString().trim();

		// With nothing enabled, submit only shows a toast and keeps the screen open.
		if(!aboveEnabled && !belowEnabled && !change100Enabled){
			Toast.makeText(this, "没有选择预警内容", Toast.LENGTH_SHORT).show();
		}else {
			// Enabled alerts are checked in order (above, below, then change), and the first
			// failure shows its toast and returns without saving.
			if(aboveEnabled){
				if("".equals(aboveText)){
					Toast.makeText(this, "<价格涨到：>没有填写", Toast.LENGTH_SHORT).show();
					return;
				}else {
					// The current price extra must parse as a number. Equal values pass: with
					// price 10.5, a target of 10.5 is accepted and 10.4 is rejected.
					if(Double.parseDouble(price)>Double.parseDouble(aboveText)){
						Toast.makeText(this, "涨到的价格应该比现价高", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			if(belowEnabled){
				if("".equals(belowText)){
					Toast.makeText(this, "<价格跌到：>没有填写", Toast.LENGTH_SHORT).show();
					return;
				}else {
					// Mirrors the rise check: the fall-to target may equal the current price but
					// not exceed it.
					if(Double.parseDouble(price)<Double.parseDouble(belowText)){
						Toast.makeText(this, "跌到的价格应该比现价低", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			// The percent change only has to be non-empty; its value is not compared with
			// anything.
			if(change100Enabled){
				if("".equals(change100Text)){
					Toast.makeText(this, "<涨跌幅：>没有填写", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			AlertPrice ap=new AlertPrice();
			ap.setKey(exchange);
			ap.setCode(code);
			ap.setName(name);
			ap.setDecimal(decimalText);
			// All three texts are stored even for disabled alerts; the state flags tell which ones
			// apply.
			ap.setAlertabove(aboveText);
			ap.setAlertbelow(belowText);
			ap.setAlertchange100(change100Text);
			ap.setAlertabove_state(aboveEnabled);
			ap.setAlertbelow_state(belowEnabled);
			ap.setAlertchange100_state(change100Enabled);

			db.open();
			// An existing row for this code is updated rather than a second one inserted.
			if(db.hasPrice(code)){
				int result=db.update(code, ap);
				db.close();
				// The DAO is closed before the result is checked; -1 marks a failed write and
				// keeps the screen open so the user can retry.
				if(result != -1){
					Toast.makeText(this, "价格预警更新成功,有效期一次！", Toast.LENGTH_SHORT).show();
					restartAlertService();
					this.finish();
				}else{
					Toast.makeText(this,"更新失败", Toast.LENGTH_SHORT).show();
				}

			}else{
				long result=db.insert(ap);
				db.close();
				if(result != -1){
					Toast.makeText(this, "价格预警设置成功,有效期一次！", Toast.LENGTH_SHORT).show();
					restartAlertService();
					this.finish();
				}else{
					Toast.makeText(this,"设置失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Stopping and then starting with the same Intent makes the service begin afresh after each
	 * saved change; if it was not running, stopService does nothing and it is simply started.
	 */
	private void restartAlertService() {
		Intent i = new Intent(this, AlertPriceS.class);
		stopService(i);
		startService(i);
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
}
