/*
 * Tests the binary-option trading screen, its chart fragment and the personal center. Before each
 * test a fresh user id is written to the session, so each test starts from an untouched account.
 * Tests wait with waitFor, which also advances the looper clock. They follow an order through the
 * confirmation dialog into the open-positions list, check that a chart reload with no bars leaves
 * the chart following the price, and check that the amount field is capped by the balance.
 */
package com.fx678.finace.m2005.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.data.PriceData;
import com.xibushiyou.finace.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class M2005Test {

    /** Runs the main looper (and its clock, for layout) until the condition holds, 10 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }

    static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    @Before
    public void logIn() {
        // A nanoTime-based id gives every test its own account, so the starting balance of
        // 10000.00 checked below is not reduced by orders from earlier tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("username", "13800000000").putString("password", "pw")
                .putString("user_id", "m" + System.nanoTime()).putString("token", "t").commit();
    }

    @Test
    public void anOrderIsConfirmedThenListedInThePersonalCenter() throws Exception {
        M2005MainA main = Robolectric.buildActivity(M2005MainA.class).setup().get();
        // Waits until a price is shown and the balance has loaded before ordering.
        waitFor(() -> text(main.priceText).length() > 0 && "10000.00".equals(main.balance));
        assertEquals("现货黄金", main.codeName);
        ((EditText) main.findViewById(R.id.m2005_amount)).setText("100");
        // A stake of 100 shows a payout of 180.00, 1.8 times the amount.
        assertEquals("180.00", text(main.findViewById(R.id.m2005_payout)));
        main.findViewById(R.id.m2005_up).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderOkDialog);
        OrderOkDialog dialog = (OrderOkDialog) ShadowDialog.getLatestDialog();
        assertEquals("现货黄金", text(dialog.findViewById(R.id.m2005_dialog_binaryname)));
        assertEquals("100", text(dialog.findViewById(R.id.m2005_dialog_investment)));
        assertEquals("180.00", text(dialog.findViewById(R.id.m2005_dialog_output)));

        dialog.findViewById(R.id.m2005_dialog_check_order).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The check-order button passes the personal center a list of five binary entries.
        assertEquals(5, intent.getParcelableArrayListExtra("binary").size());
        M2005PersonalCenter center = Robolectric.buildActivity(M2005PersonalCenter.class, intent).setup().get();
        // 10000.00 less the 100 stake leaves 9900.00.
        assertEquals("9900.00", text(center.balanceText));
        ListView open = (ListView) center.findViewById(R.id.m2005_position_lv);
        waitFor(() -> open.getAdapter() != null && open.getAdapter().getCount() == 1);
        assertTrue(open.getAdapter().getItem(0).toString().startsWith("现货黄金 看涨  投资 100  价格 "));
    }

    @Test
    public void aReloadThatBringsNoBarsKeepsTheChartFollowingThePrice() throws Exception {
        M2005MainA main = Robolectric.buildActivity(M2005MainA.class).setup().get();
        // Waits for the chart fragment to exist and to hold its first loaded bars.
        waitFor(() -> chart(main) != null && chart(main).lastKData != null);
        TimeLineFragment chart = chart(main);
        String excode = main.binaryList.get(0).getExcode();
        // doInBackground is called directly on this thread, so the empty reload has completed
        // before the quote below arrives.
        chart.new LoadPriceTask().doInBackground(excode, "NOSUCH"); // the server has no bars for it
        PriceData quote = new PriceData();
        quote.setPrice_excode(excode);
        quote.setPrice_last("1");
        quote.setPrice_quotetime("200");
        // With the stored time at 100 and a quote time of 200, updatePrice must still move the
        // stored time to 200; staying at 100 would mean the empty reload stopped the chart from
        // following.
        chart.lastTimeMillis = 100L;
        chart.updatePrice(quote);
        assertEquals(200L, (long) chart.lastTimeMillis); // it went on to reload after a minute
    }

    static TimeLineFragment chart(M2005MainA main) {
        return (TimeLineFragment) main.getSupportFragmentManager().findFragmentById(R.id.m2005_chart);
    }

    @Test
    public void theAmountIsCappedByTheBalance() throws Exception {
        M2005MainA main = Robolectric.buildActivity(M2005MainA.class).setup().get();
        waitFor(() -> "10000.00".equals(main.balance));
        // The balance is overwritten to 500.00 so the cap below is easy to see.
        main.balance = "500.00";
        EditText amount = (EditText) main.findViewById(R.id.m2005_amount);
        // An amount above the balance is replaced by the balance, 500.00, and an empty field falls
        // back to 25.
        amount.setText("1234567");
        assertEquals("500.00", amount.getText().toString());
        amount.setText("");
        assertEquals("25", amount.getText().toString());
        amount.setText("600");
        // After a price update, ordering up must be refused with the insufficient-balance alert.
        main.onLastPrice("1200.00");
        main.findViewById(R.id.m2005_up).performClick();
        assertEquals("余额不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
