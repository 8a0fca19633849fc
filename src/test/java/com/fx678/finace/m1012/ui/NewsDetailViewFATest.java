package com.fx678.finace.m1012.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.fx678.finace.m1012.data.NewsModel;
import com.fx678.finace.m1012.db.NewsDao;
import com.fx678.finace.utils.NetworkUtils;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailViewFATest {

    static Intent intent(String column, String position, String... ids) {
        Intent intent = new Intent();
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
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.keepvPager + ":1");
        String url = shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("id=1044"));
        assertTrue(new NetworkUtils().httpGet(url).contains("【大宗商品】第44期市场资讯"));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_awesome_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_keep, 0);
        NewsDao dao = new NewsDao(activity);
        NewsModel kept = dao.getKeptNews().get(0);
        assertEquals("1044", kept.getNews_id());
        assertEquals("OTCB_N_9", kept.getNews_column());
        assertEquals("取消收藏", toolbar.getMenu().findItem(R.id.menu_keep).getTitle());

        toolbar.getMenu().performIdentifierAction(R.id.menu_keep, 0);
        assertTrue(dao.getKeptNews().isEmpty());
        dao.close();
    }
}
