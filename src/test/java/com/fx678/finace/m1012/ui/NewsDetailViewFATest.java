/*
 * Tests the news detail pager. intent builds the extras it reads: one list of ids reused for
 * titles, times, images and columns, plus a column and a start position. The first test opens
 * position 1 of two ids, checks the page loads that article, runs the shared WebView checks and
 * toggles keeping it from the toolbar menu, verified through NewsDao. The second test shares the
 * article to WeChat and reads the request the SDK factory recorded.
 */
package com.fx678.finace.m1012.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.fx678.finace.fragments.WebViewFragmentTest;
import com.fx678.finace.m1012.data.NewsModel;
import com.fx678.finace.m1012.db.NewsDao;
import com.fx678.finace.utils.NetworkUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailViewFATest {

    static Intent intent(String column, String position, String... ids) {
        Intent intent = new Intent();
        // One list fills all five arrays so every index lines up; the titles therefore equal the
        // ids, which is why the share title ends with the id.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(ids));
        intent.putStringArrayListExtra("newsData_ids", list);
        intent.putStringArrayListExtra("newsData_titles", list);
        intent.putStringArrayListExtra("newsData_times", list);
        intent.putStringArrayListExtra("newsData_images", list);
        intent.putStringArrayListExtra("newsData_columns", list);
        intent.putExtra("news_column", column);
        intent.putExtra("news_position", position);
        return intent;
    }

    @Test
    public void articleIsShownAndKeptFromTheMenu() {
        NewsDetailViewFA activity = Robolectric.buildActivity(NewsDetailViewFA.class,
                intent("OTCB_N_9", "1", "1045", "1044")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds the page at position 1.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.keepvPager + ":1");
        String url = shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("id=1044"));
        // Fetches the loaded URL directly to confirm it returns that article's content.
        assertTrue(new NetworkUtils().httpGet(url).contains("【大宗商品】第44期市场资讯"));
        WebViewFragmentTest.dialogsStayAndDownloadsNeedAnApp((WebView) page.getView().findViewById(R.id.webview));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_awesome_toolbar);
        // Keeping stores the article under news_column from the intent, OTCB_N_9, and not under
        // the per-item column list, which here holds ids.
        toolbar.getMenu().performIdentifierAction(R.id.menu_keep, 0);
        NewsDao dao = new NewsDao(activity);
        NewsModel kept = dao.getKeptNews().get(0);
        assertEquals("1044", kept.getNews_id());
        assertEquals("OTCB_N_9", kept.getNews_column());
        assertEquals("取消收藏", toolbar.getMenu().findItem(R.id.menu_keep).getTitle());

        // A second tap removes the article again, and the kept list is empty.
        toolbar.getMenu().performIdentifierAction(R.id.menu_keep, 0);
        assertTrue(dao.getKeptNews().isEmpty());
        dao.close();
    }

    @Test
    public void shareMenuHandsTheLinkToWeChat() {
        NewsDetailViewFA activity = Robolectric.buildActivity(NewsDetailViewFA.class,
                intent("NEWS_KUAI_XUN", "0", "151020093000000001")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in app is installed at a level that allows the timeline
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_pyq).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx).performClick();
        // lastSentReq is a static field on the factory that holds the last request sent.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastSentReq;
        // The WeChat button sends to a chat session, not to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl
                .startsWith("http://data.quotes.example/news/share/news.php?news_id=151020093000000001&time="));
        assertTrue(req.message.title.endsWith("151020093000000001"));
    }
}
