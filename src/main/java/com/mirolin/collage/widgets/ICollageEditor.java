/*
 * The operations an editor layout offers: adding image and text items, changing its background,
 * hiding tools, rendering a result bitmap and destroying items.
 */
package com.mirolin.collage.widgets;

import android.graphics.Bitmap;

import com.fendalio.typography.TypographyItem;

public interface ICollageEditor {

    ICollageView addCollage(ICollageView collageView);

    ICollageView addTextCollage(TypographyItem typoItem);

    void changeCollageBackground(String pathCollageBackground);

    void changeColorBackground(int colorBackground);

    void cleanTools();

    void destroy();

    Bitmap getResultBitmap();
}
