package com.fx678.finace.m1012.news;

/**
 * Loads the article URL into the fragment's WebView.
 */
class NewsUrlLoader implements Runnable {
    final NewsDetailFragment fragment;

    NewsUrlLoader(NewsDetailFragment newsDetailFragment) {
        fragment = newsDetailFragment;
    }

    @Override
    public void run() {
        // Loads whatever newsUrl holds when this runs, not when the runnable was made.
        fragment.webView.loadUrl(fragment.newsUrl);
    }
}
