/*
 * Shows one fixed web page in a WebView and replaces the WebView's JavaScript alert and confirm
 * with native dialogs. onCreateView inflates the layout once, keeps it, and sets the page address;
 * onActivityCreated then configures the WebView and loads that address. Dialog buttons resolve the
 * page's JsResult through the three listener classes. Downloads are handed to other apps by an
 * ACTION_VIEW intent.
 */
package com.fx678.finace.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xibushiyou.finace.R;

public class InvestStrategyFragment extends Fragment {


    WebView webView;
    private View rootView;
    String url = null;
    final Context context = this.getActivity();


    /**
     * Both handlers return true, which tells the WebView the dialog is shown here; the page's
     * script then waits until a button listener confirms or cancels the JsResult.
     * setCancelable(false) keeps back presses and outside taps from closing the dialog without
     * resolving it.
     */
    final class JsDialogChromeClient extends WebChromeClient {

        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            new AlertDialog.Builder(getActivity())
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new JsAlertOkListener(this, result))
                    .setCancelable(false)
                    .create().show();
            return true;
        }

        /**
         * OK confirms the result, so the script's confirm() returns true; Cancel cancels it, so
         * confirm() returns false.
         */
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            new AlertDialog.Builder(getActivity())
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new JsConfirmOkListener(this, result))
                    .setNegativeButton(android.R.string.cancel,
                            new JsConfirmCancelListener(this, result))
                    .setCancelable(false)
                    .create().show();

            return true;
        }
    }



    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreations, so the layout is inflated and the WebView
        // looked up only the first time; a later call returns the same view with its loaded page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.touzhi_celue, null);

            webView = (WebView)rootView.findViewById(R.id.touzhi_webview);


        }
        url = "http://content.example/yingli/touzi_celue";
        return rootView;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // Depends on onCreateView having run first, since that is where url is set.
        super.onActivityCreated(savedInstanceState);
        setupWebView(url);
    }

    private void setupWebView(String pageUrl) {
        // 载入URl
        webView.loadUrl(pageUrl);
        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置WebViewClient
        webView.setWebViewClient(new InvestWebViewClient(this));
        // 这是对于JavaScript提示框，而需要弹窗事件的处理
        webView.setWebChromeClient(new JsDialogChromeClient());
        // 显示缩放工具：
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        // Built-in zoom stays on for pinch gestures while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.setInitialScale(100);
        //便于文件下载，所以设置下载监听器
        webView.setDownloadListener(new DownloadStartListener());

    }




    private class DownloadStartListener implements
            DownloadListener {

        /**
         * Downloads are passed to another app through ACTION_VIEW; a link no app can open is
         * dropped.
         */
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }




}
