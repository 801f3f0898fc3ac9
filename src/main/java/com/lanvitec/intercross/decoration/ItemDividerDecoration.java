/*
 * Reserves a strip of space below each list row except the last and paints a light grey bar into
 * that strip. The bar's thickness is worked out once, in the constructor. getItemOffsets and
 * onDraw use the same test to skip the last row and rows with no adapter position, so a bar is
 * painted only where space was reserved.
 */
package com.lanvitec.intercross.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin grey line under every row but the last of a vertical list, in space set aside
 * below each row.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    /**
     * The line is one density-independent pixel thick, at least one pixel.
     */
    public ItemDividerDecoration(Context context) {
        // The density is rounded to whole pixels: 1.5 gives 2 and 2.75 gives 3. Math.max lifts a
        // density such as 0.4, which rounds to 0, back to 1.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as ones being removed, get no gap. With 5 items,
        // positions 0 to 3 get the gap and position 4 does not.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This must stay the same as the test in getItemOffsets, or a bar would be painted
            // over a row that has no gap below it.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adding the translation lets the bar follow a row while it is animating.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
