/*
 * Tests the vote-and-comment module: the splash screen, the main voting screen and the comment
 * history. Most tests log in by writing a session into the tlogin_config preferences, each with
 * its own user id. Asynchronous results are awaited with waitFor, which sleeps and idles the main
 * looper, and next reports which activity a screen started. Three tests skip the network and hand
 * a crafted reply straight to a callback inner class of the splash or the history.
 */
package com.fx678.finace.m2002.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class M2002Test {

    /**
     * Writes a session the screens see as logged in; the username is built from the id, so a
     * distinct id gives a distinct user.
     */
    private static void login(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("username", "u" + userId).putString("password", "p").putString("user_id", userId)
                .putString("token", "t").commit();
    }

    /**
     * Polls up to 200 rounds of 50 ms, about 10 s. Each round idles the main looper so results
     * posted from background work are delivered; the test fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String next(Activity activity) throws InterruptedException {
        // Advances the looper clock by a second first, so a delayed start such as a splash timer
        // can fire before polling for the intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so each call to next sees a given start only
        // once.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void voteThenTheHistoryShowsTheTally() throws Exception {
        login("11");
        M2002LogoView logo = Robolectric.buildActivity(M2002LogoView.class).setup().get();
        assertEquals(M2002MainActivity.class.getName(), next(logo));
        M2002MainActivity main = Robolectric.buildActivity(M2002MainActivity.class).setup().get();
        main.findViewById(R.id.m2002_btn_up).performClick();
        assertEquals(M2002CommentHistory.class.getName(), next(main));
        // voted today: the splash now goes straight to the history
        logo = Robolectric.buildActivity(M2002LogoView.class).setup().get();
        assertEquals(M2002CommentHistory.class.getName(), next(logo));

        M2002CommentHistory history = Robolectric.buildActivity(M2002CommentHistory.class).setup().get();
        // With one up vote and none down, the up count reads one vote, the down count zero, and
        // the up bar takes the full layout weight of 1.
        waitFor(() -> history.upCountText.getText().toString().equals("1票"));
        assertEquals("0票", history.downCountText.getText().toString());
        assertEquals(1f, ((LinearLayout.LayoutParams) history.upButton1.getLayoutParams()).weight, 0f);
    }

    @Test
    public void aPostedCommentIsListed() throws Exception {
        login("12");
        M2002CommentHistory history = Robolectric.buildActivity(M2002CommentHistory.class).setup().get();
        // The list turns visible only after the first load ends; opening the comment dialog before
        // that could race the load.
        waitFor(() -> history.commentList.getVisibility() == View.VISIBLE);
        shadowOf(history).clickMenuItem(R.id.menu_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.m2002_et_comment)).setText("美指今晚看涨");
        dialog.findViewById(R.id.btn_ok).performClick();
        // The new comment is expected at the head of the list.
        waitFor(() -> history.comments.size() > 0 && history.comments.get(0).getContent().equals("美指今晚看涨"));
        View row = history.commentList.getAdapter().getView(0, null, history.commentList);
        // The row shows a display name made from the user id, not the login name.
        assertEquals("用户12", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void theFooterLoadsTheOlderPage() throws Exception {
        login("13");
        // Posts 31 comments straight to the comment endpoint, one more than the first page of 30
        // holds; each post must return HTTP 200.
        for (int i = 0; i < 31; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://htmdata.example/society/game_usd/comment.php").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("user_id=13&content=c" + i).getBytes("UTF-8"));
            }
            assertEquals(200, c.getResponseCode());
        }
        M2002CommentHistory history = Robolectric.buildActivity(M2002CommentHistory.class).setup().get();
        waitFor(() -> history.comments != null && history.comments.size() == 30);
        // Position 30 is the footer row after the 30 loaded items, and clicking it requests the
        // older page.
        history.commentList.performItemClick(null, 30, 0);
        waitFor(() -> history.comments.size() > 30);
        // After the older page arrives, the last comment must have id 1 and the footer text must
        // change to its all-loaded message.
        assertEquals(1, history.comments.get(history.comments.size() - 1).getComment_id());
        assertEquals("已全部加载完!", history.moreText.getText().toString());
    }

    @Test
    public void aFailureAfterTheSplashIsLeftShowsNoDialog() {
        M2002LogoView logo = Robolectric.buildActivity(M2002LogoView.class).setup().get();
        // Leaves the splash before the statistics reply; a late error reply must then open no
        // dialog on the finished activity.
        logo.onBackPressed();
        logo.new StatisticFetcher().handleStatistics("error");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyStatisticsReplyIsReported() {
        // create() runs onCreate only, and the reply is handed straight to the callback below.
        M2002CommentHistory history = Robolectric.buildActivity(M2002CommentHistory.class).create().get();
        // An empty reply must raise the alert saying the server is unavailable.
        history.new StatisticLoader().onStatisticsResult("");
        assertEquals("服务器不可用！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void weekendDatesAreTitledWithTheMonday() {
        TimeZone saved = TimeZone.getDefault();
        // The zone is pinned to UTC so the date arithmetic lands on the same day on any machine,
        // and is restored in finally so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            M2002CommentHistory history = Robolectric.buildActivity(M2002CommentHistory.class).create().get();
            // 2015-06-06 and 2015-06-07 are a Saturday and a Sunday and both take the following
            // Monday, 2015-06-08; Friday 2015-06-05 keeps its own date.
            String[][] cases = {{"2015-06-06", "2015-06-08"}, {"2015-06-07", "2015-06-08"}, {"2015-06-05", "2015-06-05"}};
            for (String[] c : cases) {
                history.new StatisticLoader().onStatisticsResult("{\"code\":0,\"msg\":\"\",\"usd\":{\"usd_date\":\"" + c[0] + "\"}}");
                assertEquals(c[1] + " 美指的走势预测", history.dateText.getText().toString());
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
