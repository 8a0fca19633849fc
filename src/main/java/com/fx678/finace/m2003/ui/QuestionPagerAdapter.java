/*
 * Pager adapter over a fixed list of prebuilt page views; each view also serves as the key object
 * the pager keeps for its position.
 */
package com.fx678.finace.m2003.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class QuestionPagerAdapter extends PagerAdapter
{
    final AnswerQuestionsActivity activity;
    final ArrayList pages;

    QuestionPagerAdapter(AnswerQuestionsActivity answerQuestionsActivity, ArrayList pages)
    {
        super();
        activity = answerQuestionsActivity;
        this.pages = pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        // The identity check works because instantiateItem returns the view itself.
        return view == obj;
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    /**
     * Removes the view stored at this position rather than obj, which is the same view.
     */
    @Override
    public void destroyItem(View container, int position, Object obj)
    {
        ((ViewPager)container).removeView((View)pages.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return null;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        // Any exception from addView is dropped, and the view is still returned.
        try
        {
            ((ViewPager)container).addView((View)pages.get(position));
        }
        catch(Exception e) { }
        return pages.get(position);
    }
}
