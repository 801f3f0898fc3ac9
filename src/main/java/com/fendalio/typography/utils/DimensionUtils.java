package com.fendalio.typography.utils;

import android.content.Context;

/**
 * Converts between dp and px with the display density, for example 10 dp is 30 px at 3x.
 */
public class DimensionUtils {

    public static float convertDpToPixel(float dp, Context context) {
        // Results are unrounded floats; round them before using them as pixel sizes.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
