package com.mirolin.collage.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Helper class for drawing views
 */
public class ViewUtils {

    /**
     * @param view a laid out view
     * @return a bitmap of the view's size with the view drawn into it
     */
    public static Bitmap createBitmapFromView(View view) {
        // createBitmap throws for a zero width or height, so the view must be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
