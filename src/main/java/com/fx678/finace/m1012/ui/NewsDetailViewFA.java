/*
 * Reads four parallel lists of ids, titles, times and images, plus one column, from the intent,
 * and serves them to a ViewPager. NewsPagerAdapter builds a NewsDetailFragment from the values at
 * each position. getCount uses only the size of newsIds, so the other lists must be at least as
 * long, or get throws IndexOutOfBoundsException. The analytics session is opened in onResume and
 * closed in onPause.
 */
package com.fx678.finace.m1012.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.fx678.finace.m1012.news.NewsDetailFragment;
import com.fx678.finace.utils.AppSetup;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

import java.util.ArrayList;

/**
 * Pages through the news passed in the newsData_* lists, one NewsDetailFragment each, starting at
 * news_position; every page uses the column news_column.
 */
public class NewsDetailViewFA extends AppCompatActivity {

    /**
     * Parallel lists indexed by page position: entry i of each describes the same article.
     */
    private ArrayList<String> newsIds, newsTitles, newsTimes, newsImages;
    private String newsColumn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp_main);
        AppSetup.setupWindow(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        newsIds = getIntent().getStringArrayListExtra("newsData_ids");
        newsTitles = getIntent().getStringArrayListExtra("newsData_titles");
        newsTimes = getIntent().getStringArrayListExtra("newsData_times");
        newsImages = getIntent().getStringArrayListExtra("newsData_images");
        newsColumn = getIntent().getStringExtra("news_column");

        ViewPager pager = (ViewPager) findViewById(R.id.keepvPager);
        pager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager()));
        // news_position arrives as a string extra, not an int; a missing or non-numeric value
        // makes parseInt throw and the activity fails to start. For example, "3" opens the fourth
        // article.
        pager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("news_position")));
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this activity instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class NewsPagerAdapter extends FragmentPagerAdapter {

        NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager has no fragment for that
            // position yet, so each page's arguments are set once.
            Fragment fragment = new NewsDetailFragment();
            Bundle args = new Bundle();
            args.putString("news_id", newsIds.get(position));
            args.putString("news_column", newsColumn);
            args.putString("news_title", newsTitles.get(position));
            args.putString("news_time", newsTimes.get(position));
            args.putString("news_image", newsImages.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // A missing newsData_ids extra gives an empty pager instead of a crash.
            return newsIds == null ? 0 : newsIds.size();
        }
    }
}
