package com.fx678.finace.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the strategy page's links inside its own WebView. */
class InvestWebViewClient extends WebViewClient {
    final InvestStrategyFragment owner;

    InvestWebViewClient(InvestStrategyFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        owner.webView.loadUrl(url);
        return true;
    }
}
