/*
 * Shows a news tab with a drawer list of page names. Each name is matched by index to a URL, where
 * an empty URL means the column pager and any other URL is a list feed. Selecting a page stores
 * its URL, sets the title, refreshes the ad button from the ad preferences and posts message 924
 * to NewsMessageHandler. NewsPageLoader swaps the matching fragment into the container. The pager
 * reports its current column back through onTypeSelected and onNameSelected, and the drawer and
 * the Back key follow the same rules as the home tab.
 */
package com.fx678.finace.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.fragments.NewsListFragment;
import com.fx678.finace.m1012.news.NewsTabFragment;
import com.fx678.finace.utils.AdLauncher;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

/**
 * The news tab: the drawer picks the column pager (NewsTabFragment) or one of the feeds
 * (fragments.NewsListFragment on its URL); message 924 loads the picked page. The ad button
 * follows the shown column or feed.
 */
public class Tab_NewsA extends ActionBarActivity implements LoadListener, NewsTabFragment.NewsTabListener,
        AdapterView.OnItemClickListener {

    String adId, adUrl, adTitle;
    AdLauncher adOpener;
    /**
     * Builds the fragment for a page URL and replaces the container's content with it.
     */
    NewsPageLoader newsLoader;
    // "" is the column pager, otherwise a feed URL
    String pageUrl = "";
    boolean drawerOpen;
    /**
     * Created with this activity so that message 924 can reach its page state.
     */
    final Handler handler = new NewsMessageHandler(this);

    private DrawerLayout drawerLayout;
    private ListView leftDrawer;
    private TextView titleView;
    private Button adButton;
    private ProgressBar progressBar;
    private SharedPreferences adPreferences;
    private String[] pageNames, pageUrls;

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
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_news);
        adOpener = new AdLauncher();
        newsLoader = new NewsPageLoader();
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        adButton = (Button) findViewById(R.id.btn_ad);
        adButton.setOnClickListener(new NewsAdClickListener(this));
        // MODE_MULTI_PROCESS makes the ad keys be reread across processes.
        adPreferences = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);

        // The names and URLs arrays are parallel: drawer position i gives name i and URL i.
        pageNames = getResources().getStringArray(R.array.news_drawer_names);
        pageUrls = getResources().getStringArray(R.array.news_drawer_urls);
        leftDrawer = (ListView) findViewById(R.id.left_drawer);
        leftDrawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pageNames));
        leftDrawer.setOnItemClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        NewsDrawerToggle drawerToggle = new NewsDrawerToggle(this, this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        // On a recreation the fragment manager restores the shown page, so the first page is
        // picked only on a fresh start.
        if (savedInstanceState == null) {
            selectPage(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer is closed before the page changes.
        drawerLayout.closeDrawer(leftDrawer);
        selectPage(position);
    }

    private void selectPage(int position) {
        // The URL is stored first, so the load posted below sees the new page.
        pageUrl = pageUrls[position];
        titleView.setText(pageNames[position]);
        // feeds are numbered from 1 as in NewsDetailViewFA; the pager's columns set their own ad
        showAd(String.valueOf(position));
        handler.sendEmptyMessage(924);
    }

    /** The ad button shows when "keyADVERT_NEWS_<id>" holds "ADVERT_NEWS_<id>". */
    private void showAd(String id) {
        // The id is kept so that the ad click handler knows which ad is shown.
        adId = id;
        // The button is hidden first, so the ad of the previous page never stays on screen when
        // this page has none.
        adButton.setVisibility(View.GONE);
        // For example, id "3" shows the ad only when the key keyADVERT_NEWS_3 holds ADVERT_NEWS_3.
        // A missing key reads as "" and fails the test.
        if (("ADVERT_NEWS_" + id).equals(adPreferences.getString("keyADVERT_NEWS_" + id, ""))) {
            adUrl = adPreferences.getString("urlADVERT_NEWS_" + id, "");
            adTitle = adPreferences.getString("titleADVERT_NEWS_" + id, "广告位");
            adButton.setText(adTitle);
            adButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTypeSelected(String type) {
        // The pager's column type becomes the ad id, so the ad follows the shown column.
        showAd(type);
    }

    @Override
    public void onNameSelected(String name) {
        titleView.setText(name);
    }

    @Override
    public void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it; otherwise the tab host gets it.
        if (drawerOpen) {
            drawerLayout.closeDrawer(leftDrawer);
        } else {
            // the tab host handles Back
            getParent().onBackPressed();
        }
    }

    /** Puts the page of a drawer URL into the container. */
    class NewsPageLoader {
        void load(String url) {
            Fragment fragment;
            // An empty URL means the column pager, which takes no arguments.
            if ("".equals(url)) {
                fragment = new NewsTabFragment();
            } else {
                fragment = new NewsListFragment();
                Bundle args = new Bundle();
                // The feed reads its address from the URL_NEWS argument.
                args.putString("URL_NEWS", url);
                fragment.setArguments(args);
            }
            // replace removes whatever page was in the container before, so only one page is ever
            // shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
