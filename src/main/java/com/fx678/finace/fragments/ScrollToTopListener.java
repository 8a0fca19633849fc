/*
 * Smoothly scrolls the news list back to its first row when the view it is attached to is tapped.
 */
package com.fx678.finace.fragments;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    ScrollToTopListener(NewsListFragment f) {
        this.f = f;
    }
    
    final NewsListFragment  f;

    @Override
    public void onClick(View v) {
        f.listView.smoothScrollToPosition(0);
    }
}
