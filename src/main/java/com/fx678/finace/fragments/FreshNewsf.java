/*
 * Shows a list of flash news items that starts from a background fetch and then grows from UDP
 * push broadcasts and pull-style refresh tasks. The fetch tasks request items after latestNewsId,
 * move that cursor to the first returned item, and merge results into newsList inside
 * onPostExecute. Pushes are appended in the receiver's onReceive, so both merges and pushes run on
 * the main thread that the adapter reads from. NewsAdapter shows newsList in reverse and greys out
 * items whose ids appear in a comma-joined string in the "prefs_read_news" preferences. The push
 * receiver is registered in onAttach and unregistered in onDestroy.
 */
package com.fx678.finace.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finace.data.FreshNew;
import com.fx678.finace.net.NewsLoader;
import com.fx678.finace.m1006.country.CountryData;
import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.utils.AppUtils;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.NewsJsonParser;
import com.fx678.finace.utils.TimeUtils;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.List;

// 快讯fragment
public class FreshNewsf extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Cursor sent with each request; it starts at "0" and each task moves it to the id of the
	 * first item it gets back.
	 */
	private String latestNewsId = "0";
	int requestCode = 47;

	/**
	 * The receiver is registered here and unregistered in onDestroy, so pushes are only seen
	 * between those two callbacks.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			udpReceiver = new UdpPushReceiver();
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("com.xibushiyou.finace.broadcastreceiver.liveudp");
			getActivity().registerReceiver(udpReceiver, iFilter);
		} catch (ClassCastException e) {
		}

	}

	TextView moreTv;

	@Override
	public void onResume() {
		super.onResume(); // Always call the superclass method first
		// Posts code 932 to FreshNewsHandler each time the fragment comes back to the foreground.
		handler.sendEmptyMessage(932);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Uses a substring test, so an id counts as read if it appears anywhere in the stored string.
	 * For example, with ",12,40" stored, the item with id "12" gets read state 1. It refreshes the
	 * list only when an adapter exists and the list is non-empty.
	 */
	public synchronized void markReadNews() {
		if (newsAdapter != null) {
			if (newsList != null && newsList.size() > 0) {
				String readidString = readPrefs.getString(
						"read_news_id", "");
				for (int i = 0; i < newsList.size(); i++) {
					// Sets items to read but never back to unread, so an item stays read for the
					// life of this list.
					if (readidString.contains(newsList.get(i).getNewsid())) {
						newsList.get(i).setReadState(1);
					}
				}
				newsAdapter.notifyDataSetChanged();
			}
		}
	}

	NotificationManager notificationManager;
	Notification notification;

	/**
	 * Assigned in onCreateView after loadLatestNews starts; the task's onPostExecute runs later on
	 * the same thread, so this is set before markReadNews reads it.
	 */
	private SharedPreferences readPrefs;

	/**
	 * Order matters: newsList and the inflater must exist before the push receiver or the load
	 * task use them, and initListView must run before loading so that showNewsList has a ListView
	 * and a loading bar to update.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		notificationManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		readColor = getResources().getColor(R.color.text_color_dark_sub);
		// 声音文件
		String tsString = AppSettings.getSoundUri(getActivity());
		// An empty sound setting leaves the notification without a sound.
		if (!"".equals(tsString)) {
			notification.sound = Uri.parse(tsString);
		}
		iconResolver = new CountryData();
		newsList = new ArrayList<FreshNew>();
		View layout = inflater.inflate(R.layout.freshnews_f, container, false);

		this.inflater = LayoutInflater.from(getActivity());
		titleTv = (TextView) layout.findViewById(R.id.title_tv);
		swipeRefresh = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(R.color.primary, 
				R.color.primary,
				R.color.primary,
				R.color.primary);
		// The spinner shows from the start while manual swipe refreshes stay disabled.
		swipeRefresh.setEnabled(false);
		swipeRefresh.setRefreshing(true);
		initListView(layout);
		loadLatestNews();
		readPrefs = getActivity().getSharedPreferences(
				"prefs_read_news", getActivity().MODE_MULTI_PROCESS);
		// A click on the activity's title view is handed to FreshNewsScrollToTopListener along
		// with this fragment.
		getActivity().findViewById(R.id.title).setOnClickListener(new FreshNewsScrollToTopListener(this));
		return layout;

	}

	private void initListView(View layout) {
		newsListView = (ListView) layout.findViewById(R.id.newslistview);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer holds the "more" text and its progress bar, which RefreshNewsTask toggles
		// while a refresh runs.
		View footerView = inflater.inflate(R.layout.freshnewsfoot, null, false);
		moreTv = (TextView) footerView.findViewById(R.id.newsmore);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
		footerProgress.setVisibility(ProgressBar.GONE);
		newsListView.addFooterView(footerView);
		newsListView
				.setOnItemClickListener(new FreshNewsItemClickListener(this));
		loadingBar = (ProgressBar) layout.findViewById(R.id.pb);

	}
	
	/**
	 * Wraps the single item in one-element lists so the detail screen opens at position "0",
	 * tagged with the NEWS_KUAI_XUN column.
	 */
	public void openNewsDetail(String id, String title,String time,String img) {
		ArrayList<String> al_detail_ids = new ArrayList<String>();
		al_detail_ids.add(id);
		ArrayList<String> al_detail_titles = new ArrayList<String>();
		al_detail_titles.add(title);
		ArrayList<String> al_detail_times = new ArrayList<String>();
		al_detail_times.add(time);
		ArrayList<String> al_detail_images = new ArrayList<String>();
		al_detail_images.add(img);
		ArrayList<String> al_detail_columntags = new ArrayList<String>();
		al_detail_columntags.add("NEWS_KUAI_XUN");
		Intent detail_intent = new Intent(getActivity(), NewsDetailViewFA.class);
		detail_intent.putStringArrayListExtra("newsData_ids", al_detail_ids);
		detail_intent.putStringArrayListExtra(
				"newsData_titles", al_detail_titles);
		detail_intent.putStringArrayListExtra(
				"newsData_times", al_detail_times);
		detail_intent.putStringArrayListExtra(
				"newsData_images", al_detail_images);
		detail_intent.putStringArrayListExtra(
				"newsData_columns", al_detail_columntags);
		detail_intent.putExtra("news_column",
				"NEWS_KUAI_XUN");
		detail_intent.putExtra("news_position",
				"0");
		startActivity(detail_intent);
		// Passing 0 and 0 turns off the enter and exit animations.
		getActivity().overridePendingTransition(0, 0);
	}

	// 显示新闻列表
	public void showNewsList() {
		// A new adapter is built on every call, and markReadNews then applies the stored read
		// state to the freshly merged list.
		if (newsList != null) {
			loadingBar.setVisibility(ProgressBar.GONE);
			newsAdapter = new NewsAdapter(getActivity());
			newsListView.setAdapter(newsAdapter);
			markReadNews();
		}
		if (newsAdapter != null)
			newsAdapter.notifyDataSetChanged();
	}

	public void refreshAdapter() {
		if (newsAdapter != null)
			newsAdapter.notifyDataSetChanged();
	}

	/**
	 * With a network, this restarts the loader and calls AppUtils.init between stop and start, but
	 * only if a loader is present. Without a network it sends code 899.
	 */
	@Override
	public void onRefresh() {
		// check if network is available
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (loader != null) {
				loader.stop();
				AppUtils.init();
				loader.start();
			}
		} else {
			handler.sendEmptyMessage(899);
		}
	}

	// 标记已读
	public void markAsRead(String sourceid) {
		// Appends ","+id only when the id is not already in the string. From "" and id "7" the
		// stored value becomes ",7", then ",7,9" after id "9". commit writes synchronously.
		if (newsList != null) {
			String readidString = readPrefs.getString(
					"read_news_id", "");
			if (!readidString.contains(sourceid)) {
				readidString = readidString + "," + sourceid;
				SharedPreferences.Editor editor = readPrefs.edit();
				editor.putString("read_news_id", readidString)
						.commit();
			}
		}
	}

	/**
	 * Starts the first fetch, or sends code 899 to the handler when there is no network.
	 */
	@SuppressLint("NewApi")
	private void loadLatestNews() {
		// Loader
		InitialNewsTask initialNewsTask = new InitialNewsTask();
		// Check internet connection
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// From Honeycomb on, plain execute runs tasks one at a time, so the pool executor is
			// chosen to let this fetch run beside other tasks.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// for devices with android OS below 3.0
				initialNewsTask.execute(new String[] { null, null, null });
			} else {
				// for devices with android OS above 3.0
				initialNewsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { null, null, null });
			}
		} else {
			handler.sendEmptyMessage(899);
		}
	}

	/**
	 * Same dispatch as loadLatestNews, but it runs RefreshNewsTask, which merges new items into
	 * the existing list.
	 */
	@SuppressLint("NewApi")
	final void refreshNews() {
		// Loader
		RefreshNewsTask refreshNewsTask = new RefreshNewsTask();
		// Check internet connection
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// for devices with android OS below 3.0
				refreshNewsTask.execute(new String[] { null, null, null });
			} else {
				// for devices with android OS above 3.0
				refreshNewsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { null, null, null });
			}
		} else {
			handler.sendEmptyMessage(899);
		}
	}

	// 刷新
	class RefreshNewsTask extends
			AsyncTask<String, Void, Void> {
		/**
		 * Runs on the main thread before the fetch: it swaps the footer text for a spinner and
		 * fixes the request timestamp.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度条
			moreTv.setVisibility(View.GONE);
			footerProgress.setVisibility(ProgressBar.VISIBLE);

			parser = new NewsJsonParser();
			networkUtils = new NetworkUtils();
			SharedPreferences prefs_time = getActivity()
					.getSharedPreferences("htsetting",
							getActivity().MODE_MULTI_PROCESS);
			// 校时
			int unixDifInt = prefs_time.getInt("unixtimedif", 0);
			// Seconds since the epoch plus the stored server offset. For example, a clock of
			// 100000 ms with offset 3 gives 100 + 3 = 103, sent as the string "103".
			long now = System.currentTimeMillis() / 1000 + unixDifInt;
			timestamp = String.valueOf((int) now);

		}

		private NetworkUtils networkUtils;
		private NewsJsonParser parser;
		private String timestamp;
		private List<FreshNew> fetched;

		@Override
		protected Void doInBackground(String... args) {
			return fetchNews(args);
		}

		/**
		 * latestNewsId is read here for the request and updated right after, so the next refresh
		 * asks only for items after this batch. Failures are printed and leave fetched null.
		 */
		protected Void fetchNews(String... args) {
			try {
				fetched = parser.parseNewsList(getActivity(),
						networkUtils.requestNews(timestamp, latestNewsId));
				if (fetched != null && fetched.size() > 0) {
					// Only the first item moves the cursor, so the server must return the newest
					// item first.
					latestNewsId = fetched.get(0).getNewsid();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		protected void showResult(Void result) {
			super.onPostExecute(result);
			// merged here, on the UI thread, where pushes add to newsList and the adapter reads it
			if (fetched != null && fetched.size() > 0) {
				// Fetched items go before the existing ones. Because getItem reads from the end,
				// they appear below items already shown.
				fetched.addAll(newsList);
				newsList = fetched;
			}
			moreTv.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(ProgressBar.GONE);
			// Show results
			if (newsAdapter != null) {
				// markReadNews also calls notifyDataSetChanged, so new items appear only once an
				// adapter exists.
				markReadNews();
			}
		}
	}

	// 第一次加载
	class InitialNewsTask extends
			AsyncTask<String, Void, Void> {
		/**
		 * Takes the request date from TimeUtils.getServerTime on the main thread before the
		 * background fetch starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			parser = new NewsJsonParser();
			networkUtils = new NetworkUtils();
			dateParam = TimeUtils.getServerTime(getActivity());
		}

		private NetworkUtils networkUtils;
		private NewsJsonParser parser;
		private String dateParam;
		private List<FreshNew> loaded;

		@Override
		protected Void doInBackground(String... args) {
			return fetchNews(args);
		}

		/**
		 * Sends 895 to the handler when items arrive and 894 when the result is empty or null, in
		 * both cases from the background thread. An exception sends neither.
		 */
		protected Void fetchNews(String... args) {
			try {
				loaded = parser.parseNewsList(getActivity(),
						networkUtils.requestNews(dateParam, latestNewsId));
				if (loaded != null && loaded.size() > 0) {
					latestNewsId = loaded.get(0).getNewsid();
					handler.sendEmptyMessage(895);
				} else {
					handler.sendEmptyMessage(894);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onFetched(result);
		}

		protected void onFetched(Void result) {
			super.onPostExecute(result);
			// taken on the UI thread, after the pushes that came during the load
			if (loaded != null) {
				// Pushes that arrived during the load were added to newsList; appending them after
				// the loaded items keeps them in the merged list.
				loaded.addAll(newsList);
				newsList = loaded;
			}
			// Called even when the fetch failed, so the loading bar is hidden and an adapter is
			// built over whatever newsList holds.
			showNewsList();
		}
	}

	/**
	 * Unregisters the push receiver registered in onAttach, and clears the field so it is not
	 * unregistered twice.
	 */
	@Override
	public void onDestroy() {
		if (udpReceiver != null) {
			getActivity().unregisterReceiver(udpReceiver);
			udpReceiver = null;
		}
		super.onDestroy();
	}

	private NewsLoader loader;
	/**
	 * Receives the numeric codes sent by the tasks, the receiver and the lifecycle methods; the
	 * work it does for each code lives in FreshNewsHandler.
	 */
	Handler handler = new FreshNewsHandler(this);
	/**
	 * Kept in arrival order and shown reversed by NewsAdapter. It is replaced, not mutated, when a
	 * fetch merges.
	 */
	List<FreshNew> newsList;

	private BroadcastReceiver udpReceiver;

	// UDP推送广播接收者
	public class UdpPushReceiver extends BroadcastReceiver {
		/**
		 * Ignores payloads that have no '{' or '}' after trimming. A parse exception is swallowed
		 * and that push is dropped.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String udppushdata = intent.getStringExtra("onUDP_push");
			if (udppushdata.trim().indexOf("{") >= 0
					&& udppushdata.trim().indexOf("}") >= 0) {
				FreshNew qnew = null;
			
				NewsJsonParser parser = new NewsJsonParser();
				
				try {
					qnew = parser.parseFreshNew(udppushdata.trim());
				} catch (Exception e) {
				}
				// Appending means the push shows at the top, since getItem reads from the end of
				// the list. Code 928 then goes to the handler.
				if (qnew != null) {
					newsList.add(qnew);
					handler.sendEmptyMessage(928);
				}
			}

		}
	}

	ListView newsListView;
	private NewsAdapter newsAdapter;
	private LayoutInflater inflater;
	SwipeRefreshLayout swipeRefresh;
	ProgressBar loadingBar;
	private CountryData iconResolver;
	private TextView titleTv;
	private int readColor;
	private ProgressBar footerProgress;

	
	

	/**
	 * Binds newsList in reverse order to freshnewitem_rili rows. A recycled row is overwritten
	 * field by field, so every setter below must set each view's visibility explicitly.
	 */
	private class NewsAdapter extends BaseAdapter {
	
		public NewsAdapter(Context context) {

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TextView tv_title, tv_time, previous_tv, forcase_tv, current_tv, impact_duo_tv, impact_kong_tv, impact_zhong_tv, impact_jiaoxiao_tv; // 重要的数字表达式
			final ImageView img_level, img_type, img_country;
			LinearLayout layoutValue, layoutValuename;
			// With an empty list this returns a null view instead of a row.
			if (position >= 0 && newsList.size() > 0) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.freshnewitem_rili,null);
				}
				tv_title = (TextView) convertView.findViewById(R.id.title_tv);
				tv_time = (TextView) convertView.findViewById(R.id.time_tv);
				previous_tv = (TextView) convertView.findViewById(R.id.previous_tv);
				forcase_tv = (TextView) convertView.findViewById(R.id.forecase_tv);
				current_tv = (TextView) convertView.findViewById(R.id.current_tv);
				impact_duo_tv = (TextView) convertView.findViewById(R.id.impact_duo_tv); // 多
				impact_kong_tv = (TextView) convertView.findViewById(R.id.impact_kong_tv); // 空
				impact_zhong_tv = (TextView) convertView.findViewById(R.id.impact_zhong_tv);// 中
				impact_jiaoxiao_tv = (TextView) convertView.findViewById(R.id.impact_jiaoxiao_tv);// 较小
				img_level = (ImageView) convertView.findViewById(R.id.img_level);
				img_type = (ImageView) convertView.findViewById(R.id.img_3type);
				img_country = (ImageView) convertView.findViewById(R.id.img_country);
				layoutValue = (LinearLayout) convertView.findViewById(R.id.layout_value);
				layoutValuename = (LinearLayout) convertView.findViewById(R.id.layout_valuename);
				// Each row shows the title, the time part of the publish time, the previous,
				// forecast and current values, and up to four impact labels.
				tv_title.setText(((FreshNew) getItem(position)).getNewstitle());
				setTitleColor(tv_title, ((FreshNew) getItem(position)).getImportantlevel(), ((FreshNew) getItem(position)).getReadState());
				tv_time.setText(formatTime(((FreshNew) getItem(position)).getPublishtime()));
				previous_tv.setText(getString(R.string.m1005_previous)+ ((FreshNew) getItem(position)).getPreviousvalue());
				forcase_tv.setText(getString(R.string.m1005_forecase)+ ((FreshNew) getItem(position)).getForecasevalue());
				current_tv.setText(getString(R.string.m1005_current) + ((FreshNew) getItem(position)).getCurrentvalue());
				setOptionalText(impact_duo_tv,((FreshNew) getItem(position)).getImpact_duo());
				setOptionalText(impact_kong_tv,((FreshNew) getItem(position)).getImpact_kong());
				setOptionalText(impact_zhong_tv,((FreshNew) getItem(position)).getImpact_zhong());
				setOptionalText(impact_jiaoxiao_tv,((FreshNew) getItem(position)).getImpact_jiaoxiao());
				updateImportanceBar(img_level, layoutValue, layoutValuename,
						((FreshNew) getItem(position)).getImportantlevel(),
						((FreshNew) getItem(position)).getNewstype());
				setTypeBackground(img_type,
						((FreshNew) getItem(position)).getImportantlevel(),
						((FreshNew) getItem(position)).getNewstype());
				setCountryIcon(img_country, ((FreshNew) getItem(position)).getCountry());
			} else {
				convertView = null;
			}
			return convertView;
		}
		
		/**
		 * A level above 1 turns the title red, otherwise grey, and a read state of 1 overrides
		 * both. For example, level 3 and read gives readColor.
		 */
		private void setTitleColor(TextView tvTitle,int level,int readstate){
			if(level>1){
				tvTitle.setTextColor(getResources().getColor(R.color.red_500));
			}else{
				tvTitle.setTextColor(getResources().getColor(R.color.grey_900));
			}
			if(readstate==1)
				tvTitle.setTextColor(readColor);
		}
		
		private void setCountryIcon(ImageView imgCountry,String country){
			// Hidden when the name has no code or equals "0". If the code has no flag, the view
			// keeps whatever visibility it had before.
			if(iconResolver.getNameToCode().get(country)==null||"0".equals(country)){
				imgCountry.setVisibility(View.GONE);
				return;
			}
			if (iconResolver.getCountryFlags().get(
					iconResolver.getNameToCode().get(country)) != null) {
				imgCountry.setVisibility(View.VISIBLE);
				imgCountry.setImageResource(iconResolver.getCountryFlags().get(
						iconResolver.getNameToCode().get(country)));
			}
		}
		
		private String formatTime(String timestr){
			if(!"".equals(timestr)){
				// Keeps the second space-separated token. For example, "x 09:30" becomes "09:30".
				// A string without a space is returned whole.
				String sStrings[] = timestr.split(" ");
				if(sStrings.length>1)
					timestr = sStrings[1];
			}
			return timestr;
		}
		
		private void updateImportanceBar(ImageView imgImportance,LinearLayout layoutValue,LinearLayout layoutvaluename,
				int level,int type) {
			// Only type 118 shows the level image and the value row. The value-name row is hidden
			// in every case.
			if(type!=118){
				imgImportance.setVisibility(View.GONE);
				layoutValue.setVisibility(View.GONE);
				layoutvaluename.setVisibility(View.GONE);
			}else{
				imgImportance.setVisibility(View.VISIBLE);
				layoutValue.setVisibility(View.VISIBLE);
				layoutvaluename.setVisibility(View.GONE);
			}
			
			// Levels other than 1 to 3 leave the previous background in place.
			if (level == 1) {
				imgImportance.setBackgroundResource(R.drawable.m1005_l1);
			} else if (level == 2) {
				imgImportance.setBackgroundResource(R.drawable.m1005_l2);
			} else if (level == 3) {
				imgImportance.setBackgroundResource(R.drawable.m1005_l3);
			}
		}
		
		/**
		 * 设置数字背景
		 * @param imgType
		 * @param importance
		 * @param type
		 */
		private void setTypeBackground(ImageView imgType,int importance,int type){
			// Chooses one of six backgrounds: type 118, 119 or any other, each split by importance
			// above 1. For example, type 119 with importance 1 gives m1005_img_119_b.
			if(type==118){
				if(importance>1){
					imgType.setBackgroundResource(R.drawable.m1005_img_118_a);
				}else{
					imgType.setBackgroundResource(R.drawable.m1005_img_118_b);
				}
			}else if(type==119){
				if(importance>1){
					imgType.setBackgroundResource(R.drawable.m1005_img_119_a);
				}else{
					imgType.setBackgroundResource(R.drawable.m1005_img_119_b);
				}
			}else{
				if(importance>1){
					imgType.setBackgroundResource(R.drawable.m1005_img_other_a);
				}else{
					imgType.setBackgroundResource(R.drawable.m1005_img_other_b);
				}
			}
		}
        /**
         * 设置重要影响文字
         * @param textView
         * @param str
         */
		private void setOptionalText(TextView textView,String str){
			// Hides the label when the text is null or empty, and otherwise shows it with that
			// text.
			if("".equals(str)||str==null){
				textView.setVisibility(View.GONE);
			}else{
				textView.setVisibility(View.VISIBLE);
				textView.setText(str);
			}

		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			// Reverses the index, so with three items position 0 maps to index 2 and position 2 to
			// index 0.
			return newsList.get(newsList.size() - 1 - position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the display position, so it changes when items are added.
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
}
