/*
 * Robolectric checks of the MXXXXListA screen, which titles itself with the stored display name or
 * a logged-out label. When logged out, a game entry is refused with a toast. The action-bar right
 * button opens the user screen when logged in and the login screen otherwise.
 */
package com.fx678.finace.mxxxx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MXXXXListATest {

    @Test
    public void showsTheLoggedInNameAndOpensTheUserScreen() {
        // The login values go into tlogin_config with a synchronous commit() before the activity
        // is built, so setup() already finds them.
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("username", "u1").putString("password", "secret").putString("name", "小明").commit();
        MXXXXListA more = Robolectric.buildActivity(MXXXXListA.class).setup().get();
        assertEquals("小明", ((TextView) more.findViewById(R.id.title)).getText().toString());
        more.findViewById(R.id.btn_ab_right).performClick();
        assertEquals(MXXXXUserA.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutOpensLoginAndKeepsTheGamesClosed() {
        // Nothing is written to preferences here, so this case depends on Robolectric giving each
        // test a fresh application with empty preferences.
        MXXXXListA more = Robolectric.buildActivity(MXXXXListA.class).setup().get();
        assertEquals("未登录", ((TextView) more.findViewById(R.id.title)).getText().toString());
        more.findViewById(R.id.layout_m2001).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the queue of started activities. Because the refused
        // game click left it empty, the intent read next is the one from the right button.
        assertNull(shadowOf(more).getNextStartedActivity());
        more.findViewById(R.id.btn_ab_right).performClick();
        assertEquals(MXXXXLoginA.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
