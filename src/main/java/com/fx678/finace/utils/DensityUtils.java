package com.fx678.finace.utils;

import android.content.Context;

public class DensityUtils {

    /** dp to whole pixels of this screen. */
    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 to round to nearest: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
