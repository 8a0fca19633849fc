/*
 * Covers two help screens. Feedback is sent from SuggestA, reached from HelpA, with a login saved
 * in tlogin_config. AboutA runs the update check. Each test polls the main looper until a toast or
 * an alert appears, then checks either that the feedback box is emptied with a success toast, or
 * that accepting the update starts an activity on the download link.
 */
package com.fx678.finace.m1011.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestATest {

    @Test
    public void helpOpensFeedbackWhichIsPostedAndCleared() throws Exception {
        // The login is written before any screen is built, so the feedback screen finds it when it
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("username", "u1").putString("password", "secret").putString("user_id", "42").commit();
        HelpA help = Robolectric.buildActivity(HelpA.class).setup().get();
        help.findViewById(R.id.about_suggest).performClick();
        // SuggestA is built from the very intent HelpA started, so any extras HelpA passes are
        // kept.
        SuggestA suggest = Robolectric.buildActivity(SuggestA.class, shadowOf(help).getNextStartedActivity()).setup().get();
        EditText box = (EditText) suggest.findViewById(R.id.suggest_feedback);
        box.setText("行情刷新很快");
        suggest.findViewById(R.id.but_suggest_feedback).performClick();
        // Up to 100 rounds of 50 ms for the first toast, which marks that the post has finished.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", box.getText().toString());
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
    }

    @Test
    public void updateCheckOffersTheNewerVersion() throws Exception {
        AboutA about = Robolectric.buildActivity(AboutA.class).setup().get();
        about.findViewById(R.id.about_05).performClick();
        // Waits until the update dialog appears, which means the version check has returned.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Accepting the update starts an activity whose data is the download link checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://m.bluesea-news.example/download/finace-2.0.5.apk",
                shadowOf(about).getNextStartedActivity().getDataString());
    }
}
