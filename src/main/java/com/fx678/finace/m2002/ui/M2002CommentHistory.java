/*
 * Shows the US dollar index forecast screen: today's up and down vote counts, plus a
 * pull-to-refresh list of user comments with a load-more footer. onResume starts two AsyncTasks,
 * one for the vote statistics and one for the newest comments. Their results come back on the UI
 * thread, where they fill the shared comments list, the date title and the vote bars, or show a
 * message dialog. Paging appends server pages to that same list, which the adapter reads. A
 * comment submitted from the menu dialog sends the same handler message as a swipe refresh. Server
 * replies are split on colons, and a leading "0" counts as success.
 */
package com.fx678.finace.m2002.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.m2002.data.USDComment;
import com.fx678.finace.m2002.data.USDToday;
import com.fx678.finace.remote.ApiClient;
import com.fx678.finace.remote.DateUtils;
import com.xibushiyou.finace.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class M2002CommentHistory extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
	Button btnDate;
	ListView commentList;
	private SwipeRefreshLayout swipeRefresh;
	private ProgressBar progressBar;
	private ProgressBar moreProgressBar;
	TextView moreText;
	SimpleDateFormat dateFormat;
	/**
	 * Starts as the current time, is replaced by the server's usd_date in showStatistics, and is
	 * then moved off weekends by updateDateTitle.
	 */
	Date date = null;
	SharedPreferences prefs;
	ApiClient api;
	TextView dateText;
	// 美指走势
	Button upButton1;
	Button downButton1;
	Button upButton2;
	Button downButton2;
	TextView upCountText;
	TextView downCountText;
	/**
	 * Replaced whole by each refresh and extended by each page load; while it is still null the
	 * adapter reports zero rows, so only the footer shows.
	 */
	List<USDComment> comments = null;
	List<USDComment> newComments = null;
	CommentAdapter adapter;

	/**
	 * Receives 903 from swipe refresh and from a successful comment post, and 1 when a comment
	 * fetch throws.
	 */
	Handler handler = new CommentHistoryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2002_comment_history);

		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		api = new ApiClient(this);

		btnDate = (Button) findViewById(R.id.btn_date);
		commentList = (ListView) findViewById(R.id.lv_comment);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(R.color.primary_dark, R.color.primary, R.color.primary_dark, R.color.primary);
		progressBar = (ProgressBar) findViewById(R.id.pb);

		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing and formatting in the same GMT+8 zone lets the server's yyyy-MM-dd date
		// round-trip to the same day, whatever zone the device is set to.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		date = new Date();

		dateText = (TextView) findViewById(R.id.tv_date_txt);
		upButton1 = (Button) findViewById(R.id.up_1);
		upButton2 = (Button) findViewById(R.id.up_2);
		downButton1 = (Button) findViewById(R.id.down_1);
		downButton2 = (Button) findViewById(R.id.down_2);
		upCountText = (TextView) findViewById(R.id.num_up);
		downCountText = (TextView) findViewById(R.id.num_down);

		setupListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

		// Runs each time the screen comes back to the front, so comments restart from last_id 0
		// and the vote counts are fetched again.
		loadComments(0);
		new StatisticLoader().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.m2002_history, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menu_comment:
				showCommentDialog();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 从服务器加载美指评论
	 */
	void loadComments(int lastid) {
		CommentRefreshLoader loader = new CommentRefreshLoader();
		loader.execute(lastid);
	}

	/**
	 * 1 设置美指评论列表的展示控件与响应
	 */
	private void setupListView() {
		adapter = new CommentAdapter(this);
		// 2 创建加载更多视图
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View moreView = inflater.inflate(R.layout.freshnewsfoot, null, false);
		moreText = (TextView) moreView.findViewById(R.id.newsmore);
		moreProgressBar = (ProgressBar) moreView.findViewById(R.id.newsmore_pb);
		moreProgressBar.setVisibility(View.GONE);
		// The footer is added before setAdapter because older ListView versions refuse
		// addFooterView once an adapter has been set.
		commentList.addFooterView(moreView);
		// 3 将Adapter和ClickListener设置到ListView
		commentList.setAdapter(adapter);
		commentList.setOnItemClickListener(new CommentItemClickListener(this));
	}

	/**
	 * 显示评论记录列表
	 */
	public void showList() {
		// Reverses CommentRefreshLoader.onPreExecute, which hid the list and showed the spinner
		// while the request ran.
		this.progressBar.setVisibility(View.GONE);
		this.commentList.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 从服务器加载更多美指评论
	 */
	public void loadMoreComments(int lastid) {
		CommentPageLoader loader = new CommentPageLoader();
		loader.execute(lastid);
	}

	private void postMessage(Handler handler, int msgid) {
		Message msg = new Message();
		msg.what = msgid;
		handler.sendMessage(msg);
	}

	/**
	 * 显示错误提示对话框。
	 */
	protected void showErrorDialog(String title, int errorType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		// Only errorType 1 sets a message; any other value shows a dialog that has just the
		// confirm button.
		switch (errorType) {
			case 1:
				builder.setMessage("数据加载失败，请稍候重试");
				break;
		}
		builder.setNegativeButton("确认", new ErrorDialogListener(this));
		builder.create().show();
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void onRefresh() {
		// Refresh goes through the handler with code 903, the same code CommentPoster sends after
		// a successful post.
		handler.sendEmptyMessage(903);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		progressBar.setVisibility(View.GONE);
	}

	private void showStatistics(String statistics) {
		int up = 0, down = 0;

		if (!statistics.equals("error")) {
			USDToday today = api.parseToday(statistics);
			String usd_date = today.getUsd_date(); // yyyy-MM-dd
			try {
				date = dateFormat.parse(usd_date);
				updateDateTitle();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			up = today.getUp();
			down = today.getDown();

			prefs = this.getSharedPreferences("prefs_usdx_",
					Context.MODE_MULTI_PROCESS);
			// Saved so that a later failed request can still show these counts from the else
			// branch.
			prefs.edit().putInt("vote_up", up).commit();
			prefs.edit().putInt("vote_down", down).commit();
		} else {
			prefs = this.getSharedPreferences("prefs_usdx_",
					Context.MODE_MULTI_PROCESS);
			up = prefs.getInt("vote_up", 0);
			down = prefs.getInt("vote_down", 0);
		}

		if (up != 0 && down != 0) {
			float upWeight = (float) up / (up + down);
			float downWeight = (float) down / (up + down);

			upCountText.setText(String.valueOf(up) + "票");
			downCountText.setText(String.valueOf(down) + "票");
		} else {
			upCountText.setText(String.valueOf(up) + "票");
			downCountText.setText(String.valueOf(down) + "票");
		}

		// The vote counts become layout weights. With up=3 and down=1, the first row gives up_1
		// three quarters of the width and down_1 one quarter. The second row swaps them, so up_2
		// gets one quarter.
		upButton1.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, up));
		downButton1.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, down));
		upButton2.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, down));
		downButton2.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, up));
	}

	public void showMessage(String message) {
		// A reply that comes after the user has left the screen finds no window for a dialog.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setCancelable(false).setMessage(message)
				.setPositiveButton("确认", new MessageDialogListener(this)).create()
				.show();
	}

	private void updateDateTitle() {
		// week is read once, before any shift, so at most one branch applies: Saturday moves
		// forward two days and Sunday one, and the weekend is titled as the following Monday.
		String week = DateUtils.weekdayName(date);
		if (week.equals("周六")) {
			date = DateUtils.addDays(date, 2);
		}
		if (week.equals("周日")) {
			date = DateUtils.addDays(date, 1);
		}
		dateText.setText(dateFormat.format(date) + " 美指的走势预测");
	}

	private void showCommentDialog() {
		CommentDialog dialog = new CommentDialog(this, R.style.dialog_translucent);
		dialog.show();
		dialog.setCancelable(false);

		EditText commentEdit = (EditText) dialog.findViewById(R.id.m2002_et_comment);
		Button submit = (Button) dialog.findViewById(R.id.btn_ok);
		submit.setOnClickListener(new CommentSubmitListener(this, commentEdit, dialog));
		Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new CommentCancelListener(this, dialog));
	}

	/**
	 * 获取服务器上美指的涨跌统计信息的异步任务
	 *
	 */
	class StatisticLoader extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... args) {
			return fetchStatistics(args);
		}

		@Override
		protected void onPostExecute(String result) {
			onStatisticsResult(result);
		}

		/**
		 * Runs on the worker thread; only the common parameters from buildParams are sent.
		 */
		protected String fetchStatistics(Void... params) {
			List<NameValuePair> ps = api.buildParams();
			return api.post("http://htmdata.example/society/game_usd/statistic_show.php", ps);
		}

		protected void onStatisticsResult(String json) {
			if (json.equals("error")) {
				// The counts saved by the last successful reply are shown instead.
				showStatistics(json);
				showMessage("请检查网络连接！");
			} else {
				// With status "0" the full JSON goes to showStatistics. Otherwise only the segment
				// after the first colon is shown, so "2:closed" shows "closed".
				String[] parts = api.parseResult(json).split(":");
				if (parts[0].equals("0")) {
					showStatistics(json);
				} else {
					showMessage(parts[1]);
				}
			}
		}
	}

	/**
	 * 向服务器提交评论的异步任务
	 *
	 */
	class CommentPoster extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return postComment(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected String postComment(String... params) {
			List<NameValuePair> ps = api.buildParams();
			// The comment text is the first execute argument, sent as content alongside the common
			// parameters.
			ps.add(new BasicNameValuePair("content", params[0]));

			return api.post("http://htmdata.example/society/game_usd/comment.php", ps);
		}

		protected void handleResult(String result) {
			String[] parts = api.parseResult(result).split(":");
			try {
				if (!result.equals("error")) {
					if (parts[0].equals("0")) { // 成功
						Toast.makeText(M2002CommentHistory.this, "评论发表成功！", Toast.LENGTH_SHORT).show();
						// Reloads the list the same way a swipe refresh does, so the new comment
						// can appear.
						handler.sendEmptyMessage(903);
					} else {
						Toast.makeText(M2002CommentHistory.this, parts[1], Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(M2002CommentHistory.this, "请检查网络连接！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 用于为评论记录列表提供内容的Adapter
	 *
	 */
	private class CommentAdapter extends BaseAdapter {
		public CommentAdapter(Context context) {

		}

		public int getCount() {
			if (comments == null) {
				return 0;
			}
			return comments.size();
		}

		public Object getItem(int position) {
			return comments.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < 0 || comments.size() <= 0) {
				return null;
			}

			View view;
			// Recycled rows keep their old text, so every field is rewritten below for the current
			// position.
			if (convertView == null) {
				view = LayoutInflater.from(M2002CommentHistory.this).inflate(
						R.layout.list_comment_item, null);
			} else {
				view = convertView;
			}
			TextView textDatetime = (TextView) view.findViewById(R.id.tv_datetime);
			TextView textContent = (TextView) view.findViewById(R.id.tv_content);
			TextView textUsername = (TextView) view.findViewById(R.id.tv_username);
			USDComment comment = comments.get(position);
			textDatetime.setText(comment.getCreated_time());
			textContent.setText(comment.getContent());
			textUsername.setText(comment.getUser_name());
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/**
	 * 从服务器查询指定范围内的评论记录的异步任务
	 *
	 */
	class CommentPageLoader extends AsyncTask<Integer, Void, String> {
		@Override
		protected String doInBackground(Integer... params) {
			return fetchComments(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleComments(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Swaps the footer text for its spinner until handleComments restores them.
			moreText.setVisibility(View.GONE);
			moreProgressBar.setVisibility(View.VISIBLE);
		}

		protected String fetchComments(Integer... params) {
			String result = null;
			try {
				List<NameValuePair> ps = api.buildParams();
				// The caller's id is sent as last_id so the server knows where to continue.
				ps.add(new BasicNameValuePair("last_id", "" + params[0]));
				result = api.post("http://htmdata.example/society/game_usd/comment_show.php", ps);
			} catch (Exception ex) {
				ex.printStackTrace();
				postMessage(handler, 1);
			}
			return result;
		}

		protected void handleComments(String json) {
			if (json.equals("error")) {
				showMessage("请检查网络连接！");
			} else {
				String[] parts = api.parseResult(json).split(":");
				if (parts[0].equals("0")) {
					newComments = api.parseComments(json);
					// Pages are appended to the list the adapter reads. A page shorter than 30
					// rows, say 12, is taken as the last one, and the footer says all comments are
					// loaded.
					if (newComments != null && newComments.size() >= 0) {
						comments.addAll(newComments);
						if (newComments.size() < 30) {
							moreText.setText("已全部加载完!");
						}
					}
					// 更新列表
					swipeRefresh.setRefreshing(false);
					moreText.setVisibility(View.VISIBLE);
					moreProgressBar.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					showMessage(parts[1]);
				}
			}
		}
	}

	/**
	 * 从服务器查询最新的指定数量的评论记录的异步任务
	 *
	 */
	class CommentRefreshLoader extends AsyncTask<Integer, Void, String> {
		int lastId;

		@Override
		protected String doInBackground(Integer... params) {
			return fetchCommentsFromLast(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCommentsRefresh(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs before doInBackground assigns lastId, and every loader is new, so
			// this test sees the default 0 and resets the footer text on each refresh.
			if (lastId == 0) {
				moreText.setText("更多...");
			}
			progressBar.setVisibility(View.VISIBLE);
			// The list stays hidden until showList; a failed reply leaves it that way behind the
			// message dialog.
			commentList.setVisibility(View.INVISIBLE);
		}

		protected String fetchCommentsFromLast(Integer... params) {
			String result = null;
			try {
				lastId = params[0];
				List<NameValuePair> ps = api.buildParams();
				ps.add(new BasicNameValuePair("last_id", "" + lastId));
				result = api.post("http://htmdata.example/society/game_usd/comment_show.php", ps);
			} catch (Exception ex) {
				ex.printStackTrace();
				postMessage(handler, 1);
			}
			return result;
		}

		protected void handleCommentsRefresh(String json) {
			// The swipe spinner stops first, whether the reply succeeds or fails.
			swipeRefresh.setRefreshing(false);
			if (!json.equals("error")) {
				String[] parts = api.parseResult(json).split(":");
				if (parts[0].equals("0")) {
					// A refresh replaces the whole list rather than appending, so pages loaded
					// earlier are dropped.
					comments = api.parseComments(json);
					showList();
				} else {
					showMessage(parts[1]);
				}
			} else {
				showMessage("请检查网络连接！");
			}
		}
	}
}
