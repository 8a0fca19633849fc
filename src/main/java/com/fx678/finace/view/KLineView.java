/*
 * Turns a list of KData bars, oldest first, into price arrays in prepare(), which also computes
 * the three averages, the chosen indicator's series and the price range of the visible window.
 * onDraw lays out a main pane over two thirds of the height and an indicator pane below, drawing
 * through y(), drawLine and drawIndex. Every setter that changes data, window or indicator calls
 * prepare() before invalidate(); touches either move the window or set crossIndex. Nothing past
 * the grid is drawn until setInitFlag(true).
 */
package com.fx678.finace.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fx678.finace.data.Const;
import com.fx678.finace.data.KData;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * K线图: candles with MA5/10/20 over the price axis, and the chosen indicator (setIndex) in a lower
 * pane. Shows the newest bars; a horizontal drag scrolls back, or in crosshair mode (setChoiceline)
 * a touch shows the bar under the finger.
 */
public class KLineView extends View {
    /**
     * Periods of the three price averages; average m is drawn in LINE_COLORS[m].
     */
    private static final int[] MA_DAYS = {5, 10, 20};
    /**
     * Indicator lines take these by position too, so an indicator may have at most four lines;
     * BOLL uses all four.
     */
    private static final int[] LINE_COLORS = {0xFFFB8C00, 0xFF1565C0, 0xFF8E24AA, 0xFF00897B};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format;
    private final int upColor, downColor, textColor;
    private final float textSize;

    private List<KData> data;
    /**
     * Bars per screen width; every slot is getWidth() / count wide, even when fewer bars exist.
     */
    private int count = 45;
    // bars hidden to the right of the window; 0 shows the newest bar
    private int offset;
    private boolean initFlag;
    private boolean choiceline;
    private String index = "MACD";
    /**
     * Index into data of the bar under the crosshair; -1 when none is shown.
     */
    private int crossIndex = -1;
    /**
     * X at which the drag was last turned into bars; only whole bars are taken from it.
     */
    private float lastX;

    /**
     * Parallel to data: index i here is data.get(i), rebuilt by prepare().
     */
    private double[] open, high, low, close, volume;
    private double[][] ma;
    /**
     * Series of the lower pane; bars is its histogram, null for indicators without one.
     */
    private double[][] lines;
    private double[] bars;
    private String[] lineNames;
    /**
     * Range of highs, lows and non-NaN averages within the visible window.
     */
    private double maxPrice, minPrice;

