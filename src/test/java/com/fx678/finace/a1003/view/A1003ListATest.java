/*
 * Clicks the calculator entry in A1003ListA and checks that it starts WebView_baseA. It then
 * builds that page from the captured intent and checks the address its web view loads and its
 * action bar title.
 */
package com.fx678.finace.a1003.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fx678.finace.activitys.WebView_baseA;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class A1003ListATest {

    @Test
    public void calculatorOpensAsAWebPage() {
        A1003ListA tools = Robolectric.buildActivity(A1003ListA.class).setup().get();
        tools.findViewById(R.id.layout_a1003_cygj).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        assertEquals(WebView_baseA.class.getName(), intent.getComponent().getClassName());
        WebView_baseA page = Robolectric.buildActivity(WebView_baseA.class, intent).setup().get();
        // Lets work the page posts during set-up run before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://calculator.example/MobileToolCalculator/index.html",
                shadowOf((WebView) page.findViewById(R.id.webview_base)).getLastLoadedUrl());
        assertEquals("投资计算器", page.getActionBar().getTitle());
    }
}
