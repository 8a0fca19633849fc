/*
 * setViewPager builds one TextView per page of the pager's adapter and installs this strip's own
 * listener on the pager. That listener colours the selected title, scrolls the strip and forwards
 * every event to the listener set through setOnPageChangeListener. Because setViewPager replaces
 * the pager's listener, any other listener must be given to this strip instead. The adapter is
 * read at once, so the pager needs its adapter before setViewPager is called.
 */
package com.fx678.finace.m1012.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xibushiyou.finace.R;

/**
 * A scrolling strip of the pager's page titles: a tap selects the page, the selected title is
 * coloured and kept titleOffset pixels from the left edge while the pager scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int titleOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when the titles together are narrower
        // than the view.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setTitleOffset(int titleOffset) {
        this.titleOffset = titleOffset;
    }

    /** The listener hears the pager's page changes through this strip. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // The old tabs are cleared, so calling setViewPager again rebuilds the strip rather than
        // appending to it.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalPageListener());
            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView tab = new TextView(getContext());
                tab.setText(adapter.getPageTitle(i));
                tab.setGravity(Gravity.CENTER);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 12dp converted to pixels; for example, at density 2.0 the padding is 24 px on
                // every side.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                tab.setPadding(padding, padding, padding, padding);
                tab.setOnClickListener(new TabClickListener(i));
                tabStrip.addView(tab);
            }
            // The first colouring follows the pager's current page directly, without waiting for a
            // page change event.
            select(viewPager.getCurrentItem());
        }
    }

    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.primary : R.color.text_color_dark_sub));
        }
    }

    /**
     * Scrolls so the point positionOffset pixels into the tab at position sits titleOffset pixels
     * from the left edge. The first tab at rest gets no offset, so the strip stays at 0 there. For
     * example, a tab left of 300, an offset of 50 and a titleOffset of 40 give scrollTo(310, 0).
     */
    private void scrollToTab(int position, int positionOffset) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            int x = tab.getLeft() + positionOffset;
            if (position > 0 || positionOffset > 0) {
                x -= titleOffset;
            }
            scrollTo(x, 0);
        }
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            View tab = tabStrip.getChildAt(position);
            // positionOffset is the fraction, from 0 to 1, of the way to the next page; it is
            // turned into pixels of the current tab's width, so 0.5 on a 200 px tab gives 100.
            scrollToTab(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The click only moves the pager; the colouring and scrolling then follow through
            // InternalPageListener.
            viewPager.setCurrentItem(position);
        }
    }
}
