/*
 * Checks the input rules of the TPlaceOrderA form. Units and lots step by one and stop at one,
 * with a toast at the floor. A value already at zero is left alone. The limit price steps by one,
 * is written with two decimals and stops at zero, and an empty price blocks submission.
 * LimitOrderFragment's public price field mirrors the price box.
 */
package com.fx678.finace.trading.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import com.fx678.finace.trading.tactivitys.TPlaceOrderA;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFormRulesTest {

    @Test
    public void unitsAndLotsStopAtOneAndPricesStepByOneDownToZero() {
        // The extras name the instrument, position, side and market, so the form can open without
        // a list screen.
        TPlaceOrderA form = Robolectric.buildActivity(TPlaceOrderA.class, new Intent().putExtra("code", "TJAG")
                .putExtra("position", "0").putExtra("buysell", "0").putExtra("selected", "TJPME")).setup().get();
        // Units start at 1, so cutting leaves 1 and shows the minimum-units toast.
        form.findViewById(R.id.units_cut_btn).performClick();
        assertEquals("1", ((EditText) form.findViewById(R.id.units_et)).getText().toString());
        assertEquals("已为最小手数", ShadowToast.getTextOfLatestToast());
        EditText units = (EditText) form.findViewById(R.id.units_et);
        units.setText("0");
        // From 0 the cut button leaves the value unchanged instead of going negative.
        form.findViewById(R.id.units_cut_btn).performClick();
        assertEquals("0", units.getText().toString());

        ((TabHost) form.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The limit tab's fragment views exist only after the looper runs the tab switch.
        shadowOf(Looper.getMainLooper()).idle();
        EditText lots = (EditText) form.findViewById(R.id.lots_et);
        form.findViewById(R.id.lots_add_btn).performClick();
        form.findViewById(R.id.lots_add_btn).performClick();
        // Lots go 1, 2, 3 and back to 2.
        form.findViewById(R.id.lots_cut_btn).performClick();
        assertEquals("2", lots.getText().toString());
        lots.setText("0");
        form.findViewById(R.id.lots_cut_btn).performClick();
        assertEquals("0", lots.getText().toString());
        lots.setText("2");

        // The limit fragment is found by its tag "tab2", and its price field follows the text box
        // as it is typed.
        LimitOrderFragment limit = (LimitOrderFragment) form.getSupportFragmentManager().findFragmentByTag("tab2");
        EditText price = (EditText) form.findViewById(R.id.price_et);
        price.setText("1.5");
        assertEquals("1.5", limit.price);
        // 1.5 plus 1 gives 2.5, written with two decimals as "2.50".
        form.findViewById(R.id.price_add_btn).performClick();
        assertEquals("2.50", price.getText().toString());
        price.setText("0.5");
        // 0.5 minus 1 would be negative, so the price is clamped to "0.00"; a further cut only
        // shows a toast.
        form.findViewById(R.id.price_cut_btn).performClick();
        assertEquals("0.00", limit.price);
        form.findViewById(R.id.price_cut_btn).performClick();
        assertEquals("价格已为零", ShadowToast.getTextOfLatestToast());
        price.setText("");
        // An empty price stops the submit with a prompt toast.
        form.findViewById(R.id.submit).performClick();
        assertEquals("请输入 价格", ShadowToast.getTextOfLatestToast());
    }
}
