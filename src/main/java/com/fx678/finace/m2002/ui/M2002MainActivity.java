package com.fx678.finace.m2002.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.remote.ApiClient;
import com.xibushiyou.finace.R;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 投票页：预测今天美指涨或跌。投票成功后记下今天已投（vote_date、if_vote，M2002LogoView 读取）并进入评论页。
 */
public class M2002MainActivity extends Activity {

	SharedPreferences prefs;
	ApiClient api;
	String today;

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2002_main);
		api = new ApiClient(this);
		// 今天的日期由 M2002LogoView 存入
		prefs = getSharedPreferences("prefs_usdx_" + AppSettings.getPrefsSuffix(this), Context.MODE_MULTI_PROCESS);
		today = prefs.getString("date_today", "");
		((TextView) findViewById(R.id.m2002_tv_date)).setText(today + " 美指的走势预测");
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backbtn:
				finish();
				break;
			case R.id.m2002_btn_up:
				new VoteTask().execute("up");
				break;
			case R.id.m2002_btn_down:
				new VoteTask().execute("down");
				break;
			case R.id.m2002_btn_price:
				// 美元指数行情
				Intent intent = new Intent().setClassName(this, "com.fx678.finace.m2002.ui.M2002PriceFA");
				intent.putExtra("code", "USDX");
				intent.putExtra("ex", "WH");
				intent.putExtra("name", "美元指数");
				intent.putExtra("decimal", "3");
				intent.putExtra("selected", "WH");
				// 外汇24小时交易
				intent.putExtra("p_start", "00:00");
				intent.putExtra("p_middle", "12:00");
				intent.putExtra("p_end", "24:00");
				intent.putExtra("p_draw", "1440");
				startActivity(intent);
				break;
		}
	}

	public void showMessage(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确认", null).create().show();
	}

	/**
	 * 提交投票（up 或 down）的异步任务
	 */
	class VoteTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> ps = api.buildParams();
			ps.add(new BasicNameValuePair("vote", params[0]));
			return api.post("http://htmdata.example/society/game_usd/vote.php", ps);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("error")) {
				showMessage("请检查网络连接！");
				return;
			}
			String[] parts = api.parseResult(result).split(":");
			if (parts[0].equals("0")) {
				prefs.edit().putString("vote_date", today).putBoolean("if_vote", true).commit();
				Toast.makeText(M2002MainActivity.this, "投票成功！", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(M2002MainActivity.this, M2002CommentHistory.class));
				finish();
			} else {
				showMessage(parts[1]);
			}
		}
	}
}
