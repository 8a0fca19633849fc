package com.fx678.finace.fragments;

import android.webkit.WebViewClient;

/**
 * Keeps the links of the fragment's page inside its web view instead of handing them to a
 * browser.
 */
class FragmentWebViewClient extends WebViewClient {
    /**
     * No callback is overridden, so every WebViewClient default applies.
     */
    final WebViewFragment fragment;

    FragmentWebViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }
}
