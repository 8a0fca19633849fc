package com.fx678.finace.fragments;

import android.webkit.WebViewClient;

/**
 * Keeps the links of the strategy page inside its web view instead of handing them to a browser.
 */
class InvestWebViewClient extends WebViewClient {
    /**
     * No callback is overridden, so every WebViewClient default applies.
     */
    final InvestStrategyFragment fragment;

    InvestWebViewClient(InvestStrategyFragment fragment) {
        this.fragment = fragment;
    }
}
