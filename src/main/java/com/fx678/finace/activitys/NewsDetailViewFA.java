/*
 * Shows a swipeable series of news articles, one fragment per article id passed in the launching
 * intent, opened at a given starting index, with an optional advert strip below. onCreate reads
 * the intent, derives a feed category code from the source feed address, builds the pager, then
 * uses that code to look up advert settings in shared preferences. A click on the advert button
 * reports an analytics event and opens the advert's target page. The lifecycle callbacks pair
 * start/stop and resume/pause calls to two analytics libraries.
 */
package com.fx678.finace.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fx678.finace.fragments.NewsDetailFragment;
import com.fx678.finace.utils.AdLauncher;
import com.fx678.finace.utils.AppSetup;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

import java.util.ArrayList;

public class NewsDetailViewFA extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Article ids read from the "link" extra; this may be null, in which case getCount reports
	 * zero and the pager shows no pages.
	 */
	private ArrayList<String> newsIds;
	/**
	 * onCreate overwrites this default with the "position" extra, so the intent must carry a
	 * numeric string or Integer.parseInt in setupViewPager throws.
	 */
	private String startPosition = "0";
	private String newsUrl;
	private Button openAdButton;
	private RelativeLayout adLayout;
	private WebView adWebView;
	private SharedPreferences adPrefs;
	private String adUrl;
	private String adImageUrl;
	private String adTitle;
	private String newsType;// 1 要闻速递 2 财经要闻 3 股市信闻 4 媒体头条 5 各国央行 6 经济指标
	private ViewPager pager;

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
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

	//页面初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must run before super.onCreate and setContentView, since window features cannot be
		// requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vp_main);
		AppSetup.setupWindow(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		newsIds = getIntent().getStringArrayListExtra("link");
		startPosition = getIntent().getStringExtra("position");
		newsUrl = getIntent().getStringExtra("URL_NEWS");

		// Each known feed address maps to a code from 1 to 15. Anything else falls to 99,
		// including a missing extra, because the literal-first equals tolerates null. The code
		// becomes the suffix of every advert preference key and analytics event name used below.
		newsType = "";
		if ("http://tool.newsfeed.example/mob/source/yaowensudi.xml".equals(newsUrl)) {
			newsType = "1";
		} else if ("http://tool.newsfeed.example/mob/source/caijingyaowen.xml"
				.equals(newsUrl)) {
			newsType = "2";
		} else if ("http://tool.newsfeed.example/mob/source/gushixinwen.xml"
				.equals(newsUrl)) {
			newsType = "3";
		} else if ("http://tool.newsfeed.example/mob/source/meititoutiao.xml"
				.equals(newsUrl)) {
			newsType = "4";
		} else if ("http://tool.newsfeed.example/mob/source/geguoyanghang.xml"
				.equals(newsUrl)) {
			newsType = "5";
		} else if ("http://tool.newsfeed.example/mob/source/jingjizhibiao.xml"
				.equals(newsUrl)) {
			newsType = "6";
		} else if ("http://tool.newsfeed.example/mob/source/huishipinglun.xml"
				.equals(newsUrl)) {
			newsType = "7";
		} else if ("http://tool.newsfeed.example/mob/source/huangjinpinglun.xml"
				.equals(newsUrl)) {
			newsType = "8";
		} else if ("http://tool.newsfeed.example/mob/source/yuanyoupinglun.xml"
				.equals(newsUrl)) {
			newsType = "9";
		} else if ("http://tool.newsfeed.example/mob/source/touzilicai.xml"
				.equals(newsUrl)) {
			newsType = "10";
		} else if ("http://tool.newsfeed.example/mob/source/shendubaodao.xml"
				.equals(newsUrl)) {
			newsType = "11";
		} else if ("http://tool.newsfeed.example/mob/source/jiaoyi.xml"
				.equals(newsUrl)) {
			newsType = "12";
		} else if ("http://tool.newsfeed.example/mob/source/yinhang.xml"
				.equals(newsUrl)) {
			newsType = "13";
		} else if ("http://tool.newsfeed.example/mob/source/zhuanjia.xml"
				.equals(newsUrl)) {
			newsType = "14";
		} else if ("http://tool.newsfeed.example/mob/source/jigou.xml"
				.equals(newsUrl)) {
			newsType = "15";
        } else {
			newsType = "99";
		}

		// The pages are built before the advert views are looked up, and the advert block does not
		// touch the pager.
		setupViewPager();

		openAdButton = (Button) findViewById(R.id.openAD);
		adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		adWebView = (WebView) findViewById(R.id.ad_wv);

		// MODE_MULTI_PROCESS makes the preferences reread from disk, so values written by another
		// process are seen.
		adPrefs = getSharedPreferences("com.fx678.finance.ad",
				MODE_MULTI_PROCESS);
		// 获取广告
		adLayout.setVisibility(View.GONE);
		adTitle = "";
		if (("ADVERT_NEWS_DETAIL_" + newsType).equals(adPrefs.getString(
				"keyADVERT_NEWS_DETAIL_" + newsType, ""))) {
			adLayout.setVisibility(View.VISIBLE);
			adUrl = adPrefs.getString("urlADVERT_NEWS_DETAIL_" + newsType, "");
			adImageUrl = adPrefs.getString("image_urlADVERT_NEWS_DETAIL_"
					+ newsType, "");
			adTitle = adPrefs.getString("titleADVERT_NEWS_DETAIL_" + newsType,
					"广告位");
			// The listener is registered only when an advert is shown, so onClick sees openAD only
			// in that case.
			openAdButton.setOnClickListener(this);
			// 加载新的广告
			try {
				adWebView.getSettings().setJavaScriptEnabled(true);
				adWebView.getSettings().setSupportZoom(true);
				adWebView.getSettings().setBuiltInZoomControls(true);
				adWebView.loadUrl(adImageUrl);// 先加载图片
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.openAD:// 打开广告
			MobclickAgent.onEvent(this, "ADVERT_NEWS_DETAIL_" + newsType);
			// An empty title is replaced by a single space before it is handed to AdLauncher.
			if ("".equals(adTitle))
				adTitle = " ";
			new AdLauncher().openWebPage(this, adUrl, adTitle);
			break;
	   case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one NewsDetailFragment per id, each given a "link" argument made of the news page
	 * address plus that id. FragmentPagerAdapter keeps created fragments in the manager, so
	 * getItem runs only for a page that has none yet.
	 */
	class NewsPagerAdapter extends FragmentPagerAdapter {

		public NewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new NewsDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("link",
					"http://tool.newsfeed.example/mob/source/news.asp?id="
							+ newsIds.get(position));
			fragment.setArguments(bundle);
			return fragment;

		}

		@Override
		public int getCount() {
			return newsIds != null ? newsIds.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returning null leaves every page untitled.
			return null;
		}
	}

	private void setupViewPager() {
		pager = (ViewPager) findViewById(R.id.keepvPager);
		pager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager()));
		pager.setCurrentItem(Integer.parseInt(startPosition));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up arrow closes the activity instead of navigating to a parent screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
