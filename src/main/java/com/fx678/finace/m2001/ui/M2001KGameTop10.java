/*
 * Shows a four-page pager, each page a Top10Fragment given its index, above a list of public
 * comments that are fetched and posted over HTTP. Tab buttons and pager stay in step both ways: a
 * button click selects a page, and a page change repaints every button. Comments load in a
 * background task that sends lastId. A zero lastId replaces the list behind a central spinner,
 * while any other value appends to it behind a footer spinner. Both tasks report to a shared
 * Handler with integer message codes, and the adapter reads the activity's comments field
 * directly.
 */
package com.fx678.finace.m2001.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.fx678.finace.m2001.listener.CommentActionListener;
import com.fx678.finace.m2001.api.CommentApi;
import com.fx678.finace.m2001.data.M2001Bean;
import com.fx678.finace.m2001.data.TempMap;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.xibushiyou.finace.R;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class M2001KGameTop10 extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
		CommentActionListener{

	ViewPager viewPager;
	TabPagerAdapter pagerAdapter;
	/**
	 * Tab ids in page order: index i is the page that button selects, and the button repainted as
	 * selected when page i is shown.
	 */
	int [] tabIds = new int[]{
			R.id.m2001_top10_day,
			R.id.m2001_top10_week,
			R.id.m2001_top10_month,
			R.id.m2001_top10_total
	};

	/**
	 * Filled in onCreate before setupPager runs, since setupPager indexes all four entries.
	 */
	Button [] tabButtons;
	CommentApi commentApi;
	ListView commentList;
	EditText commentInput;
	Button sendButton;
	CommentAdapter commentAdapter;
	TempMap submitResult;
	private SwipeRefreshLayout swipeRefresh;
	private ProgressBar progressBar;
	private ProgressBar footerProgressBar;
	TextView moreText;
	/**
	 * Shared by the load task and the adapter. It stays null until the first page arrives, and the
	 * adapter counts null as zero rows.
	 */
	List<M2001Bean.M2001PublicComment> comments = null;
	List<M2001Bean.M2001PublicComment> newComments = null;
	/**
	 * Sent as last_id. Zero asks for the first page and makes onCommentsFetched replace comments
	 * rather than append to it.
	 */
	int lastId = 0;

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(M2001KGameTop10.this);
		// Each return to the screen starts over from the first page and rebuilds the pager, so on
		// first start the pager built in onCreate is replaced at once.
		lastId = 0;
		setupPager();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2001_kgame_top10);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		commentApi = new CommentApi(this);
		tabButtons = new Button[4];

		for(int i = 0; i < 4; i ++){
			tabButtons[i] = (Button) this.findViewById(tabIds[i]);
		}

		// Order matters: the tab buttons must exist before setupPager, and setupFooter uses the
		// list view that setupCommentViews finds.
		setupPager();
		setupCommentViews();
		setupFooter();
		// The first load runs with lastId still 0, so it takes the first-page path.
		executeLoadTask(new LoadCommentsTask());

	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.personnal_center:
					intent = new Intent(M2001KGameTop10.this,
							M2001PersonalCenter.class);
					// Opens the personal center for the signed-in user; onUserSelected does the
					// same for any id a listener passes in.
					intent.putExtra("user_id", AppSettings.getUserId(M2001KGameTop10.this));
					startActivity(intent);
				break;
			case R.id.m2001_top10_day:
				viewPager.setCurrentItem(0);
				break;
			case R.id.m2001_top10_week:
				viewPager.setCurrentItem(1);
				break;
			case R.id.m2001_top10_month:
				viewPager.setCurrentItem(2);
				break;
			case R.id.m2001_top10_total:
				viewPager.setCurrentItem(3);
				break;
            case R.id.m2001_top10_btn_kgame:
                startActivity(new Intent(M2001KGameTop10.this, M2001KGameA.class));
                break;
			default:
				break;
		}
	}

	/**
	 * Builds a new adapter on every call, so each resume gets fresh fragments starting on page 0.
	 * The button backgrounds are set directly to match page 0 rather than left to the page
	 * listener.
	 */
	private synchronized void setupPager(){
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) this.findViewById(R.id.m2001_top10_vpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
		viewPager.setCurrentItem(0);

		tabButtons[0].setBackgroundResource(R.drawable.m2001_top10_bg_selected);
		tabButtons[1].setBackgroundResource(R.drawable.m2001_top10_bg_normal);
		tabButtons[2].setBackgroundResource(R.drawable.m2001_top10_bg_normal);
		tabButtons[3].setBackgroundResource(R.drawable.m2001_top10_bg_normal);
	}
	

	public class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Exactly one button, the one at position, gets the selected background.
			for(int i = 0; i < 4; i ++){
				if(i == position){
					M2001KGameTop10.this.tabButtons[i].setBackgroundResource(R.drawable.m2001_top10_bg_selected);
				} else {
					M2001KGameTop10.this.tabButtons[i].setBackgroundResource(R.drawable.m2001_top10_bg_normal);
				}
			}
		}

	}

	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Makes a new fragment with its index in the "position" argument. FragmentPagerAdapter
			// calls this only when it holds no fragment for that position yet.
			Fragment fragment = new Top10Fragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}


		@Override
		public CharSequence getPageTitle(int position) {
			// Titles stay blank because the tab buttons do the labelling.
			return "";
		}
	}

	@Override
	public void onUserSelected(String user_id) {
		Intent intent = new Intent(M2001KGameTop10.this,
				M2001PersonalCenter.class);

		intent.putExtra("user_id", user_id);
		startActivity(intent);
	}

	private void setupCommentViews(){
		commentList = (ListView) findViewById(R.id.m2001_public_comments_lv);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(R.color.primary,
				R.color.primary_dark, R.color.primary, R.color.primary_dark);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		commentInput = (EditText) findViewById(R.id.m2001_top10_comment_tv);
		sendButton = (Button) findViewById(R.id.m2001_top10_btn_comment);
		sendButton.setOnClickListener(new PostCommentClickListener(this));
	}

	private void setupFooter(){
		commentAdapter = new CommentAdapter(M2001KGameTop10.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		View footview = inflater.inflate(R.layout.m2001_fresh_foot, null, false);
		moreText = (TextView) footview.findViewById(R.id.newsmore);
		footerProgressBar = (ProgressBar) footview.findViewById(R.id.newsmore_pb);
		footerProgressBar.setVisibility(View.GONE);
		commentList.addFooterView(footview);
		commentList.setAdapter(commentAdapter);
		commentList.setOnItemClickListener(new CommentItemClickListener(this));
	}


	void executeLoadTask(LoadCommentsTask task){
		// From Honeycomb on, execute() runs tasks one at a time on a shared serial executor; the
		// thread pool lets a load and a submit run at once.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	void executeSubmitTask(SubmitCommentTask task, String content){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content);
		} else {
			task.execute(content);
		}
	}


	class LoadCommentsTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected String doInBackground(Void... params) {
			return fetchComments(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onCommentsFetched(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A first-page load resets the footer label and hides the list behind the central
			// spinner.
			if(lastId == 0){
				moreText.setText("更多...");
				progressBar.setVisibility(View.VISIBLE);
				commentList.setVisibility(View.INVISIBLE);
			}

			// A later page swaps the footer label for the footer spinner, and onMoreLoaded swaps
			// them back.
			if (lastId != 0) {
				moreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
			}
		}

		protected String fetchComments(Void... params){
			String strjson = "";
			try
			{
				List<NameValuePair> nvps = commentApi.getBaseParams();
				// lastId goes as text, for example "0" for the first page.
				nvps.add(new BasicNameValuePair("last_id", "" + lastId));
				strjson = commentApi.post("http://api.example/society/game_kline/status_public_show.php", nvps);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure sends code 1 to the handler and returns the "error" marker, which
				// onCommentsFetched checks in place of parsing.
				sendHandlerMessage(handler, 1);
				strjson = "error";
			}
			return strjson;
		}

		protected void onCommentsFetched(String strjson){
			progressBar.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.GONE);
			// The list hidden for a first page and the pull indicator come back on every outcome,
			// a failed or refused load included.
			commentList.setVisibility(View.VISIBLE);
			swipeRefresh.setRefreshing(false);
			if(!strjson.equals("error")){
				TempMap result = commentApi.parseResult(strjson);
				// An empty or unreadable body parses to null and is left like a failed load.
				if(result != null && result.getCode() == 0){
					// lastId is read again here on the main thread, so changing it while a load
					// runs sends the result down the other branch.
					if(lastId == 0){
						comments = result.getPublicComments();
						onCommentsLoaded();
					} else {
						newComments = result.getPublicComments();
						// Appending needs comments set by an earlier first-page load.
						comments.addAll(newComments);
						onMoreLoaded();
					}
				} else if(result != null){
					// A non-zero code shows the server's message in a dialog, and the list keeps
					// its old rows.
					showMessageDialog(result.getMsg());
				}

			}
		}
	}


	/**
	 * Rows always come from the outer comments list, so rows update when that list changes and
	 * notifyDataSetChanged is called.
	 */
	class CommentAdapter extends BaseAdapter{


		public CommentAdapter(Context context) {
			super();
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public int getCount() {
			return comments == null ? 0 : comments.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView contentText;
			TextView dateTimeText;
			TextView userNameText;


			// Guards against a missing or empty list, which getCount already reports as zero rows.
			if(comments == null || position < 0 ||
					comments.size() <= 0)
				return null;
			View view = null;
			// Reuses a recycled row when the list offers one and inflates a new one otherwise.
			if(convertView == null){
				LayoutInflater inflater = LayoutInflater.from(M2001KGameTop10.this);
				view = (View) inflater.inflate(R.layout.m2001_list_comment_item, null);
			} else {
				view = convertView;
			}

			dateTimeText =  (TextView) view.findViewById(R.id.tv_datetime);
			contentText = (TextView) view.findViewById(R.id.tv_content);
			userNameText = (TextView) view.findViewById(R.id.tv_username);

			M2001Bean.M2001PublicComment comment = comments.get(position);
			dateTimeText.setText(comment.getCreated_time());
			contentText.setText(comment.getContent());
			userNameText.setText(comment.getUser_name());

			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	class SubmitCommentTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return postComment(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onCommentPosted(result);
		}

		protected String postComment(String... params){
			List<NameValuePair> nvps = commentApi.getBaseParams();
			// The text to post is the single argument given to executeSubmitTask.
			nvps.add(new BasicNameValuePair("content", params[0]));
			return commentApi.post("http://api.example/society/game_kline/status_public.php", nvps);
		}


		protected void onCommentPosted(String strjson){
			// Unlike the load task, postComment has no catch; post itself answers "error" on a
			// failure, which skips parseResult.
			if(!strjson.equals("error")){
				submitResult = commentApi.parseResult(strjson);
				if(submitResult != null){
					if(submitResult.getCode() == 0){
						Toast.makeText(M2001KGameTop10.this, "评论发表成功！", Toast.LENGTH_SHORT).show();
						// On success, a toast is shown and code 929 goes to the handler.
						handler.sendEmptyMessage(929);
					} else {
						// A refused post shows the server's message only when it is non-empty;
						// otherwise nothing is shown.
						if(submitResult.getMsg() != null &&
								!submitResult.getMsg().equals("")){
							Toast.makeText(M2001KGameTop10.this, submitResult.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(M2001KGameTop10.this, "评论发表失败！", Toast.LENGTH_SHORT).show();
				}
			}
			// The button is enabled again on every outcome, the "error" marker included.
			sendButton.setEnabled(true);
		}
	}

	/* ------------ UI Event Handler ------------- */

	private void sendHandlerMessage(Handler handler, int errorCode){
		// The code travels in what, with no other payload.
		Message message = new Message();
		message.what = errorCode;
		handler.sendMessage(message);
	}

	public void onCommentsLoaded(){
		progressBar.setVisibility(View.GONE);
		commentList.setVisibility(View.VISIBLE);
		commentAdapter.notifyDataSetChanged();
	}

	public void onMoreLoaded(){
		moreText.setVisibility(View.VISIBLE);
		footerProgressBar.setVisibility(View.GONE);
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Only code 1 sets a message. Any other code shows a dialog with just the confirm button, and
	 * it cannot be cancelled with back.
	 */
	protected void showErrorDialog(String errorMsg, int errorCode){
		AlertDialog.Builder builder = new AlertDialog.Builder(M2001KGameTop10.this);

		builder.setCancelable(false);

		switch (errorCode){
			case 1:
				builder.setMessage("数据加载失败，请稍候重试");
				break;
		}

		builder.setNegativeButton("确认", new DismissDialogListener(this));
		builder.create().show();
	}

	/* handler for messages from the loading tasks and listeners */
	Handler handler = new CommentHandler(M2001KGameTop10.this);

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(M2001KGameTop10.this);
		// Hides the central spinner when the screen is left, even if a load is still running.
		progressBar.setVisibility(View.GONE);
	}

	public void showMessageDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(M2001KGameTop10.this);
		// Back cannot close this dialog; only its button does.
		builder.setCancelable(false);
		builder.setMessage(msg)
				.setPositiveButton("确认", new EmptyDialogListener(M2001KGameTop10.this))
				.create().show();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only posts code 903 to the handler. The indicator is cleared in
		// onCommentsFetched when a load finishes.
		handler.sendEmptyMessage(903);
	}
}
