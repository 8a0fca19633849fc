/*
 * Shows one user's personal page: profile and level, a paged list of past challenge records, and a
 * paged list of private comments with a box for posting new ones. The user id comes from the
 * launching intent and is sent with every request. Background AsyncTasks post form parameters
 * through CommentApi and pass their results to uiHandler as message codes, together with the raw
 * reply; the two adapters draw rows from the playRecords and comments lists. Paging uses
 * recordLastId and commentLastId, where 0 marks a first-page load with its own progress display.
 */
package com.fx678.finace.m2001.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.m2001.api.CommentApi;
import com.fx678.finace.m2001.data.M2001Bean;
import com.fx678.finace.m2001.data.TempMap;
import com.fx678.finace.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人中心页：用户信息、挑战记录与评论
 * 
 */
public class M2001PersonalCenter extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
	NetworkUtils httpHelper = new NetworkUtils();
	/**
	 * Builds the base parameters, posts every request and parses the replies; it is created in
	 * onCreate, so no task may start before that.
	 */
	CommentApi api;

	boolean initialLoad = true;
	String userId;
	/**
	 * Sent as last_id when loading play records; 0 gives the first-page footer state, and any
	 * other value shows the footer spinner instead of the text.
	 */
	int recordLastId = 0;

	TextView usernameText, levelText, totalText, winText, scoreText;

	/**
	 * Set by LoadUserInfoTask on a success code before message 111 is sent, so the handler reads
	 * filled values.
	 */
	M2001Bean.UserInfo userInfo;
	M2001Bean.UserLevel userLevel;

	// 挑战记录列表
	ListView historyList;
	HistoryAdapter historyAdapter;
	SwipeRefreshLayout historyRefresh;
	TextView historyMoreText;
	ProgressBar historyFooterProgress;

	/**
	 * Backs HistoryAdapter; while it is null the list counts as empty.
	 */
	List<M2001Bean.PersonalPlayRecord> playRecords;
	List<M2001Bean.PersonalPlayRecord> pendingRecords;

	// 评论列表
	ListView commentList;
	EditText commentInput;
	Button commentButton;
	CommentAdapter commentAdapter;
	SwipeRefreshLayout commentRefresh;
	TextView commentMoreText;
	ProgressBar commentFooterProgress;
	private ProgressBar commentProgress;

	/**
	 * Backs CommentAdapter; while it is null the list has zero rows.
	 */
	List<M2001Bean.M2001PersonalComment> comments = null;
	/** 评论缓存 */
	List<M2001Bean.M2001PersonalComment> commentCache = null;
	/**
	 * Sent as last_id for comments; 0 hides the list behind the centred spinner, and any other
	 * value uses the footer spinner.
	 */
	int commentLastId = 0;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2001_kgame_personal);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must exist before any task starts, because every task builds its parameters from it.
		api = new CommentApi(this);
		// getStringExtra returns null when the extra is absent, and that null is then sent as the
		// user id.
		userId = getIntent().getStringExtra(PERSONAL_KEY_USER_ID);
		// initCommentViews finds commentList, which initCommentList then needs for its footer and
		// adapter, so these two calls must stay in this order.
		initCommentViews();
		initCommentList();
		bindViews();
		initHistoryList();

		// User info is requested at once, on the thread pool.
		startUserInfoTask(new LoadUserInfoTask());
		startLoading();
	}

	/** 延迟刷新 */
	public synchronized void startLoading() {
		DelayedRefreshThread refreshThread = new DelayedRefreshThread(this);
		refreshThread.start();
	}

	/**
	 * Only the back view is handled; clicks from any other id are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	private void bindViews() {
		usernameText = (TextView) findViewById(R.id.m2001_personal_username);
		levelText = (TextView) findViewById(R.id.m2001_personal_level);
		totalText = (TextView) findViewById(R.id.m2001_personal_total);
		winText = (TextView) findViewById(R.id.m2001_personal_win);
		scoreText = (TextView) findViewById(R.id.m2001_personal_score);
	}

	/**
	 * From Honeycomb on, plain execute runs tasks one at a time on a shared serial executor, so
	 * the thread pool is chosen to let this load run alongside the other tasks.
	 */
	private synchronized void startUserInfoTask(LoadUserInfoTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private void initHistoryList() {
		historyList = (ListView) findViewById(R.id.m2001_personal_history_lv);
		historyAdapter = new HistoryAdapter(this);
		// The footer is inflated without a parent and added before setAdapter, which older
		// ListView versions require for footer views.
		View historyViewFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.m2001_fresh_foot, null, false);
		historyMoreText = (TextView) historyViewFooter.findViewById(R.id.newsmore);
		historyFooterProgress = (ProgressBar) historyViewFooter.findViewById(R.id.newsmore_pb);
		// The footer spinner starts hidden; LoadRecordsTask shows it only when loading a later
		// page.
		historyFooterProgress.setVisibility(View.GONE);
		historyList.addFooterView(historyViewFooter);
		historyList.setAdapter(historyAdapter);
		historyRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container_history);
		// The history list gets its own listener, which sends 930, while the comment list's pull
		// goes through this activity and sends 903, so the handler can tell the two lists apart.
		historyRefresh.setOnRefreshListener(new RefreshListener());
		historyRefresh.setColorScheme(R.color.primary_dark, R.color.primary, R.color.primary_dark,
				R.color.primary);
		historyList.setOnItemClickListener(new PersonalHistoryItemClickListener(this));
	}

	void startRecordsTask(LoadRecordsTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private void initCommentViews() {
		commentList = (ListView) findViewById(R.id.m2001_public_comments_lv);
		commentRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
		commentRefresh.setOnRefreshListener(this);
		commentRefresh.setColorScheme(R.color.primary_dark, R.color.primary, R.color.primary_dark,
				R.color.primary);
		commentProgress = (ProgressBar) findViewById(R.id.progress_bar);

		commentInput = (EditText) findViewById(R.id.m2001_top10_comment_tv);
		commentButton = (Button) findViewById(R.id.m2001_top10_btn_comment);
		commentButton.setOnClickListener(new PostPersonalCommentClickListener(this));
	}

	private void initCommentList() {
		commentAdapter = new CommentAdapter(this);
		View commentViewFooter = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.m2001_fresh_foot, null, false);
		commentMoreText = (TextView) commentViewFooter.findViewById(R.id.newsmore);
		commentFooterProgress = (ProgressBar) commentViewFooter.findViewById(R.id.newsmore_pb);
		commentFooterProgress.setVisibility(View.GONE);
		commentList.addFooterView(commentViewFooter);
		commentList.setAdapter(commentAdapter);
		commentList.setOnItemClickListener(new PersonalCommentItemClickListener(this));
	}

	/**
	 * Same executor choice as the other loaders, so comments load in parallel on newer Android
	 * versions.
	 */
	void startCommentsTask(LoadCommentsTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * title is passed as the task's single parameter and is sent as the content field.
	 */
	void submitComment(PostCommentTask task, String title) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, title);
		} else {
			task.execute(title);
		}
	}

	/**
	 * Swaps the centred spinner for the list and redraws the rows from the current comments list.
	 */
	public void showComments() {
		commentProgress.setVisibility(View.GONE);
		commentList.setVisibility(View.VISIBLE);
		commentAdapter.notifyDataSetChanged();
	}

	/** 发送给定msg码 */
	private void sendWhat(Handler handler, int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/** 显示错误信息的对话框 */
	protected void showErrorDialog(String errorString, int errorCode) {
		// Not cancelable, so it can be closed only through the confirm button, whose listener
		// receives this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);

		// Only errorCode 1 sets a message text; other codes show a dialog with just the confirm
		// button.
		switch (errorCode) {
		case 1:
			builder.setMessage("数据加载失败，请稍候重试");
			break;
		default:
			break;
		}

		builder.setNegativeButton("确认", new CancelDialogListener(this));
		AlertDialog errorDialog = builder.create();
		errorDialog.show();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Hides the centred comment spinner so it is not left showing while the page is paused.
		commentProgress.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// A pull on the comment list only sends 903; the reload itself is left to uiHandler.
		this.uiHandler.sendEmptyMessage(903);
	}

	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			uiHandler.sendEmptyMessage(930);
		}
	}

	/** 获取用户信息task */
	class LoadUserInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return fetchUserInfo(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onUserInfoLoaded(result);
		}

		/**
		 * Runs on the worker thread; any exception becomes the literal result "error", after code
		 * 1 has been sent to uiHandler.
		 */
		protected String fetchUserInfo(Void... params) {
			String userString;
			try {
				List<NameValuePair> paramList = api.getBaseParams();
				paramList.add(new BasicNameValuePair("search_user_id", userId));
				userString = api.post("http://api.example/society/game_kline/user_info.php", paramList);
			} catch (Exception e) {
				e.printStackTrace();
				sendWhat(uiHandler, 1);
				userString = "error";
			}
			return userString;
		}

		protected void onUserInfoLoaded(String result) {
			super.onPostExecute(result);
			if (!result.equals("error")) {
				// Only the part before the first colon is compared, so a code such as "0:ok"
				// counts as success; any other code leaves userInfo and userLevel unchanged with
				// no message.
				String[] codeString = api.parseCode(result).split(":");
				if (codeString[0].equals("0")) {// 0为成功
					TempMap user = api.parseResult(result);
					userInfo = user.getUser_info();
					userLevel = user.getUser_level();
					// The fields are set before 111 is sent, so the handler sees them when it runs
					// on the main thread.
					uiHandler.sendEmptyMessage(111);
				}
			} else {
				Toast.makeText(M2001PersonalCenter.this, "个人信息获取失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 挑战记录 */
	class LoadRecordsTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return fetchRecords(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onRecordsLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A first page resets the footer text, while later pages swap that text for the footer
			// spinner.
			if (recordLastId == 0) {
				historyMoreText.setText("更多...");
			}
			if (recordLastId != 0) {
				historyMoreText.setVisibility(View.GONE);
				historyFooterProgress.setVisibility(View.VISIBLE);
			}
		}

		protected String fetchRecords(Void... params) {
			String recordString;
			try {
				List<NameValuePair> paramList = api.getBaseParams();
				paramList.add(new BasicNameValuePair("search_user_id", userId));
				paramList.add(new BasicNameValuePair("last_id", String.valueOf(recordLastId)));
				recordString = api.post("http://api.example/society/game_kline/play_record_show.php", paramList);
			} catch (Exception e) {
				e.printStackTrace();
				sendWhat(uiHandler, 1);
				recordString = "error";
			}
			return recordString;
		}

		protected void onRecordsLoaded(String result) {
			super.onPostExecute(result);
			// The footer spinner and the pull indicator are cleared whatever the result; only a
			// non-error reply goes on as code 13, carrying the raw text in obj.
			historyFooterProgress.setVisibility(View.GONE);
			historyRefresh.setRefreshing(false);
			if (!result.equals("error")) {
				Message msg = new Message();
				msg.obj = result;
				msg.what = 13;
				uiHandler.sendMessage(msg);
			}
		}
	}

	/** 评论task */
	class LoadCommentsTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return fetchComments(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onCommentsLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A first page hides the whole list behind the centred spinner; a later page shows
			// only the footer spinner.
			if (commentLastId == 0) {
				commentMoreText.setText("更多...");
				commentProgress.setVisibility(View.VISIBLE);
				commentList.setVisibility(View.INVISIBLE);
			}
			if (commentLastId != 0) {
				commentMoreText.setVisibility(View.GONE);
				commentFooterProgress.setVisibility(View.VISIBLE);
			}
		}

		protected String fetchComments(Void... params) {
			String commentString;
			try {
				List<NameValuePair> paramList = api.getBaseParams();
				paramList.add(new BasicNameValuePair("channel_user_id", userId));
				paramList.add(new BasicNameValuePair("last_id", "" + commentLastId));
				// As with the other loaders, a failure sends code 1 and returns "error" instead of
				// throwing.
				commentString = api.post("http://api.example/society/game_kline/status_private_show.php", paramList);
			} catch (Exception e) {
				e.printStackTrace();
				sendWhat(uiHandler, 1);
				commentString = "error";
			}
			return commentString;
		}

		protected void onCommentsLoaded(String result) {
			commentProgress.setVisibility(View.GONE);
			commentFooterProgress.setVisibility(View.GONE);
			// The list hidden for a first page and the pull indicator come back on every outcome.
			commentList.setVisibility(View.VISIBLE);
			commentRefresh.setRefreshing(false);
			// Success passes the raw reply on as code 12; on failure a toast is shown in addition
			// to the code 1 already sent from the worker.
			if (!result.equals("error")) {
				Message msg = new Message();
				msg.obj = result;
				msg.what = 12;
				uiHandler.sendMessage(msg);
			} else {
				Toast.makeText(M2001PersonalCenter.this, "评论记录获取失败，请刷新重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 每个挑战记录适配器 */
	class HistoryAdapter extends BaseAdapter {

		public HistoryAdapter(Context context) {

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row layout is inflated only when no recycled view is passed in; otherwise
			// convertView is reused and refilled.
			if (position >= 0 && playRecords.size() > 0) {
				if (convertView == null)
					convertView = LayoutInflater.from(M2001PersonalCenter.this).inflate(
							R.layout.m2001_personal_history_lvitem, null);
				TextView begintimeText = (TextView) convertView.findViewById(R.id.m2001_personal_history_lv_begintime);
				TextView endtimeText = (TextView) convertView.findViewById(R.id.m2001_personal_history_lv_endtime);
				TextView typeText = (TextView) convertView.findViewById(R.id.m2001_personal_history_lv_type);
				TextView periodText = (TextView) convertView.findViewById(R.id.m2001_personal_history_lv_period);
				TextView rateText = (TextView) convertView.findViewById(R.id.m2001_personal_history_lv_rate);
				TextView perscoreText = (TextView) convertView.findViewById(R.id.m2001_personal_history_lv_perscore);

				M2001Bean.PersonalPlayRecord record = playRecords.get(position);
				String klinetype = record.getKline_type();
				String klinePeriod = null;

				// Maps kline_type codes to display labels; an unknown code leaves klinePeriod
				// null, and setText(null) then shows an empty period cell.
				if ("min1".equals(klinetype)) {
					klinePeriod = "1分钟";
				} else if ("min5".equals(klinetype)) {
					klinePeriod = "5分钟";
				} else if ("min15".equals(klinetype)) {
					klinePeriod = "15分钟";
				} else if ("min30".equals(klinetype)) {
					klinePeriod = "30分钟";
				} else if ("min60".equals(klinetype)) {
					klinePeriod = "1小时";
				} else if ("day".equals(klinetype)) {
					klinePeriod = "日线";
				} else if ("week".equals(klinetype)) {
					klinePeriod = "周线";
				} else if ("month".equals(klinetype)) {
					klinePeriod = "月线";
				}

				// Start and end times are turned into strings and formatted by the api with the
				// MM/dd HH:mm pattern.
				begintimeText.setText(api.formatTime(String.valueOf(record.getStart_time()), "MM/dd HH:mm"));
				endtimeText.setText(api.formatTime(String.valueOf(record.getEnd_time()), "MM/dd HH:mm"));
				typeText.setText(record.getCode_name());
				periodText.setText(klinePeriod);
				// The rate gets a percent sign appended; the score is shown as plain text.
				rateText.setText(String.valueOf(record.getRate()) + "%");
				perscoreText.setText(String.valueOf(record.getScore()));
			} else {
				convertView = null;
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView shows nothing before the first
			// reply is handled.
			return playRecords == null ? 0 : playRecords.size();
		}

		@Override
		public Object getItem(int position) {
			return playRecords.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids are not stable when the list is reloaded.
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/** 评论适配器 */
	class CommentAdapter extends BaseAdapter {

		public CommentAdapter(Context context) {

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse a recycled view when one is given and show time, content and user name
			// from the comment at that position.
			if (position >= 0 && comments.size() > 0) {
				if (convertView == null)
					convertView = LayoutInflater.from(M2001PersonalCenter.this).inflate(
							R.layout.m2001_list_comment_item, null);
				TextView datetimeText = (TextView) convertView.findViewById(R.id.tv_datetime);
				TextView contentText = (TextView) convertView.findViewById(R.id.tv_content);
				TextView usernameText = (TextView) convertView.findViewById(R.id.tv_username);

				M2001Bean.M2001PersonalComment comment = comments.get(position);
				datetimeText.setText(comment.getCreated_time());
				contentText.setText(comment.getContent());
				usernameText.setText(comment.getUser_name());
			} else {
				convertView = null;
			}

			return convertView;
		}

		@Override
		public int getCount() {
			// A null comments list counts as zero rows, so nothing is drawn before the first load.
			return comments == null ? 0 : comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	/** 发送评论task */
	class PostCommentTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return postComment(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCommentResult(result);
		}

		protected String postComment(String... params) {

			// Posts params[0] as content, with the viewed user's id as channel_user_id.
			List<NameValuePair> paramList = api.getBaseParams();
			paramList.add(new BasicNameValuePair("channel_user_id", userId));
			paramList.add(new BasicNameValuePair("content", params[0]));

			return api.post("http://api.example/society/game_kline/status_private.php", paramList);
		}

		protected void handleCommentResult(String result) {
			// A parsed code of 0 shows a success toast and passes the map on as 929; any other
			// code shows the server's msg only when it is non-empty; a null parse shows a failure
			// toast.
			if (!result.equals("error")) {
				TempMap map = api.parseResult(result);
				if (map != null) {
					if (map.getCode() == 0) {
						Toast.makeText(M2001PersonalCenter.this, "评论发表成功！", Toast.LENGTH_SHORT).show();
						Message msg = new Message();
						msg.what = 929;
						msg.obj = map;
						uiHandler.sendMessage(msg);
					} else if(map.getMsg() != null && !map.getMsg().equals("")) {// show msg
						Toast.makeText(M2001PersonalCenter.this, map.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(M2001PersonalCenter.this, "评论发表失败！", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs after every outcome, including an "error" result, so the post button becomes
			// usable again.
			commentButton.setEnabled(true);
		}
	}

	/**
	 * Initialised when the activity object is constructed, before onCreate, so tasks started there
	 * can already post to it.
	 */
	Handler uiHandler = new PersonalCenterHandler(this);

	/**
	 * Key of the intent extra that names the user whose page is shown.
	 */
	private final static String PERSONAL_KEY_USER_ID = "user_id";
	private String statusText;
}
