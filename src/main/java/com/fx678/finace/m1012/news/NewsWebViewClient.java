package com.fx678.finace.m1012.news;

import android.webkit.WebViewClient;

/**
 * Keeps the links of the article inside the detail WebView.
 */
class NewsWebViewClient extends WebViewClient {
    final NewsDetailFragment fragment;

    NewsWebViewClient(NewsDetailFragment newsDetailFragment) {
        fragment = newsDetailFragment;
    }
}
