/*
 * Checks the static indicator methods of KLineView against short hand-worked series, then lays out
 * a real view and drives it with touch events. Each indicator returns one array per line, indexed
 * by bar, and rsi and boll leave NaN before their window is full, so each test reads single
 * entries whose value can be traced by hand. The drag test renders the view into a bitmap and
 * counts exact up and down colour pixels. It also follows getRight2edge, which is true while the
 * view is scrolled back from the newest bar.
 */
package com.fx678.finace.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.fx678.finace.data.KData;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLineViewTest {

    /**
     * Absolute tolerance for doubles: the expected values are exact fractions, so only rounding
     * has to pass.
     */
    private static final double E = 1e-4;

    @Test
    public void macdOnTwoCloses() {
        // EMA12 = 10 + 2/13, EMA26 = 10 + 2/27, DEA = 0.2 * DIF, bar = 2 * (DIF - DEA)
        double[][] m = KLineView.macd(new double[]{10, 11});
        double dif = 2.0 / 13 - 2.0 / 27;
        // Rows are DIF, DEA and bar. At index 1, DEA is 0.2·DIF, so the bar is 2·(DIF − 0.2·DIF) =
        // 1.6·DIF.
        assertEquals(dif, m[0][1], E);
        assertEquals(0.2 * dif, m[1][1], E);
        assertEquals(2 * 0.8 * dif, m[2][1], E);
    }

    @Test
    public void rsiAveragesThenSmooths() {
        // changes +1 +1 -1 +1 +1 -1: gains 4/6, losses 2/6; then +1 smooths them Wilder's way
        double[] r = KLineView.rsi(new double[]{10, 11, 12, 11, 12, 13, 12, 13}, 6);
        // Eight closes give seven changes, and period 6 needs six of them. Index 6 is the first
        // value, and index 5 is still NaN.
        assertTrue(Double.isNaN(r[5]));
        assertEquals(100 * 4.0 / 6, r[6], E);
        double gain = (4.0 / 6 * 5 + 1) / 6, loss = (2.0 / 6 * 5) / 6;
        // Index 7 adds a +1 change: gain (4/6·5 + 1)/6 ≈ 0.7222, loss (2/6·5)/6 ≈ 0.2778, so RSI ≈
        // 72.22.
        assertEquals(100 * gain / (gain + loss), r[7], E);
    }

    @Test
    public void bollOfOneToTwenty() {
        double[] close = new double[20];
        for (int i = 0; i < 20; i++) {
            close[i] = i + 1;
        }
        double[][] b = KLineView.boll(close, 20, 2);
        // Rows are middle, upper and lower. With period 20 the first full window ends at index 19,
        // so index 18 is NaN.
        assertTrue(Double.isNaN(b[0][18]));
        // population sd of 1..20 = sqrt((20^2 - 1) / 12)
        assertEquals(10.5, b[0][19], E);
        // The sd is √33.25 ≈ 5.766, so upper ≈ 22.03 and lower ≈ −1.03. The lower band can go
        // below zero.
        assertEquals(10.5 + 2 * Math.sqrt(399 / 12.0), b[1][19], E);
        assertEquals(10.5 - 2 * Math.sqrt(399 / 12.0), b[2][19], E);
    }

    @Test
    public void kdjFromFifty() {
        // RSV 50 then (12 - 8) / (12 - 8) = 100
        double[][] k = KLineView.kdj(new double[]{10, 12}, new double[]{8, 9}, new double[]{9, 12}, 9, 3, 3);
        // Rows are K, D and J. Bar 0 has RSV (9 − 8)/(10 − 8) = 50, and blending with a start of
        // 50 keeps K at 50.
        assertEquals(50, k[0][0], E);
        // K is 2/3 of the previous K plus 1/3 of RSV: 2/3·50 + 1/3·100 = 200/3. D applies the same
        // blend to K, also starting from 50.
        assertEquals(200.0 / 3, k[0][1], E);
        assertEquals(100.0 / 3 + 200.0 / 9, k[1][1], E);
        assertEquals(3 * k[0][1] - 2 * k[1][1], k[2][1], E);
    }

    @Test
    public void cciPsyObv() {
        double[] c = {1, 2, 3};
        // TP 1, 2, 3: mean 2, mean deviation 2/3
        assertEquals(100, KLineView.cci(c, c, c, 3)[2], E);
        // Over the last four changes (+1, −1, +1, −1), two of four rise, which gives 50.
        assertEquals(50, KLineView.psy(new double[]{5, 6, 5, 6, 5}, 4)[4], E);
        // Starting from 0, the rise adds 200 and the fall subtracts 300. The flat last close adds
        // nothing, leaving −100.
        double[] obv = KLineView.obv(new double[]{10, 11, 10, 10}, new double[]{100, 200, 300, 400});
        assertEquals(-100, obv[3], E);
    }

    /**
     * Each bar sits one above the previous one, and close is above open, so every candle is a
     * rising one. Dates are d0, d1, and so on.
     */
    private static List<KData> rising(int n) {
        List<KData> list = new ArrayList<KData>();
        for (int i = 0; i < n; i++) {
            KData k = new KData();
            k.setK_open("" + (100 + i));
            k.setK_close("" + (101 + i));
            k.setK_high("" + (102 + i));
            k.setK_low("" + (99 + i));
            k.setK_date("d" + i);
            list.add(k);
        }
        return list;
    }

    /**
     * Sends a single-pointer event at the given x and a fixed y of 100, with zero times and no
     * meta state.
     */
    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    /**
     * Draws the view into a fresh bitmap and counts pixels exactly equal to color in rows 0 to
     * bottom − 1. A bottom of 390 keeps the count to the price pane.
     */
    private static int count(View v, int color, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        int n = 0;
        for (int y = 0; y < bottom; y++) {
            for (int x = 0; x < v.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void dragLeavesTheRightEdgeAndNewDataReturnsToIt() {
        KLineView view = new KLineView(RuntimeEnvironment.getApplication(), "2");
        view.measure(View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 450, 600);
        int up = RuntimeEnvironment.getApplication().getResources().getColor(R.color.up_color);
        int down = RuntimeEnvironment.getApplication().getResources().getColor(R.color.down_color);
        view.setData(rising(100), 45);
        // Until setInitFlag(true) is called, nothing is drawn in the up colour, even with data
        // set.
        assertEquals(0, count(view, up, 390));
        view.setInitFlag(true);
        // rising candles only: the price pane shows up-coloured bodies, none down-coloured
        assertTrue(count(view, up, 390) > 0);
        assertEquals(0, count(view, down, 390));

        // crosshair mode: a drag only moves the crosshair
        view.setChoiceline(true);
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 300);
        touch(view, MotionEvent.ACTION_UP, 300);
        // With the crosshair on, a 200 px drag leaves the view at the newest bar.
        assertFalse(view.getRight2edge());

        // drag mode: 10 px per bar, dragging right shows older bars, at most back to the first
        view.setChoiceline(false);
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 300);
        assertTrue(view.getRight2edge());
        touch(view, MotionEvent.ACTION_MOVE, 3000);
        touch(view, MotionEvent.ACTION_UP, 3000);
        touch(view, MotionEvent.ACTION_DOWN, 300);
        // At 450 px and 10 px per bar, 45 of the 100 bars fit, so the drag to 3000 was clamped 55
        // bars (550 px) back. Moving 540 px left leaves one bar of offset, and 550 px brings the
        // view back to the newest bar.
        touch(view, MotionEvent.ACTION_MOVE, 300 - 540);
        assertTrue(view.getRight2edge());
        touch(view, MotionEvent.ACTION_MOVE, 300 - 550);
        assertFalse(view.getRight2edge());

        // x 0 is 300 px right of this drag's start, so the view is scrolled back again.
        touch(view, MotionEvent.ACTION_MOVE, 0);
        assertTrue(view.getRight2edge());
        // New data snaps the view back to the newest bar, even after a drag.
        view.setData(rising(101), 54);
        assertFalse(view.getRight2edge());
    }
}
