/*
 * Converts dp to pixels by screen density, rounded to the nearest pixel: 10 dp at density 1.5
 * gives 15.5, cast down to 15.
 */
package com.fenrebex.hreducation.utils;

import android.content.Context;

public class Utils {
    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
