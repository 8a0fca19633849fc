package com.fx678.finace.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
public class TimeChartViewTest {

    private static KData point(String close) {
        KData k = new KData();
        k.setK_close(close);
        return k;
    }

    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void liveQuoteIsAppendedOnTheSessionAxisAndColouredAgainstLastClose() {
        Context context = RuntimeEnvironment.getApplication();
        TimeChartView view = new TimeChartView(context, "WGJS", "2");
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 600);
        view.setDrawParams("XAU", "241", "09:30-11:30/13:00-15:00");
        // 241 minute slots: minute 120 is the middle mark, minute 240 the right edge
        assertEquals(240f, view.xAt(120), 0.01f);
        assertEquals(480f, view.xAt(240), 0.01f);

        view.setDrawParams("XAU", "5", "09:30-10:00-10:30");
        view.setLastClose(10f);
        List<KData> history = new ArrayList<KData>();
        history.add(point("10"));
        history.add(point("10"));
        history.add(point("10"));
        view.setInitFlag(true);
        view.setData(history);
        view.appendData(point("11"));
        assertEquals(3, history.size());
        assertEquals(4, view.data.size());
        // above the last close: the live point is the top of the axis, in the up colour
        assertEquals(context.getResources().getColor(R.color.up_color), pixel(view, 360, 1));

        // the next tick replaces it
        view.setData(history);
        view.appendData(point("9"));
        assertEquals(4, view.data.size());
        int bottom = (int) (600 - 1.5f * 10 * context.getResources().getDisplayMetrics().scaledDensity);
        assertEquals(context.getResources().getColor(R.color.down_color), pixel(view, 360, bottom));
    }
}
