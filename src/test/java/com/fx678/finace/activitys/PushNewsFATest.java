/*
 * Checks PriceNewsFA as a pass-through screen: given a push click or plain extras, it starts the
 * news detail for one remote-push item and finishes itself. When it came from the flash news list,
 * back does not finish at once; it finishes after a delay within 500 ms.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushNewsFATest {

    /**
     * Shared checks for both ways in: finishing, a detail target, the push column and position
     * "0".
     */
    static Intent opened(Intent start) {
        PushNewsFA activity = Robolectric.buildActivity(PushNewsFA.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("NEWS_REMOTE_PUSH", detail.getStringExtra("news_column"));
        assertEquals("0", detail.getStringExtra("news_position"));
        return detail;
    }

    @Test
    public void pushClickOrNewsidExtraOpensTheDetail() {
        // The news id arrives inside the push's custom-content JSON.
        Intent detail = opened(new Intent().putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"newsid\":\"151020093000000001\"}"));
        assertEquals("151020093000000001", detail.getStringArrayListExtra("newsData_ids").get(0));

        // Without push content, the newsid and news_title extras are used directly.
        detail = opened(new Intent().putExtra("newsid", "151020093000000004").putExtra("news_title", "英国9月CPI年率"));
        assertEquals("151020093000000004", detail.getStringArrayListExtra("newsData_ids").get(0));
        assertEquals("英国9月CPI年率", detail.getStringArrayListExtra("newsData_titles").get(0));
    }

    @Test
    public void backFromFlashNewsSlidesOffBeforeClosing() {
        // Empty JSON gives no news id; come4 "freshnews" marks the flash list as the caller.
        PushNewsFA activity = Robolectric.buildActivity(PushNewsFA.class, new Intent()
                .putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{}").putExtra("come4", "freshnews")).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Idles 500 ms of posted work so the delayed finish runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }
}
