/*
 * Shows one page in an in-app WebView. onCreate titles the toolbar from the "web_title" extra,
 * reads the address from "web_url" and turns JavaScript on. It installs a default WebViewClient,
 * so followed links load in the same view, and WebViewChromeClient, which turns the page's alert
 * and confirm calls into modal native dialogs. The load itself is not done inside onCreate; it is
 * posted to handler as a WebViewLoadRunnable. The toolbar's up arrow finishes the activity.
 */
package com.fx678.finace.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xibushiyou.finace.R;

/**
 * 网页: shows the page of extra "web_url" under the title of extra "web_title"; JavaScript alerts
 * and confirms become native dialogs.
 */
public class WebView_baseA extends AppCompatActivity {

    WebView browser;
    String url;
    /** "html" loads htmlData instead of url. */
    String dataType;
    String htmlData;
    /**
     * Created along with the activity on the main thread, so anything posted to it runs on that
     * thread once the current message is done, here after onCreate returns.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_basea);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(getIntent().getStringExtra("web_title"));
        setSupportActionBar(toolbar);
        // This must follow setSupportActionBar, because getSupportActionBar returns the bar
        // installed by that call.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        url = getIntent().getStringExtra("web_url");
        browser = (WebView) findViewById(R.id.webview_base);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebViewClient(new WebViewClient());
        browser.setWebChromeClient(new WebViewChromeClient());
        handler.post(new WebViewLoadRunnable(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final class WebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            new AlertDialog.Builder(WebView_baseA.this)
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
                    .setCancelable(false)
                    .create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Both buttons receive the same JsResult. Which listener settles it decides whether
            // the page's confirm() sees OK or Cancel.
            new AlertDialog.Builder(WebView_baseA.this)
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsConfirmDialogListener(this, result))
                    .setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result))
                    .setCancelable(false)
                    .create().show();
            return true;
        }
    }
}
