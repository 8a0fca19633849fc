package com.fx678.finace.activitys;

/** 用于加载页面 */
class WebViewLoadRunnable implements Runnable {
    final WebView_baseA webView;
    WebViewLoadRunnable(WebView_baseA webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            // Any dataType other than "html", including null, loads the url instead of the inline
            // HTML.
            if (webView.dataType != null && "html".equals(webView.dataType)) {
                webView.browser.loadData(webView.htmlData, "text/html; charset=UTF-8", null);
            } else {
                webView.browser.loadUrl(webView.url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