    public KLineView(Context context, String decimal) {
        super(context);
        format = priceFormat(decimal);
        upColor = context.getResources().getColor(R.color.up_color);
        downColor = context.getResources().getColor(R.color.down_color);
        textColor = context.getResources().getColor(R.color.even_color);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics());
    }

    /** False blanks the chart until data is given again (e.g. while another period loads). */
    public void setInitFlag(boolean initFlag) {
        this.initFlag = initFlag;
        invalidate();
    }

    /** Shows the newest visibleBars bars of data. */
    public void setData(List<KData> data, int visibleBars) {
        this.data = data;
        this.count = visibleBars;
        this.offset = 0;
        prepare();
        invalidate();
    }

    /** True while the chart is dragged back, away from the newest bar. */
    public boolean getRight2edge() {
        return offset > 0;
    }

    /** The live bar moved to [low, high]: recomputes and widens the price axis when it shows. */
    public void setPriceRange(double low, double high) {
        // prepare() first restores the range of the stored bars, so an earlier widening does not
        // stay; the given range is added only while the newest bar shows. Range 10–12 with high
        // 12.5 gives 10–12.5.
        prepare();
        if (offset == 0 && data != null && data.size() > 0) {
            maxPrice = Math.max(maxPrice, high);
            minPrice = Math.min(minPrice, low);
        }
        invalidate();
    }

    public boolean getChoiceline() {
        return choiceline;
    }

    public void setChoiceline(boolean choiceline) {
        this.choiceline = choiceline;
        // Switching mode hides any crosshair left from the other mode.
        crossIndex = -1;
        invalidate();
    }

    /** One of MACD, VOL, RSI, BOLL, KDJ, OBV, CCI, PSY. */
    public void setIndex(String index) {
        this.index = index;
        prepare();
        invalidate();
    }

    static DecimalFormat priceFormat(String decimal) {
        DecimalFormat[] formats = {Const.ZERO_DECIMALS, Const.ONE_DECIMAL, Const.TWO_DECIMALS, Const.THREE_DECIMALS, Const.FOUR_DECIMALS};
        try {
            // "0" to "4" pick that many decimals; text that is not a number or lies outside 0–4
            // throws and falls to two, so "7" prints like "2".
            return formats[Integer.parseInt(decimal)];
        } catch (Exception e) {
            return Const.TWO_DECIMALS;
        }
    }

    static double num(String s) {
        try {
            // Null or text that is not a number reads as 0, so a bad field draws at zero instead
            // of stopping the chart.
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private int start() {
        // The window is [start(), end()): with 100 bars, offset 10 and count 45 it is bars 45 to
        // 89; with fewer bars than count it starts at 0.
        return Math.max(0, data.size() - offset - count);
    }

    private int end() {
        return data.size() - offset;
    }

    private void prepare() {
        // An empty list leaves the old arrays as they are; onDraw and onTouchEvent check data
        // itself before using them.
        if (data == null || data.isEmpty()) {
            return;
        }
        int n = data.size();
        open = new double[n];
        high = new double[n];
        low = new double[n];
        close = new double[n];
        volume = new double[n];
        for (int i = 0; i < n; i++) {
            KData k = data.get(i);
            open[i] = num(k.getK_open());
            high[i] = num(k.getK_high());
            low[i] = num(k.getK_low());
            close[i] = num(k.getK_close());
            volume[i] = num(k.getK_volume());
        }
        ma = new double[MA_DAYS.length][];
        for (int i = 0; i < MA_DAYS.length; i++) {
            ma[i] = ma(close, MA_DAYS[i]);
        }
        // Reset so that only VOL and MACD, which set it below, draw a histogram.
        bars = null;
        if ("VOL".equals(index)) {
            // The volume array itself: drawIndex compares by reference to colour these bars by
            // candle direction.
            bars = volume;
            lines = new double[][]{ma(volume, 5), ma(volume, 10)};
            lineNames = new String[]{"MA5", "MA10"};
        } else if ("RSI".equals(index)) {
            lines = new double[][]{rsi(close, 6), rsi(close, 12), rsi(close, 24)};
            lineNames = new String[]{"RSI6", "RSI12", "RSI24"};
        } else if ("BOLL".equals(index)) {
            double[][] b = boll(close, 20, 2);
            // The close goes in as a fourth line so the bands are drawn against the price.
            lines = new double[][]{b[0], b[1], b[2], close};
            lineNames = new String[]{"MID", "UP", "DN", "C"};
        } else if ("KDJ".equals(index)) {
            lines = kdj(high, low, close, 9, 3, 3);
            lineNames = new String[]{"K", "D", "J"};
        } else if ("OBV".equals(index)) {
            lines = new double[][]{obv(close, volume)};
            lineNames = new String[]{"OBV"};
        } else if ("CCI".equals(index)) {
            lines = new double[][]{cci(high, low, close, 14)};
            lineNames = new String[]{"CCI"};
        } else if ("PSY".equals(index)) {
            lines = new double[][]{psy(close, 12)};
            lineNames = new String[]{"PSY"};
        } else {
            // Any other name, MACD included, lands here; the third name has no line and drawIndex
            // takes its value from bars.
            double[][] m = macd(close);
            bars = m[2];
            lines = new double[][]{m[0], m[1]};
            lineNames = new String[]{"DIF", "DEA", "MACD"};
        }
        maxPrice = -Double.MAX_VALUE;
        minPrice = Double.MAX_VALUE;
        for (int i = start(); i < end(); i++) {
            maxPrice = Math.max(maxPrice, high[i]);
            minPrice = Math.min(minPrice, low[i]);
            for (double[] m : ma) {
                // NaN averages at the start of the data are skipped, since Math.max and Math.min
                // would carry NaN into the range.
                if (!Double.isNaN(m[i])) {
                    maxPrice = Math.max(maxPrice, m[i]);
                    minPrice = Math.min(minPrice, m[i]);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The main pane runs from one text line down to 66% of the height; the sub pane starts two
        // lines lower, leaving room for dates and the indicator legend.
        float line = textSize * 1.5f;
        float mainTop = line, mainBottom = h * 0.66f;
        float subTop = mainBottom + line * 2, subBottom = h - 1;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, mainTop, w - 1, mainBottom, paint);
        canvas.drawRect(0, subTop, w - 1, subBottom, paint);
        // Three inner grid lines split the main pane into quarters, matching the five price
        // labels.
        for (int i = 1; i < 4; i++) {
            float y = mainTop + (mainBottom - mainTop) * i / 4;
            canvas.drawLine(0, y, w, y, paint);
        }
        if (!initFlag || data == null || data.isEmpty() || close == null) {
            return;
        }
        int start = start(), end = end();
        // E.g. 450 px and 45 bars give 10 px slots; bar i sits in slot i - start.
        float barW = w / count;
        double max = maxPrice, min = minPrice;
        // A flat window, e.g. every value 10, becomes 9 to 11 so y() never divides by zero.
        if (max <= min) {
            max += 1;
            min -= 1;
        }
        // candles
        paint.setStyle(Paint.Style.FILL);
        for (int i = start; i < end; i++) {
            float x = (i - start) * barW + barW / 2;
            paint.setColor(close[i] >= open[i] ? upColor : downColor);
            canvas.drawLine(x, y(high[i], max, min, mainTop, mainBottom), x,
                    y(low[i], max, min, mainTop, mainBottom), paint);
            float top = y(Math.max(open[i], close[i]), max, min, mainTop, mainBottom);
            float bottom = y(Math.min(open[i], close[i]), max, min, mainTop, mainBottom);
            // Body is 70% of the slot and at least 1 px tall, so a bar with open equal to close
            // still shows.
            canvas.drawRect(x - barW * 0.35f, top, x + barW * 0.35f, Math.max(bottom, top + 1), paint);
        }
        for (int m = 0; m < ma.length; m++) {
            drawLine(canvas, ma[m], LINE_COLORS[m], start, end, barW, max, min, mainTop, mainBottom);
        }
        // price axis
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        for (int i = 0; i <= 4; i++) {
            float y = mainTop + (mainBottom - mainTop) * i / 4;
            // Label i is max minus i quarters of the range; the top label's baseline is pushed
            // down to stay inside the pane.
            canvas.drawText(format.format(max - (max - min) * i / 4), 2,
                    Math.max(y - 2, mainTop + textSize), paint);
        }
        canvas.drawText(String.valueOf(data.get(start).getK_date()), 2, mainBottom + textSize * 1.2f, paint);
        String last = String.valueOf(data.get(end - 1).getK_date());
        canvas.drawText(last, w - paint.measureText(last) - 2, mainBottom + textSize * 1.2f, paint);
        // legend of the focused bar
        int focus = crossIndex >= start && crossIndex < end ? crossIndex : end - 1;
        float x = 2;
        if (crossIndex == focus) {
            String text = data.get(focus).getK_date() + " 开" + format.format(open[focus]) + " 高"
                    + format.format(high[focus]) + " 低" + format.format(low[focus]) + " 收"
                    + format.format(close[focus]);
            canvas.drawText(text, x, textSize * 1.1f, paint);
        } else {
            for (int m = 0; m < ma.length; m++) {
                String text = "MA" + MA_DAYS[m] + ":" + format.format(ma[m][focus]) + " ";
                paint.setColor(LINE_COLORS[m]);
                canvas.drawText(text, x, textSize * 1.1f, paint);
                x += paint.measureText(text);
            }
        }
        drawIndex(canvas, start, end, focus, barW, subTop, subBottom, mainBottom + line * 1.8f);
        // crosshair
        if (crossIndex == focus) {
            paint.setColor(Color.GRAY);
            float cx = (focus - start) * barW + barW / 2;
            // The horizontal crosshair line runs at the focused bar's close; the vertical one
            // crosses both panes.
            float cy = y(close[focus], max, min, mainTop, mainBottom);
            canvas.drawLine(cx, mainTop, cx, subBottom, paint);
            canvas.drawLine(0, cy, w, cy, paint);
        }
    }

    private void drawIndex(Canvas canvas, int start, int end, int focus, float barW, float top,
                           float bottom, float legendY) {
        // The sub pane has its own scale, taken from the visible part of its series.
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            for (double[] l : lines) {
                if (!Double.isNaN(l[i])) {
                    max = Math.max(max, l[i]);
                    min = Math.min(min, l[i]);
                }
            }
            if (bars != null) {
                // With a histogram, zero is always in range, so bars grow from a zero line inside
                // the pane.
                max = Math.max(max, Math.max(bars[i], 0));
                min = Math.min(min, Math.min(bars[i], 0));
            }
        }
        if (max <= min) {
            max = min + 1;
        }
        if (bars != null) {
            paint.setStyle(Paint.Style.FILL);
            float zero = y(0, max, min, top, bottom);
            for (int i = start; i < end; i++) {
                float x = (i - start) * barW + barW / 2;
                // Volume bars follow their candle's direction; MACD bars their sign.
                boolean up = bars == volume ? close[i] >= open[i] : bars[i] >= 0;
                paint.setColor(up ? upColor : downColor);
                float y = y(bars[i], max, min, top, bottom);
                canvas.drawRect(x - barW * 0.35f, Math.min(y, zero), x + barW * 0.35f,
                        Math.max(y, zero), paint);
            }
        }
        for (int l = 0; l < lines.length; l++) {
            drawLine(canvas, lines[l], LINE_COLORS[l], start, end, barW, max, min, top, bottom);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        String text = index + " ";
        canvas.drawText(text, 2, legendY, paint);
        float x = 2 + paint.measureText(text);
        for (int l = 0; l < lineNames.length; l++) {
            // Names past the last line read from bars, as MACD's third name does.
            double[] values = l < lines.length ? lines[l] : bars;
            // NaN shows as "--"; indicator values always use two decimals, whatever the price
            // format.
            text = lineNames[l] + ":" + (Double.isNaN(values[focus]) ? "--" : Const.TWO_DECIMALS.format(values[focus])) + " ";
            paint.setColor(l < lines.length ? LINE_COLORS[l] : textColor);
            canvas.drawText(text, x, legendY, paint);
            x += paint.measureText(text);
        }
    }

    private void drawLine(Canvas canvas, double[] values, int color, int start, int end, float barW,
                          double max, double min, float top, float bottom) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Joins each bar with the one before; a segment is skipped when either end is NaN, so a
        // line begins where its series has values.
        for (int i = start + 1; i < end; i++) {
            if (Double.isNaN(values[i - 1]) || Double.isNaN(values[i])) {
                continue;
            }
            canvas.drawLine((i - 1 - start) * barW + barW / 2, y(values[i - 1], max, min, top, bottom),
                    (i - start) * barW + barW / 2, y(values[i], max, min, top, bottom), paint);
        }
    }

    private static float y(double value, double max, double min, float top, float bottom) {
        // Linear map with max at top and min at bottom: max 12, min 10, top 0, bottom 100 put 11
        // at 50.
        return (float) (top + (max - value) / (max - min) * (bottom - top));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!initFlag || data == null || data.isEmpty() || close == null) {
            // Returning false while nothing is drawn leaves the gesture to the parent.
            return false;
        }
        float barW = (float) getWidth() / count;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No break: a down event also places the crosshair or starts the drag at once.
                lastX = event.getX();
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (choiceline) {
                    // Slot under the finger from the window start, clamped to the visible bars: x
                    // 123 with 10 px slots picks start + 12.
                    crossIndex = Math.max(start(), Math.min(start() + (int) (event.getX() / barW), end() - 1));
                } else {
                    // dragging right brings older bars in
                    int moved = (int) ((event.getX() - lastX) / barW);
                    if (moved != 0) {
                        // offset stays in 0 to size - min(count, size): 100 bars with count 45
                        // allow 55, and a list shorter than count cannot scroll.
                        offset = Math.max(0, Math.min(offset + moved, data.size() - Math.min(count, data.size())));
                        // lastX moves by the bars taken, not to the finger, so the leftover
                        // fraction adds up over slow moves.
                        lastX += moved * barW;
                        prepare();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                crossIndex = -1;
                invalidate();
                return true;
        }
        return false;
    }

    /** Simple moving average; NaN until n values are in. */
    static double[] ma(double[] x, int n) {
        double[] out = new double[x.length];
        double sum = 0;
        for (int i = 0; i < x.length; i++) {
            // Running sum of the last n values: n 3 over 1, 2, 3, 4 gives NaN, NaN, 2, 3.
            sum += x[i];
            if (i >= n) {
                sum -= x[i - n];
            }
            out[i] = i >= n - 1 ? sum / n : Double.NaN;
        }
        return out;
    }

    /** Exponential moving average with weight 2/(n+1), seeded with the first value. */
    static double[] ema(double[] x, int n) {
        double[] out = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            // Weight for n 12 is 2/13, about 0.154: from 10, a value of 13 gives about 10.46.
            out[i] = i == 0 ? x[0] : out[i - 1] + 2.0 / (n + 1) * (x[i] - out[i - 1]);
        }
        return out;
    }

    /** MACD(12,26,9): {DIF = EMA12 - EMA26, DEA = EMA9(DIF), MACD = 2 * (DIF - DEA)}. */
    static double[][] macd(double[] close) {
        double[] e12 = ema(close, 12), e26 = ema(close, 26);
        double[] dif = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            // No NaN here, since both averages start at the first close; DIF is 0 on the first
            // bar.
            dif[i] = e12[i] - e26[i];
        }
        double[] dea = ema(dif, 9);
        double[] bar = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            bar[i] = 2 * (dif[i] - dea[i]);
        }
        return new double[][]{dif, dea, bar};
    }

    /** Wilder's RSI: averages of gains and losses, first a plain mean of n changes, then smoothed. */
    static double[] rsi(double[] close, int n) {
        double[] out = new double[close.length];
        double gain = 0, loss = 0;
        for (int i = 0; i < close.length; i++) {
            out[i] = Double.NaN;
            if (i == 0) {
                continue;
            }
            double change = close[i] - close[i - 1];
            double g = Math.max(change, 0), l = Math.max(-change, 0);
            // Each of the first n changes adds 1/n, giving their plain mean; later changes smooth
            // it with weight 1/n.
            if (i <= n) {
                gain += g / n;
                loss += l / n;
            } else {
                gain = (gain * (n - 1) + g) / n;
                loss = (loss * (n - 1) + l) / n;
            }
            // Values start at bar n; with no change at all the RSI is 50.
            if (i >= n) {
                out[i] = gain + loss == 0 ? 50 : 100 * gain / (gain + loss);
            }
        }
        return out;
    }

    /** Bollinger bands: {MA(n), MA + k sd, MA - k sd} with the population sd of the last n closes. */
    static double[][] boll(double[] close, int n, double k) {
        double[] mid = ma(close, n), up = new double[close.length], dn = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            double var = 0;
            // The sum runs only once n closes exist; earlier, mid is NaN, so up and dn are NaN
            // too.
            for (int j = i - n + 1; j <= i && i >= n - 1; j++) {
                var += (close[j] - mid[i]) * (close[j] - mid[i]) / n;
            }
            up[i] = mid[i] + k * Math.sqrt(var);
            dn[i] = mid[i] - k * Math.sqrt(var);
        }
        return new double[][]{mid, up, dn};
    }

    /** KDJ(n,m1,m2): RSV over n bars, K = SMA(RSV,m1), D = SMA(K,m2) from 50, J = 3K - 2D. */
    static double[][] kdj(double[] high, double[] low, double[] close, int n, int m1, int m2) {
        double[] k = new double[close.length], d = new double[close.length], j = new double[close.length];
        double pk = 50, pd = 50;
        for (int i = 0; i < close.length; i++) {
            double hh = -Double.MAX_VALUE, ll = Double.MAX_VALUE;
            // Early bars use the shorter window back to bar 0.
            for (int t = Math.max(0, i - n + 1); t <= i; t++) {
                hh = Math.max(hh, high[t]);
                ll = Math.min(ll, low[t]);
            }
            double rsv = hh == ll ? 50 : (close[i] - ll) / (hh - ll) * 100;
            // With m1 3 and m2 3 from 50, an RSV of 80 gives K 60, D 53.33 and J 73.33.
            pk = k[i] = (pk * (m1 - 1) + rsv) / m1;
            pd = d[i] = (pd * (m2 - 1) + k[i]) / m2;
            j[i] = 3 * k[i] - 2 * d[i];
        }
        return new double[][]{k, d, j};
    }

    /** CCI(n) = (TP - MA(TP)) / (0.015 * mean deviation), TP = (H + L + C) / 3. */
    static double[] cci(double[] high, double[] low, double[] close, int n) {
        double[] tp = new double[close.length], out = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            tp[i] = (high[i] + low[i] + close[i]) / 3;
        }
        double[] mean = ma(tp, n);
        for (int i = 0; i < close.length; i++) {
            out[i] = Double.NaN;
            if (i >= n - 1) {
                double md = 0;
                for (int t = i - n + 1; t <= i; t++) {
                    md += Math.abs(tp[t] - mean[i]) / n;
                }
                out[i] = md == 0 ? 0 : (tp[i] - mean[i]) / (0.015 * md);
            }
        }
        return out;
    }

    /** PSY(n): percentage of the last n bars that closed higher than the bar before. */
    static double[] psy(double[] close, int n) {
        double[] out = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            out[i] = Double.NaN;
            // Starts at bar n so close[t - 1] exists for the first compared bar; 9 rises in 12
            // give 75.
            if (i >= n) {
                int ups = 0;
                for (int t = i - n + 1; t <= i; t++) {
                    ups += close[t] > close[t - 1] ? 1 : 0;
                }
                out[i] = 100.0 * ups / n;
            }
        }
        return out;
    }

    /** On-balance volume: adds the volume on an up close, subtracts it on a down close. */
    static double[] obv(double[] close, double[] volume) {
        double[] out = new double[close.length];
        for (int i = 1; i < close.length; i++) {
            // Bar 0 is 0; an equal close adds nothing, since signum gives 0.
            out[i] = out[i - 1] + Math.signum(close[i] - close[i - 1]) * volume[i];
        }
        return out;
    }
}
