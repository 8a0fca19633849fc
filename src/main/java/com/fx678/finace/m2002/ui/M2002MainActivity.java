/*
 * Lets the user vote on the direction of today's USD index. onCreate reads today's date from a
 * prefs file named with AppSettings.getPrefsSuffix and puts it in the heading. The up and down
 * buttons run VoteTask, which posts the vote. On code 0 it stores vote_date and if_vote in the
 * same prefs, opens M2002CommentHistory and finishes; otherwise it shows the server's message. The
 * price button runs PriceOpenTask, which fetches the index quote and opens M2002PriceFA with it.
 */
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

import com.fx678.finace.data.PriceData;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.remote.ApiClient;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.TimeUtils;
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
		// Umeng analytics session tracking; the onResume and onPause calls must stay paired.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2002_main);
		api = new ApiClient(this);
		// 今天的日期由 M2002LogoView 存入
		prefs = getSharedPreferences("prefs_usdx_" + AppSettings.getPrefsSuffix(this), Context.MODE_MULTI_PROCESS);
		// Empty when no date was stored, which leaves only the suffix text in the heading.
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
				new PriceOpenTask().execute();
				break;
		}
	}

	public void showMessage(String message) {
		// A reply that comes after the user has left the screen finds no window for a dialog.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确认", null).create().show();
	}

	/**
	 * 取美元指数的行情，再以它打开行情页（同行情列表点击一行所传的参数）
	 */
	class PriceOpenTask extends AsyncTask<Void, Void, List<PriceData>> {
		@Override
		protected List<PriceData> doInBackground(Void... params) {
			// One server time feeds both the time parameter and the key hash, so the two agree.
			String time = TimeUtils.getServerTime(M2002MainActivity.this);
			return new KDataLoader().loadPrices("http://quotes.example/custom.php?excode=custom&code=WH%7CUSDX&time="
					+ time + "&token=TOKEN_PLACEHOLDER&key=" + HashUtils.hash("custom"
					+ TimeUtils.formatKeyTime(time) + "TOKEN_PLACEHOLDER" + "SECRET_KEY_PLACEHOLDER"));
		}

		@Override
		protected void onPostExecute(List<PriceData> prices) {
			// With no quote, a toast appears and the price screen is not opened.
			if (prices.isEmpty()) {
				Toast.makeText(M2002MainActivity.this, "行情获取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			PriceData price = prices.get(0);
			Intent intent = new Intent(M2002MainActivity.this, M2002PriceFA.class);
			// M2002PriceFA reads code, ex, name and selected, and hands the whole bundle to its
			// chart tabs.
			intent.putExtra("code", price.getPrice_code());
			intent.putExtra("ex", "WH");
			intent.putExtra("selected", "WH");
			intent.putExtra("name", price.getPrice_name());
			intent.putExtra("decimal", price.getPrice_Decimal());
			intent.putExtra("last", price.getPrice_last());
			intent.putExtra("lastclose", price.getPrice_lastclose());
			intent.putExtra("p_start", price.getP_start());
			intent.putExtra("p_middle", price.getP_middle());
			intent.putExtra("p_end", price.getP_end());
			intent.putExtra("p_draw", price.getP_draw());
			startActivity(intent);
		}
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
			// The post counts as failed when it returns the string error.
			if (result.equals("error")) {
				showMessage("请检查网络连接！");
				return;
			}
			// The parsed reply is read as code:message, split at colons; code 0 means the vote was
			// taken.
			String[] parts = api.parseResult(result).split(":");
			if (parts[0].equals("0")) {
				// commit writes synchronously, so the vote is on disk before this screen finishes.
				prefs.edit().putString("vote_date", today).putBoolean("if_vote", true).commit();
				Toast.makeText(M2002MainActivity.this, "投票成功！", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(M2002MainActivity.this, M2002CommentHistory.class));
				// Finishing keeps Back from returning to a vote already cast.
				finish();
			} else {
				showMessage(parts[1]);
			}
		}
	}
}
