/*
 * Checks the WebView fragment, which loads the URL passed to it as web_url.
 * dialogsStayAndDownloadsNeedAnApp is public so that the ticker and news detail tests can run it
 * on their own pages. It calls the page's chrome client and download listener directly. The test
 * here adds the fragment to a bare FragmentActivity, runs that helper, then pauses and stops the
 * host to check that the WebView is paused too.
 */
package com.fx678.finace.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    /** The page's alert and confirm stay up on Back until a button answers them; a link no app opens is dropped. */
    public static void dialogsStayAndDownloadsNeedAnApp(WebView page) {
        // The handlers are called directly, with an empty URL and a JsResult whose callback does
        // nothing, instead of running script in the page.
        WebChromeClient client = shadowOf(page).getWebChromeClient();
        client.onJsAlert(page, "", "alert", new JsResult(r -> { }));
        // Back must not dismiss the alert; it stays showing until one of its buttons answers.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onJsConfirm(page, "", "confirm", new JsResult(r -> { }));
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Turns on Robolectric's check that a started intent resolves to an activity, so an
        // unguarded start for the .apk link would throw here; the check is turned off again
        // afterwards so later code is unaffected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).getDownloadListener().onDownloadStart("http://content.example/app.apk", "", "", "application/vnd.android.package-archive", 1);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    @Test
    public void pageIsPausedWhenStoppedAndItsDialogsWaitForAnAnswer() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // The fragment takes the page to load from its web_url argument.
        args.putString("web_url", "http://content.example/yingli/touzi_celue");
        fragment.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Idling runs the committed transaction so the fragment's view exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) fragment.getView().findViewById(R.id.zhibo_webview);
        dialogsStayAndDownloadsNeedAnApp(page);

        // Pausing and stopping the host activity must also pause the WebView.
        controller.pause().stop();
        assertTrue(shadowOf(page).wasOnPauseCalled());
    }
}
