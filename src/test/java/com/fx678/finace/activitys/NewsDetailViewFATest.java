/*
 * Opens the news detail pager on the second of two feed links and checks the article page, its
 * time, keeping it and sharing it. A weibo package is installed first so the share dialog shows
 * that button. The page's fragment is found by the tag FragmentPagerAdapter gives it. The expected
 * time is taken from the same feed the list reads, formatted in GMT+8.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fx678.finace.data.InforPojo;
import com.fx678.finace.database.NewsDao;
import com.fx678.finace.utils.PriceFormatter;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailViewFATest {

    @Test
    public void feedArticleIsShownKeptAndSharedThroughWeibo() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("link", new ArrayList<String>(Arrays.asList("15050", "15049")));
        // Position is passed as a string; "1" picks link 15049.
        intent.putExtra("position", "1");
        intent.putExtra("URL_NEWS", "http://tool.newsfeed.example/mob/source/yaowensudi.xml");
        NewsDetailViewFA activity = Robolectric.buildActivity(NewsDetailViewFA.class, intent).setup().get();
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.keepvPager + ":1");
        View view = page.getView();
        // Up to 200 polls of 50 ms; the loop treats a visible action bar as the sign the page is
        // filled.
        for (int i = 0; i < 200 && view.findViewById(R.id.news_actionbar).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("【要闻速递】第49期市场资讯", ((TextView) view.findViewById(R.id.news_title)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.news_content)).getText().toString().contains("第49篇"));
        // the page's time is the one the feed list shows for the article, in Beijing time
        SimpleDateFormat listTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String shown = null;
        // getTime_ is used as milliseconds; if no item has link 15049, the expected value stays
        // null.
        for (InforPojo item : new PriceFormatter().fetchNews("http://tool.newsfeed.example/mob/source/yaowensudi.xml")) {
            if ("15049".equals(item.getLink_())) {
                shown = listTime.format(new Date(item.getTime_()));
            }
        }
        assertEquals(shown, ((TextView) view.findViewById(R.id.news_time)).getText().toString());

        view.findViewById(R.id.news_keep).performClick();
        assertEquals("已收藏", ((TextView) view.findViewById(R.id.news_keep_text)).getText().toString());
        NewsDao dao = new NewsDao(activity);
        Cursor kept = dao.queryAll();
        // Robolectric starts each test with empty app data, so the first kept row is this article.
        assertTrue(kept.moveToFirst());
        assertEquals("15049", kept.getString(kept.getColumnIndex("newsid")));
        kept.close();
        dao.close();

        view.findViewById(R.id.news_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_xlwb).getVisibility());
        dialog.findViewById(R.id.btn_xlwb).performClick();
        // The share click starts a chooser; the send intent it wraps holds the share link as text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the prefix up to time= is compared; the value after it is not checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "http://data.quotes.example/news/share/news.php?news_id=15049&time="));
    }
}
