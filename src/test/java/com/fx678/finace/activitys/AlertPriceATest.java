/*
 * Tests the price-alert form AlertPriceA, always opened for one instrument priced 1205.50 with two
 * decimals. The first test saves an above-price and a change-percentage condition, checks the
 * stored AlertPrice and the AlertPriceS start, then reopens the form to see the saved values. The
 * second test walks through the refusals shown as toasts. The third test checks how the inputs
 * trim typed text.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fx678.finace.data.AlertPrice;
import com.fx678.finace.database.AlertPriceDao;
import com.fx678.finace.services.AlertPriceS;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertPriceATest {

    /** Opened as PriceFA's alert button opens it. */
    private AlertPriceA open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlertPriceA.class);
        i.putExtra("code", "XAU");
        i.putExtra("ex", "WGJS");
        i.putExtra("name", "现货黄金");
        i.putExtra("df", "2");
        i.putExtra("price", "1205.50");
        i.putExtra("change", "1.20");
        i.putExtra("change100", "0.10%");
        return Robolectric.buildActivity(AlertPriceA.class, i).setup().get();
    }

    /**
     * This overload ticks the condition's box and then types its value; the other overload only
     * retypes the value of a condition already ticked.
     */
    private void set(AlertPriceA a, int cb, int et, String text) {
        ((CheckBox) a.findViewById(cb)).setChecked(true);
        set(a, et, text);
    }

    private void set(AlertPriceA a, int et, String text) {
        ((EditText) a.findViewById(et)).setText(text);
    }

    @Test
    public void savingStoresTheAlertAndRestartsTheService() {
        AlertPriceA a = open();
        set(a, R.id.alertpriceabove_cb, R.id.alertpriceabove_et, "1300");
        set(a, R.id.alertpricechange100_cb, R.id.alertpricechange100_et, "2");
        a.findViewById(R.id.yes).performClick();

        assertTrue(a.isFinishing());
        // The alert is looked up by the code extra, and the exchange passed as "ex" comes back as
        // its key.
        AlertPrice stored = new AlertPriceDao(a).findByCode("XAU");
        assertEquals("WGJS", stored.getKey());
        assertTrue(stored.isAlertabove_state());
        assertEquals("1300", stored.getAlertabove());
        assertFalse(stored.isAlertbelow_state());
        assertTrue(stored.isAlertchange100_state());
        assertEquals(AlertPriceS.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());

        // reopened, the form shows the stored alert
        AlertPriceA again = open();
        assertTrue(((CheckBox) again.findViewById(R.id.alertpriceabove_cb)).isChecked());
        assertEquals("1300", ((EditText) again.findViewById(R.id.alertpriceabove_et)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.alertpricebelow_cb)).isChecked());
    }

    @Test
    public void conditionsOnTheWrongSideOfThePriceAreRefused() {
        AlertPriceA a = open();
        // Confirming with nothing ticked gives the first refusal.
        a.findViewById(R.id.yes).performClick();
        assertEquals("没有选择预警内容", ShadowToast.getTextOfLatestToast());

        set(a, R.id.alertpriceabove_cb, R.id.alertpriceabove_et, "1205.49");
        a.findViewById(R.id.yes).performClick();
        assertEquals("涨到的价格应该比现价高", ShadowToast.getTextOfLatestToast());

        set(a, R.id.alertpriceabove_et, "1205.50");
        set(a, R.id.alertpricebelow_cb, R.id.alertpricebelow_et, "1205.51");
        a.findViewById(R.id.yes).performClick();
        assertEquals("跌到的价格应该比现价低", ShadowToast.getTextOfLatestToast());

        set(a, R.id.alertpricebelow_et, "1100");
        ((CheckBox) a.findViewById(R.id.alertpricechange100_cb)).setChecked(true);
        a.findViewById(R.id.yes).performClick();
        assertEquals("<涨跌幅：>没有填写", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(new AlertPriceDao(a).hasPrice("XAU"));
    }

    @Test
    public void inputIsLimitedToThePriceDecimals() {
        AlertPriceA a = open();
        EditText above = (EditText) a.findViewById(R.id.alertpriceabove_et);
        above.setText("1205.5678");
        // Extra decimals beyond the two from "df" are cut, not rounded, so 5678 keeps 56.
        assertEquals("1205.56", above.getText().toString());
        above.setText("00");
        // A doubled leading zero collapses to one, and a leading dot is dropped, so ".5" becomes
        // "5".
        assertEquals("0", above.getText().toString());
        above.setText(".5");
        assertEquals("5", above.getText().toString());
        EditText below = (EditText) a.findViewById(R.id.alertpricebelow_et);
        below.setText("1100.123");
        assertEquals("1100.12", below.getText().toString());
        EditText change = (EditText) a.findViewById(R.id.alertpricechange100_et);
        change.setText("3.456");
        // The percentage field is held to two decimals as well.
        assertEquals("3.45", change.getText().toString());
    }
}
