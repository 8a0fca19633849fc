/*
 * Opens the ticker panel from the price detail activity's news tab and checks, in order, the live
 * news list, the strategy web page behind the invest button, and the close button. The news tab
 * cannot be clicked while the panel is open and becomes clickable again once the panel closes. The
 * web page's dialog and download handling is checked by the shared helper in WebViewFragmentTest.
 */
package com.fx678.finace.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fx678.finace.activitys.PriceFA;
import com.fx678.finace.activitys.PriceFATest;
import com.fx678.finace.m1012.news.NewsListFragment;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TickerFragmentTest {

    @Test
    public void tickerPanelShowsLiveNewsOrTheStrategyPageAndCloses() {
        PriceFA a = Robolectric.buildActivity(PriceFA.class, PriceFATest.detailIntent()).setup().get();
        View news = a.findViewById(R.id.price_text_news);
        news.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the panel is open the news tab cannot be clicked again.
        assertFalse(news.isClickable());
        TickerFragment t = (TickerFragment) a.getSupportFragmentManager().findFragmentById(R.id.priceview3);
        NewsListFragment live = (NewsListFragment) t.getChildFragmentManager().findFragmentById(R.id.news_data);
        // The nested news list gets its column through its arguments bundle.
        assertEquals("NEWS_ZHI_BO", live.getArguments().getString("news_column"));

        t.investButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The invest button swaps the containers: the strategy page is shown and the live news is
        // gone.
        assertEquals(View.VISIBLE, t.investContainer.getVisibility());
        assertEquals(View.GONE, t.liveContainer.getVisibility());
        WebView page = (WebView) t.investContainer.findViewById(R.id.touzhi_webview);
        assertEquals("http://content.example/yingli/touzi_celue", shadowOf(page).getLastLoadedUrl());
        // Runs the shared WebView checks on this page's chrome client and download listener.
        WebViewFragmentTest.dialogsStayAndDownloadsNeedAnApp(page);

        t.rootView.findViewById(R.id.btn_tick_close).performClick();
        // Closing hides the panel's root view and gives the news tab back its click.
        assertEquals(View.GONE, t.rootView.getVisibility());
        assertTrue(news.isClickable());
    }
}
