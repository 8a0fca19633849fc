/*
 * Reports the tab fragment's current page name and type to its listener on every scroll callback,
 * using the page at the left edge of the scroll; selection and state changes do nothing.
 */
package com.fx678.finace.m1012.news;

import android.support.v4.view.ViewPager;

import com.fx678.finace.m1012.data.NewsConfig;

class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewsTabFragment fragment;
    NewsPageChangeListener(NewsTabFragment newsTabFragment) {
        fragment=newsTabFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        fragment.callback.onNameSelected(fragment.newsConfigs.get(position).getNews_name());
        fragment.callback.onTypeSelected(fragment.newsConfigs.get(position).getNews_type());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
