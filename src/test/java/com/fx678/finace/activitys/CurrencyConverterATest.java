/*
 * Reaches the currency converter by clicking its entry on the tools list, then builds the
 * converter from the intent that click started. It waits for the currency spinner and checks the
 * currency order and the per-dollar rates. It then converts 100 EUR to JPY through the spinners
 * and the button.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fx678.finace.a1003.view.A1003ListA;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterATest {

    @Test
    public void convertsAtTheQuotedForexRates() throws Exception {
        A1003ListA tools = Robolectric.buildActivity(A1003ListA.class).setup().get();
        tools.findViewById(R.id.layout_a1003_hlhs).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        assertEquals(CurrencyConverterA.class.getName(), intent.getComponent().getClassName());
        CurrencyConverterA converter = Robolectric.buildActivity(CurrencyConverterA.class, intent).setup().get();
        Spinner from = (Spinner) converter.findViewById(R.id.converter_from);
        // Polls up to 100 times at 50 ms, idling the main looper, for about 5 seconds; if the
        // adapter is still null, the counting loop below fails with an exception.
        for (int i = 0; i < 100 && from.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> currencies = new ArrayList<String>();
        for (int i = 0; i < from.getAdapter().getCount(); i++) {
            currencies.add((String) from.getAdapter().getItem(i));
        }
        // USD, then the pairs of the WH market (the dollar index is no currency)
        assertEquals("[USD, EUR, AUD, JPY, GBP]", currencies.toString());
        // usdRates holds each currency's value in dollars: EUR near 1.096, and JPY as the inverse
        // of 123.8 yen per dollar.
        double eur = converter.usdRates.get("EUR"), jpy = converter.usdRates.get("JPY");
        assertEquals(1.096, eur, 0.1);
        assertEquals(1 / 123.8, jpy, 0.001);

        ((EditText) converter.findViewById(R.id.converter_amount)).setText("100");
        from.setSelection(currencies.indexOf("EUR"));
        ((Spinner) converter.findViewById(R.id.converter_to)).setSelection(currencies.indexOf("JPY"));
        converter.findViewById(R.id.converter_btn).performClick();
        // The result is amount times from-rate over to-rate: at exactly these rates, 100 × 1.096 ×
        // 123.8 gives "100 EUR = 13568.4800 JPY"; Locale.US keeps the decimal point a dot.
        assertEquals(String.format(Locale.US, "100 EUR = %.4f JPY", 100 * eur / jpy),
                ((TextView) converter.findViewById(R.id.converter_result)).getText().toString());
    }
}
