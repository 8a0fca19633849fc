/*
 * Smoothly scrolls FreshNewsf's news list back to its first row when clicked.
 */
package com.fx678.finace.fragments;

import android.view.View;

class FreshNewsScrollToTopListener implements View.OnClickListener {
    final FreshNewsf owner;

    FreshNewsScrollToTopListener(FreshNewsf owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View view) {
        owner.newsListView.smoothScrollToPosition(0) ;
    }
}
