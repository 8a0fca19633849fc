/*
 * Shows one tab per checked news column, each a NewsListFragment. onCreateView loads the checked
 * configs from NewsDao, and onViewCreated then gives the ViewPager an adapter over them and links
 * the sliding tabs. Page changes are passed to the activity as the column name and type. The
 * activity must implement NewsTabListener, or attaching fails.
 */
package com.fx678.finace.m1012.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finace.m1012.data.NewsConfig;
import com.fx678.finace.m1012.db.NewsDao;
import com.fx678.finace.m1012.view.SlidingTabLayout;
import com.xibushiyou.finace.R;

import java.util.ArrayList;

public class NewsTabFragment extends Fragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set in onAttach and read by NewsPageChangeListener.
     */
    NewsTabListener callback;
    /**
     * Read by index in the pager adapter and page listener; page i is config i.
     */
    ArrayList<NewsConfig> newsConfigs;

    public interface NewsTabListener {
        public void onTypeSelected(String type);
        public void onNameSelected(String name);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (NewsTabListener) activity;
        } catch (Exception e) {
            // Rethrown with a message, so a wrong host fails at attach rather than at the first
            // scroll.
            throw new ClassCastException(activity.toString()
                    + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Configs are loaded before the view exists, so the adapter set in onViewCreated already
        // sees their count.
        loadConfigs();
        return inflater.inflate(R.layout.m1012_fragment_sample, container, false);
    }

    /**
     * Synchronized on the fragment; it replaces the list rather than changing it.
     */
    public synchronized void loadConfigs() {
        NewsDao newsDao = new NewsDao(getActivity());
        newsConfigs = newsDao.getCheckedNewsConfigs();
        newsDao.close();

    }

    private int getScreenWidth() {
        return getActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(Fragment fragment) {
            // The child fragment manager is used, since the list pages live inside this fragment.
            super(fragment.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return newsConfigs == null ? 0 : newsConfigs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newsConfigs.get(position).getNews_name();
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }
        public NewsListFragment createFragment(int position) {

            NewsListFragment fragment = new NewsListFragment();

            Bundle args = new Bundle();
            // The config type becomes the list's column key, which NewsListFragment reads in
            // onViewCreated.
            args.putString("news_column",newsConfigs.get(position).getNews_type());
            fragment.setArguments(args);

            return fragment;
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }



    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initialize the ViewPager and set an adapter
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        NewsPagerAdapter newsPagerAdapter =new NewsPagerAdapter(this);
        viewPager.setAdapter(newsPagerAdapter);

        // Give the SlidingTabLayout the ViewPager
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        // Half the screen width, in pixels, is used as the tab strip's title offset.
        tabLayout.setTitleOffset(getScreenWidth() / 2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new NewsPageChangeListener(this));

    }




}
