/*
 * Styled text produced by the dialog: padded text, color, pixel size, typeface and gravity.
 */
package com.fendalio.typography;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;

public class TypographyItem {

    public String text;
    @ColorInt
    public int color;
    public float size;
    public Typeface typeface;
    public int gravity;

}
