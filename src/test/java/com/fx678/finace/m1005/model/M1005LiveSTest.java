/*
 * Checks the live-news push path. The service turns a pushed item into notification 131618, whose
 * content intent opens the news detail at position 0. The receiver posts nothing when pushes are
 * disabled or the payload is not JSON; otherwise it posts with the chosen ringtone.
 * notifications() returns the shadow of the system NotificationManager that both tests inspect.
 */
package com.fx678.finace.m1005.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.utils.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class M1005LiveSTest {

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushedItemBecomesANotificationOpeningItsDetail() throws Exception {
        ServiceController<M1005LiveS> service = Robolectric.buildService(M1005LiveS.class).create();
        // Sends the push request on every round until the notification appears, up to 100 rounds
        // of 100 ms, since the freshly created service may not be listening yet.
        for (int i = 0; i < 100 && notifications().getNotification(131618) == null; i++) {
            new NetworkUtils().httpGet("http://stub.example/pushnews?newsid=151020093000000002");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The service is destroyed before the notification is read, and the asserts below show the
        // notification stays after that.
        service.destroy();
        Notification notification = notifications().getNotification(131618);
        assertEquals("中国第三季度GDP年率", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent detail = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("151020093000000002", detail.getStringArrayListExtra("newsData_ids").get(0));
        assertEquals("0", detail.getStringExtra("news_position"));
    }

    @Test
    public void receiverFollowsPushAndSoundSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // The spaces around the JSON are part of the payload, and the final notification shows the
        // receiver still parses it.
        Intent push = new Intent().putExtra("onUDP_push", " {\"newsid\":\"1\",\"newstitle\":\"t\"} ");
        AppSettings.setPushEnabled(context, false);
        new M1005LiveR().onReceive(context, push);
        // With pushes off, even a valid payload posts nothing.
        assertNull(notifications().getNotification(131618));

        AppSettings.setPushEnabled(context, true);
        AppSettings.setRingtoneUri(context, "content://media/ring/7");
        new M1005LiveR().onReceive(context, new Intent().putExtra("onUDP_push", "not json"));
        // A payload that is not JSON posts nothing and does not throw.
        assertNull(notifications().getNotification(131618));
        new M1005LiveR().onReceive(context, push);
        // The notification's sound is the ringtone URI saved in the settings.
        assertEquals(Uri.parse("content://media/ring/7"), notifications().getNotification(131618).sound);
    }
}
