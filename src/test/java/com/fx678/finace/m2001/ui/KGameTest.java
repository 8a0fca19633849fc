/*
 * Tests the K-line guessing game and its social screens. M2001KGameA steps bars on the main looper
 * clock, trades on buy and sell, and submits a profit percent and level. M2001KGameTop10 shows the
 * leaderboard and comments, and M2001PersonalCenter shows one user's totals and pages through
 * their records. Each test logs in with its own id so its records stay apart, waitFor polls up to
 * 600 rounds of 50 ms, and CommentApi is called directly both to read back what the game submitted
 * and to seed scores.
 */
package com.fx678.finace.m2001.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.data.KGData;
import com.fx678.finace.m2001.api.CommentApi;
import com.fx678.finace.m2001.data.M2001Bean;
import com.xibushiyou.finace.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class KGameTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void login(String userId) {
        // The user name and token are built from the id: login("1001") stores u1001 and t1001.
        context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("username", "u" + userId).putString("password", "secret1")
                .putString("user_id", userId).putString("token", "t" + userId).commit();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static void step() {
        // Moves the main looper clock forward by one bar interval, so the game advances one bar
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KlineView.STEP_MILLIS));
    }

    private static float close(KGData bar) {
        return Float.parseFloat(bar.getK_close());
    }

    /** Row texts of a list's adapter, one string per row. */
    private static String row(ListView list, int position) {
        // Walks the row's direct children and one level of nested groups, appending each text
        // followed by '|', so a row reads like a|b|c|.
        android.view.ViewGroup view = (android.view.ViewGroup) list.getAdapter().getView(position, null, list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView) {
                sb.append(((TextView) view.getChildAt(i)).getText()).append('|');
            } else if (view.getChildAt(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup inner = (android.view.ViewGroup) view.getChildAt(i);
                for (int j = 0; j < inner.getChildCount(); j++) {
                    sb.append(((TextView) inner.getChildAt(j)).getText()).append('|');
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void gameWithOneLongAndOneShortEndsWithProfitAndLevelSubmittedAndShared() throws Exception {
        login("1001");
        final M2001KGameA game = Robolectric.buildActivity(M2001KGameA.class).setup().get();
        // Ticks the start dialog's don't-show-again button, which stores m2001_startdialog as
        // true.
        ShadowDialog.getLatestDialog().findViewById(R.id.m2001_btn_notshow).performClick();
        assertTrue(context.getSharedPreferences("tlogin_config", 0).getBoolean("m2001_startdialog", false));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
        // The same list the game plays, so the indexes below are the bars the steps reach.
        List<KGData> bars = game.klineList;

        step(); // bar 60: go long
        game.findViewById(R.id.buy).performClick();
        game.findViewById(R.id.buy).performClick(); // a second trade on the same bar does nothing
        step(); // bar 61: close
        game.findViewById(R.id.sell).performClick();
        step(); // bar 62: go short
        game.findViewById(R.id.sell).performClick();
        step(); // bar 63: close
        game.findViewById(R.id.buy).performClick();
        // Idles for as long as all the bars would take, so the game runs to its end and shows
        // resultDialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KlineView.STEP_MILLIS * bars.size()));

        // Rebuilds the balance from 100000: the long position gains (c61 − c60) / c60, cut to an
        // int, and then the short position gains −(c63 − c62) / c62 on that balance. With closes
        // 100, 110, 110 and 99 this gives 110000, then 1.1 × 110000 = 121000, which is a profit of
        // 21%.
        int balance = (int) (((close(bars.get(61)) - close(bars.get(60))) / close(bars.get(60)) + 1) * 100000f);
        balance = (int) ((1 - (close(bars.get(63)) - close(bars.get(62))) / close(bars.get(62))) * (float) balance);
        // Profit percent is (balance − 100000) × 100 / 100000, checked to within 0.01.
        assertEquals((balance - 100000) * 100.0F / 100000, game.profitPercent2scores, 0.01f);
        float percent = game.profitPercent2scores;
        String msg = ((TextView) game.resultDialog.findViewById(R.id.m2001_tv_msg)).getText().toString();
        assertTrue(msg, msg.endsWith("本局收益率：" + game.percentFormat.format(percent) + "%;  积分："
                + game.percentToLevel(percent)));
        assertEquals(game.percentFormat.format(percent) + "%", game.profitText.getText().toString());

        final CommentApi api = new CommentApi(context);
        final List<NameValuePair> params = api.getBaseParams();
        params.add(new BasicNameValuePair("search_user_id", "1001"));
        final List<List<M2001Bean.PersonalPlayRecord>> records = new ArrayList<>();
        // records.add always returns true, so the poll repeats until the server lists exactly one
        // record for user 1001.
        waitFor(() -> records.add(api.parsePlayRecords(api.post(
                "http://api.example/society/game_kline/play_record_show.php", params)))
                && records.get(records.size() - 1).size() == 1);
        M2001Bean.PersonalPlayRecord record = records.get(records.size() - 1).get(0);
        // the app sends String.valueOf(percent), which the server reads as a double: a float given to
        // the format directly would widen to a double that can round the other way
        assertEquals(String.format(Locale.US, "%.2f", Double.parseDouble(String.valueOf(percent))), record.getRate());
        assertEquals(String.valueOf(game.percentToLevel(percent)), record.getScore());

        // Sharing needs mounted external storage; a share dialog replacing the result dialog as
        // the latest one shows that sharing started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game.resultDialog.findViewById(R.id.m2001_btn_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != game.resultDialog); // the share dialog
    }

    @Test
    public void levelsAreTenPointBandsOfTheProfitPercent() {
        M2001KGameA game = Robolectric.buildActivity(M2001KGameA.class).get();
        // Levels are sign × ceil(|percent| / 10): 90.5 gives 10, 10.1 gives 2, exactly 10 gives 1,
        // 0 gives 0, −0.5 gives −1 and −95 gives −10.
        assertEquals(10, game.percentToLevel(90.5f));
        assertEquals(2, game.percentToLevel(10.1f));
        assertEquals(1, game.percentToLevel(10f));
        assertEquals(0, game.percentToLevel(0f));
        assertEquals(-1, game.percentToLevel(-0.5f));
        assertEquals(-10, game.percentToLevel(-95f));
    }

    @Test
    public void submittedScoreIsOnTheLeaderboardAndItsRowOpensThePersonalCenter() throws Exception {
        login("1002");
        // Seeds one score for user 1002 before the board loads: 95% puts it in level band 10.
        new CommentApi(context).submitScore("1700000000", 10, "WGJS", "XAU", "WGJS", "现货黄金", "day", "1", 95f);
        M2001KGameTop10 top = Robolectric.buildActivity(M2001KGameTop10.class).setup().get();
        final ListView board = (ListView) top.findViewById(R.id.m2001_top10_vpager).findViewById(R.id.m2001_kgame_top10_lv);
        waitFor(() -> board.getAdapter().getCount() > 0);
        int mine = 0;
        // Scans the rows until it finds the one naming user 1002.
        while (!row(board, mine).contains("用户1002")) {
            mine++;
        }
        assertTrue(row(board, mine).contains("10积分"));
        board.performItemClick(null, mine, mine);
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(M2001PersonalCenter.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("user_id"));
    }

    @Test
    public void postedCommentIsListedAfterARefresh() throws Exception {
        login("1003");
        final M2001KGameTop10 top = Robolectric.buildActivity(M2001KGameTop10.class).setup().get();
        // Waits for the first comment load so the send below does not race it.
        waitFor(() -> top.comments != null);
        ((EditText) top.findViewById(R.id.m2001_top10_comment_tv)).setText("K线真难猜");
        top.sendButton.performClick();
        // The enabled send button is taken as the sign that the post is done.
        waitFor(() -> top.sendButton.isEnabled());
        final List<M2001Bean.M2001PublicComment> posted = top.comments;
        assertEquals("K线真难猜", posted.get(0).getContent());
        top.onRefresh();
        // A refresh puts a new list in comments, so the change of identity marks the reload.
        waitFor(() -> top.comments != posted);
        assertTrue(row(top.commentList, 0).contains("用户1003|"));
        assertTrue(row(top.commentList, 0).contains("K线真难猜"));
    }

    @Test
    public void personalCenterShowsTheUserAndPagesItsRecords() throws Exception {
        login("1004");
        CommentApi api = new CommentApi(context);
        for (int i = 1; i <= 12; i++) {
            // Twelve 12.5% records for user 1004; i % 3 gives scores 1, 2, 0 four times, which
            // adds up to the 积分(12) checked below.
            api.submitScore("1700000000", i % 3, "WGJS", "XAU", "WGJS", "现货黄金", "min5", "1", 12.5f);
        }
        final M2001PersonalCenter center = Robolectric.buildActivity(M2001PersonalCenter.class,
                new Intent().putExtra("user_id", "1004")).setup().get();
        long start = System.currentTimeMillis();
        // Message 2 is handled directly on the test thread and has to return within a second.
        center.uiHandler.handleMessage(center.uiHandler.obtainMessage(2)); // a comment refresh
        assertTrue(System.currentTimeMillis() - start < 1000); // does not hold the UI thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the history follows
        // The first page holds ten of the twelve records.
        waitFor(() -> center.historyAdapter.getCount() == 10);
        assertEquals("积分(12)", center.scoreText.getText().toString());
        assertEquals("场次(12)", center.totalText.getText().toString());
        // min5 is shown as 5分钟 and 12.5f as 12.50%; the trailing 0 is a score from an i that is a
        // multiple of 3.
        assertTrue(row(center.historyList, 0), row(center.historyList, 0).endsWith("现货黄金|5分钟|12.50%|0|"));
        // Position 10 lies past the ten record rows, and clicking it loads the remaining two.
        center.historyList.performItemClick(null, 10, 10);
        waitFor(() -> center.historyAdapter.getCount() == 12);
        // LoadCommentsTask is an inner class, created on the center and driven by calling its
        // hooks directly with a failure reply.
        M2001PersonalCenter.LoadCommentsTask failed = center.new LoadCommentsTask();
        failed.onPreExecute();
        failed.onCommentsLoaded("error");
        assertEquals(View.VISIBLE, center.commentList.getVisibility());
    }

    @Test
    public void aFailedRefusedOrEmptyCommentLoadShowsTheListAndStopsThePull() throws Exception {
        final M2001KGameTop10 top = Robolectric.buildActivity(M2001KGameTop10.class).setup().get();
        waitFor(() -> top.comments != null);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) top.findViewById(R.id.swipe_container);
        // Three replies: an error marker, JSON carrying code 1 and a message, and an empty body.
        // Each one must still show the list and stop the pull refresh.
        for (String reply : new String[] {"error", "{\"code\":1,\"msg\":\"维护中\"}", ""}) {
            pull.setRefreshing(true);
            M2001KGameTop10.LoadCommentsTask load = top.new LoadCommentsTask();
            load.onPreExecute();
            load.onCommentsFetched(reply);
            assertEquals(reply, View.VISIBLE, top.commentList.getVisibility());
            assertFalse(reply, pull.isRefreshing());
        }
    }
}
