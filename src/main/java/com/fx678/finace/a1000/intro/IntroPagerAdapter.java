/*
 * Supplies the intro ViewPager with IntroFragment pages. Each page gets its index and the source
 * value the intro was opened with, so the fragment knows which page it is and how the intro was
 * launched.
 */
package com.fx678.finace.a1000.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fx678.finace.a1000.ui.IntroFragment;

public class IntroPagerAdapter extends FragmentPagerAdapter {
	
    private String source;

    public IntroPagerAdapter(FragmentManager fm,String source) {
        super(fm);
        this.source=source;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; the pager only asks for a position whose fragment
        // the FragmentManager does not already hold.
        Fragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(IntroConstants.KEY_POSITION, position);
        args.putString(IntroConstants.KEY_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, so positions 0 and 1 are the only ones getItem receives.
        return IntroConstants.PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
