/*
 * Splash screen that, one second after creation, sends handler message 273. It then opens
 * M2002CommentHistory if a vote is recorded for today, and M2002MainActivity otherwise. Today's
 * date comes from a stored Unix time in the "htsetting" preferences when one exists, or else from
 * the server's statistics, fetched by an AsyncTask. Either way the date is saved as date_today in
 * the preferences named with AppSettings' suffix, which also hold vote_date and if_vote.
 */
package com.fx678.finace.m2002.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.fx678.finace.m2002.data.USDToday;
import com.fx678.finace.remote.ApiClient;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.utils.PriceFormatter;
import com.xibushiyou.finace.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class M2002LogoView extends Activity {

	SharedPreferences prefs;
	ApiClient api;
	PriceFormatter utils = new PriceFormatter();
	Handler handler = new LogoHandler(this);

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
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2002_logoview);
		api = new ApiClient(this);
		handler.sendEmptyMessageDelayed(273, 1000L);
	}

	/*
	 * 获取由服务器返回的数据后启动下一个Activity
	 */
	public void onStatisticsLoaded(String statistics) {
		// An "error" reply does nothing here, so the splash stays open until the user backs out.
		if (!statistics.equals("error")) {
			USDToday today = api.parseToday(statistics);
			String usd_date = today.getUsd_date(); // yyyy-MM-dd

			prefs = this.getSharedPreferences("prefs_usdx_" + AppSettings.getPrefsSuffix(this), Context.MODE_MULTI_PROCESS);
			String voteDate = prefs.getString("vote_date", "");
			boolean voteFlag = prefs.getBoolean("if_vote", false);
			prefs.edit().putString("date_today", usd_date).commit(); // 存储今天的日期信息

			// 今天已投票则进入评论页，否则进入投票页
			if (usd_date.equals(voteDate) && voteFlag) {
				startActivity(new Intent(this, M2002CommentHistory.class));
				finish();
			} else {
				// This branch is also taken when if_vote is true but vote_date is an earlier day,
				// or when the dates match but if_vote is false.
				startActivity(new Intent(this, M2002MainActivity.class));
				finish();
			}
		}
	}

	public void navigateOnStart() {
		prefs = this.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
		String unixTime = prefs.getString("unixtime", "");

		// An empty or missing unixtime falls through to a server request instead.
		if (unixTime != null && !"".equals(unixTime)) {
			String today = api.formatTimestamp(unixTime, "yyyy-MM-dd");

			prefs = this.getSharedPreferences("prefs_usdx_" + AppSettings.getPrefsSuffix(this), Context.MODE_MULTI_PROCESS);
			String voteDate = prefs.getString("vote_date", "");
			boolean voteFlag = prefs.getBoolean("if_vote", false);
			prefs.edit().putString("date_today", today).commit(); // 存储今天的日期信息

			// 今天已投票则进入评论页，否则进入投票页
			if (today.equals(voteDate) && voteFlag) {
				startActivity(new Intent(this, M2002CommentHistory.class));
				finish();
			} else {
				startActivity(new Intent(this, M2002MainActivity.class));
				finish();
			}
		} else {
			requestStatistics();
		}
	}

	private void requestStatistics() {
		StatisticFetcher task = new StatisticFetcher();
		// From Honeycomb on, execute() runs tasks one at a time on a shared serial thread; the
		// thread pool lets this fetch run without waiting behind other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	public void showMessage(String message) {
		// A reply that comes after the user has left the splash finds no window for a dialog.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setCancelable(false).setMessage(message)
				.setPositiveButton("确认", new LogoDialogListener(this)).create().show();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 用于加载当前美指涨跌统计的异步任务
	 */
	// 异步加载今天美指数据
	class StatisticFetcher extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return fetchStatistics(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleStatistics(result);
		}

		protected String fetchStatistics(Void... params) {
			List<NameValuePair> ps = api.buildParams();
			return api.post("http://htmdata.example/society/game_usd/statistic_show.php", ps);
		}

		protected void handleStatistics(String json) {
			// A null reply reports the server as unavailable, "error" reports a network problem,
			// and a non-zero status shows the server's own text.
			if (json != null) {
				if (!json.equals("error")) {
					String[] parts = api.parseResult(json).split(":");
					if (parts[0].equals("0")) {
						onStatisticsLoaded(json);
					} else {
						showMessage(parts[1]);
					}
				} else {
					showMessage("请检查网络连接！");
				}
			} else {
				showMessage("服务器不可用！");
			}
		}
	}
}
