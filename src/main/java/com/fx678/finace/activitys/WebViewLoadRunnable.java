/*
 * Loads content into the web screen's browser. When dataType is "html", the inline htmlData is
 * loaded as UTF-8 HTML; otherwise url is loaded.
 */
package com.fx678.finace.activitys;

/** 用于加载页面 */
class WebViewLoadRunnable implements Runnable {
    final WebView_baseA webActivity;
    WebViewLoadRunnable(WebView_baseA webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void run() {
        try {
            // A null dataType, or any other value, falls through to loading url.
            if (webActivity.dataType != null && "html".equals(webActivity.dataType)) {
                webActivity.browser.loadData(webActivity.htmlData, "text/html; charset=UTF-8", null);
            } else {
                webActivity.browser.loadUrl(webActivity.url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
