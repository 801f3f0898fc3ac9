package com.mirolin.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView measured as high as it is wide, so grid cells stay square whatever the image.
 */
public class SquareImageView extends ImageView {

    /**
     * The constructor layout inflation calls; item_multi_photo is the only place this view is made.
     */
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is copied from the measured width, so the height spec is ignored; in a grid
        // column each cell comes out square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
