/*
 * Hosts a WebView that loads the URL passed under the "web_url" argument, with JavaScript and zoom
 * turned on. onCreate reads the argument, and onCreateView inflates the layout and configures the
 * view. JavaScript alert and confirm calls become native AlertDialogs whose button listeners
 * settle the JsResult. Download links go to whatever app handles ACTION_VIEW. The WebView's own
 * onResume and onPause are called by reflection from the fragment's onResume and onStop.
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewFragment extends Fragment {

    private WebView webView;
    /**
     * Set in onCreate from the arguments; it is null if the key is absent.
     */
    private String url;
    /**
     * Context used to build the JavaScript dialogs in JsChromeClient.
     */
    Context context=getActivity();

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the activity is only available once the fragment is attached
        context=getActivity();
        // getArguments() must be non-null, so this fragment has to be created with an arguments
        // bundle.
        url=getArguments().getString("web_url");
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.webviewfragment,container,false);
        webView=(WebView)v.findViewById(R.id.zhibo_webview);
        setupWebView();

        return v;
    }

    private void setupWebView() {
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        // FragmentWebViewClient is given this fragment so it can act on page navigation.
        webView.setWebViewClient(new FragmentWebViewClient(this));
        webView.setWebChromeClient(new JsChromeClient());
        webView.getSettings().setSupportZoom(true) ;
        webView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport with overview mode lays a page out at its declared width and zooms out to
        // fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Downloads are not fetched inside the WebView; they are forwarded as view intents.
        webView.setDownloadListener(new FileDownloadListener());
    }

    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            // The download URL is opened by whatever app handles ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A link no app can open is dropped.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Method method;
        try {
            // The public onResume is looked up on the WebView's runtime class; if it is missing,
            // the exception is printed and the resume is skipped.
            method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Method method;
        try {
            // Pausing in onStop rather than onPause keeps the page running while the fragment is
            // only partly covered.
            method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the WebView's default JavaScript dialogs with app dialogs built on the fragment's
     * context.
     */
    class JsChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url,String message, JsResult result) {
            // Returning true means the page waits until the JsResult is settled, so every button
            // must call confirm or cancel, and the dialog closes only by its buttons.
            new AlertDialog.Builder(context)
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,new WebViewJsAlertOkListener(this,result))
                    .setCancelable(false)
                    .create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK confirms and Cancel cancels; the dialog closes only by these buttons, so the
            // result is always settled.
            new AlertDialog.Builder(context)
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,new WebViewJsConfirmOkListener(this,result) )
                    .setNegativeButton(android.R.string.cancel,new WebViewJsConfirmCancelListener(this,result))
                    .setCancelable(false)
                    .create().show();
            return true;
        }
    }


}
