/*
 * Draws an intraday minute chart. setDrawParams fixes the x slots and the time labels,
 * setLastClose and setData or appendData supply prices, and the data and flag setters invalidate
 * to trigger onDraw. onDraw parses close, average and volume per point and always draws the grid
 * and times. Only when initFlag is set and points exist does it add the price and average lines,
 * volume bars, scale labels and a dot on the latest price. The price axis is symmetric around the
 * last close, with a half-range equal to the largest deviation seen.
 */
package com.fx678.finace.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.fx678.finace.data.KData;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分时图: one point per minute across the trading session (p_draw slots), the price line and its
 * average, centred on the last close, with the session times under it and volume bars below.
 */
public class TimeChartView extends View {
    private static final int PRICE_COLOR = 0xFF1565C0, AVERAGE_COLOR = 0xFFFB8C00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format;
    private final int upColor, downColor, textColor;
    private final float textSize;

    /**
     * Package-private so other code in the package can read the points; point i is drawn at
     * xAt(i).
     */
    final List<KData> data = new ArrayList<KData>();
    private float lastClose;
    private boolean initFlag;
    // slots across the x axis, and the start, middle and end times written under it
    private int points;
    private String[] times = {};

    public TimeChartView(Context context, String exchange, String decimal) {
        super(context);
        format = KLineView.priceFormat(decimal);
        upColor = context.getResources().getColor(R.color.up_color);
        downColor = context.getResources().getColor(R.color.down_color);
        textColor = context.getResources().getColor(R.color.even_color);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics());
    }

    /** pDraw: number of minute slots in the session; times: "p_start-p_middle-p_end". */
    public void setDrawParams(String code, String pDraw, String times) {
        points = (int) KLineView.num(pDraw);
        // Fewer than three dash-separated parts simply draws fewer time labels, and empty or
        // "null" parts are skipped in onDraw.
        this.times = times.split("-");
        invalidate();
    }

    /** May be called off the UI thread; the data that follows redraws. */
    public void setLastClose(float lastClose) {
        this.lastClose = lastClose;
    }

    public void setInitFlag(boolean initFlag) {
        this.initFlag = initFlag;
        invalidate();
    }

    /** Copies the points, so appended live points never reach the caller's list. */
    public void setData(List<KData> list) {
        data.clear();
        data.addAll(list);
        invalidate();
    }

    public void appendData(KData point) {
        data.add(point);
        invalidate();
    }

    /** x of the i-th minute: the session's slots spread over the width. */
    float xAt(int i) {
        // Taking the larger of slots and points keeps extra points inside the width: with 241
        // slots on a 480-pixel view, point 120 sits at x 240, and if 300 points arrive the divisor
        // grows to 299.
        int slots = Math.max(points, data.size());
        // With one slot or none, everything sits at x 0 and the division by zero is avoided.
        return slots > 1 ? (float) i * getWidth() / (slots - 1) : 0;
    }

    /**
     * A blank or malformed field becomes NaN instead of throwing; NaN fails every comparison, so
     * it never raises maxVolume, never draws a bar and breaks the lines into gaps.
     */
    private static float parse(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return Float.NaN;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        int n = data.size();
        float[] price = new float[n], average = new float[n], volume = new float[n];
        float maxVolume = 0;
        for (int i = 0; i < n; i++) {
            price[i] = parse(data.get(i).getK_close());
            average[i] = parse(data.get(i).getK_average());
            volume[i] = parse(data.get(i).getK_volume());
            if (volume[i] > maxVolume) {
                maxVolume = volume[i];
            }
        }
        float line = textSize * 1.5f;
        float top = 1, bottom = maxVolume > 0 ? h * 0.7f : h - line;
        float volTop = bottom + line, volBottom = h - 1;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, top, w - 1, bottom, paint);
        for (int i = 1; i < 4; i++) {
            float y = top + (bottom - top) * i / 4;
            canvas.drawLine(0, y, w, y, paint);
        }
        canvas.drawLine(w / 2, top, w / 2, bottom, paint);
        if (maxVolume > 0) {
            canvas.drawRect(0, volTop, w - 1, volBottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // The first label is left-aligned, the second centred and the third right-aligned; any
        // parts past three are ignored.
        for (int i = 0; i < times.length && i < 3; i++) {
            if (times[i].length() == 0 || "null".equals(times[i])) {
                continue;
            }
            float tw = paint.measureText(times[i]);
            canvas.drawText(times[i], i == 0 ? 2 : i == 1 ? (w - tw) / 2 : w - tw - 2,
                    bottom + textSize * 1.2f, paint);
        }
        // The frame and times are already drawn, so an empty or uninitialised chart still shows
        // its grid.
        if (!initFlag || n == 0) {
            return;
        }
        // the axis is centred on the last close, wide enough for every price and average
        float base = lastClose;
        // `!(base > 0)` is also true for NaN, so base ends at the first positive price, or at the
        // last price if none is positive.
        for (int i = 0; i < n && !(base > 0); i++) {
            base = price[i];
        }
        float diff = 0;
        for (int i = 0; i < n; i++) {
            if (!Float.isNaN(price[i])) {
                diff = Math.max(diff, Math.abs(price[i] - base));
            }
            if (average[i] > 0) {
                diff = Math.max(diff, Math.abs(average[i] - base));
            }
        }
        // A flat series gets a 1% band, for example base 1200 gives 1188 to 1212, or ±1 when base
        // is not positive.
        if (diff == 0) {
            diff = base > 0 ? base * 0.01f : 1;
        }
        float max = base + diff, min = base - diff;
        paint.setStrokeWidth(textSize / 8);
        // A segment is drawn only between two neighbouring valid values, so missing prices or
        // non-positive averages leave breaks.
        for (int i = 1; i < n; i++) {
            if (!Float.isNaN(price[i - 1]) && !Float.isNaN(price[i])) {
                paint.setColor(PRICE_COLOR);
                canvas.drawLine(xAt(i - 1), y(price[i - 1], max, min, top, bottom), xAt(i),
                        y(price[i], max, min, top, bottom), paint);
            }
            if (average[i - 1] > 0 && average[i] > 0) {
                paint.setColor(AVERAGE_COLOR);
                canvas.drawLine(xAt(i - 1), y(average[i - 1], max, min, top, bottom), xAt(i),
                        y(average[i], max, min, top, bottom), paint);
            }
        }
        // volume bars, up or down against the previous price
        float previous = lastClose;
        paint.setColor(upColor);
        // The colour carries over NaN points, and the first bar is judged against the last close.
        for (int i = 0; i < n && maxVolume > 0; i++) {
            if (!Float.isNaN(price[i])) {
                paint.setColor(price[i] >= previous ? upColor : downColor);
                previous = price[i];
            }
            // Bars scale to the largest volume: half of maxVolume fills half of the volume panel.
            if (volume[i] > 0) {
                canvas.drawLine(xAt(i), volBottom, xAt(i),
                        volBottom - volume[i] / maxVolume * (volBottom - volTop), paint);
            }
        }
        // price and change labels, coloured against the last close
        paint.setStrokeWidth(1);
        // Max, base and min go at the top, middle and bottom. (1 - i) gives +diff, 0 and -diff on
        // the right, so diff 12 and lastClose 1200 yield 1, 0 and -1 before formatting.
        String[] left = {format.format(max), format.format(base), format.format(min)};
        int[] colors = {upColor, textColor, downColor};
        float[] ys = {top + textSize, (top + bottom) / 2 - 2, bottom - 2};
        for (int i = 0; i < 3; i++) {
            paint.setColor(colors[i]);
            canvas.drawText(left[i], 2, ys[i], paint);
            // A zero or negative last close has no meaningful percentage, so the right-hand labels
            // are left out.
            if (lastClose > 0) {
                String rate = KLineView.priceFormat("2").format((1 - i) * diff / lastClose * 100) + "%";
                canvas.drawText(rate, w - paint.measureText(rate) - 2, ys[i], paint);
            }
        }
        // Walks back from the newest point past any trailing NaN prices to mark the latest real
        // price.
        for (int i = n - 1; i >= 0; i--) {
            if (!Float.isNaN(price[i])) {
                paint.setColor(price[i] >= base ? upColor : downColor);
                canvas.drawCircle(xAt(i), y(price[i], max, min, top, bottom), textSize / 4, paint);
                break;
            }
        }
    }

    private static float y(float value, float max, float min, float top, float bottom) {
        // Maps linearly, with max at top and min at bottom; for example, max 1212, min 1188, top 1
        // and bottom 281 put 1200 at y 141.
        return top + (max - value) / (max - min) * (bottom - top);
    }
}
