/*
 * One font asset: display name, asset path, and typeface loaded on demand.
 */
package com.fendalio.typography;

import android.graphics.Typeface;

public class ItemFont {
    public String name;
    public String path;
    public Typeface typeface;
}
