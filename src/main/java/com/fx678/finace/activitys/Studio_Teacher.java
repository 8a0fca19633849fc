/*
 * Opens a web page whose address and title come from intent extras, with JavaScript enabled.
 * Alerts and confirms are shown as native dialogs that settle the page's JsResult. onCreate sets
 * up the toolbar and WebView and then posts message 919 to StudioTeacherHandler. loadData is the
 * step that actually loads the stored url.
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
 * 分析师直播室: an adviser's studio page (extras web_url, web_title), loaded on message 919;
 * JavaScript alerts and confirms become native dialogs.
 */
public class Studio_Teacher extends AppCompatActivity {

    private WebView webView;
    private String url;
    /**
     * Created with this activity, so the handler can call back into it.
     */
    private final Handler handler = new StudioTeacherHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studio_teacher);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(getIntent().getStringExtra("web_title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read before any load, because loadData uses this field.
        url = getIntent().getStringExtra("web_url");
        webView = (WebView) findViewById(R.id.studio_webview);
        // Scripts must run for the page to raise the alerts and confirms handled below.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, followed links open inside this WebView rather than being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new JsDialogChromeClient());
        handler.sendEmptyMessage(919);
    }

    /**
     * Loads the url field as it is, so it needs onCreate to have run first.
     */
    void loadData() {
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final class JsDialogChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog cannot be cancelled, so the page's result is settled only through the OK
            // listener and the script is never left waiting on a dismissed dialog.
            new AlertDialog.Builder(Studio_Teacher.this)
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new StudioTeacherConfirmListener(this, result))
                    .setCancelable(false)
                    .create().show();
            // Returning true tells WebView that the app shows the dialog and will settle the
            // result itself.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // OK and Cancel each settle the JsResult through their own listener; the page's
            // confirm() returns whichever the user picks.
            new AlertDialog.Builder(Studio_Teacher.this)
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
                    .setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result))
                    .setCancelable(false)
                    .create().show();
            // Returning true tells WebView that the app shows the dialog and will settle the
            // result itself.
            return true;
        }
    }
}
