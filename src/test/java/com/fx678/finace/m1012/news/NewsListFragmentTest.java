package com.fx678.finace.m1012.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    public static class Host extends FragmentActivity implements LoadListener {
        public void onStart2() {
        }

        public void onFinish() {
        }
    }

    static NewsListFragment show(ActivityController<Host> controller, String column) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("news_column", column);
        fragment.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    static void waitFor(NewsListFragment fragment, int count) throws InterruptedException {
        for (int i = 0; i < 200 && fragment.adapter.getCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, fragment.adapter.getCount());
    }

    @Test
    public void columnLoadsThirtyThenTheRestFromTheFooter() throws Exception {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        NewsListFragment fragment = show(controller, "OTCB_N_9");
        waitFor(fragment, 30);
        assertEquals("1045", fragment.adapter.getItems().get(0).getNews_id());
        ListView list = (ListView) fragment.getView().findViewById(R.id.newslistview);
        TextView more = (TextView) fragment.getView().findViewById(R.id.newsmore);
        assertTrue(!"已全部加载完!".equals(more.getText().toString()));

        list.performItemClick(null, 30, 30);
        waitFor(fragment, 45);
        assertEquals("1001", fragment.adapter.getItems().get(44).getNews_id());
        assertEquals("已全部加载完!", more.getText().toString());
    }

    @Test
    public void tappedItemOpensTheDetailAndIsGreyedByWholeId() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // "21045" holds "1045" as a substring but is another id
        context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).edit()
                .putString("read_news_id", ",21045").commit();
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        NewsListFragment fragment = show(controller, "OTCB_N_9");
        waitFor(fragment, 30);
        ListView list = (ListView) fragment.getView().findViewById(R.id.newslistview);

        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("1044", detail.getStringArrayListExtra("newsData_ids").get(1));
        assertEquals("1", detail.getStringExtra("news_position"));
        assertEquals("OTCB_N_9", detail.getStringExtra("news_column"));

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        int sub = context.getResources().getColor(R.color.text_color_dark_sub);
        assertEquals(sub, title(fragment, list, 1).getCurrentTextColor());
        assertTrue(sub != title(fragment, list, 0).getCurrentTextColor());
    }

    static TextView title(NewsListFragment fragment, ListView list, int position) {
        return (TextView) fragment.adapter.getView(position, null, list).findViewById(R.id.newsHead);
    }
}
