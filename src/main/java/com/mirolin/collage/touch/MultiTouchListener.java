package com.mirolin.collage.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mirolin.collage.widgets.ICollageEditor;
import com.mirolin.collage.widgets.ICollageView;

/**
 * Moves the touched view with one finger and scales and rotates it with two; touching an item
 * hides the other items' tools and shows its own.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final ViewGroup parent;
    private int lastCount;
    private float lastX, lastY, lastSpan, lastAngle;

    public MultiTouchListener(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (parent instanceof ICollageEditor) {
                ((ICollageEditor) parent).cleanTools();
            }
            if (view instanceof ICollageView) {
                ((ICollageView) view).setToolsVisible(true);
            }
            // DOWN never moves the view; it only records where the finger is.
            lastCount = 0;
        }

        // Up to two pointers, leaving out one that is going up, mapped through the view's own
        // transform into its parent's coordinates, so moving the view does not change the deltas.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // With one finger the second slot keeps zeros, which mapPoints turns into the mapped
        // origin; span and angle are then unused, since they apply only when count is 2.
        float[] pts = new float[4];
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i != skip) {
                pts[2 * count] = event.getX(i);
                pts[2 * count + 1] = event.getY(i);
                count++;
            }
        }
        view.getMatrix().mapPoints(pts);

        float x = count == 2 ? (pts[0] + pts[2]) / 2 : pts[0];
        float y = count == 2 ? (pts[1] + pts[3]) / 2 : pts[1];
        float span = (float) Math.hypot(pts[2] - pts[0], pts[3] - pts[1]);
        float angle = (float) Math.toDegrees(Math.atan2(pts[3] - pts[1], pts[2] - pts[0]));

        // A change in the number of fingers only takes new reference values, so the view does
        // not jump.
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // A span of 0 means both fingers were on one spot, and dividing by it would give an
            // infinite scale.
            if (count == 2 && lastSpan > 0) {
                // Relative scale: a span going from 200 to 300 px multiplies the current scale by
                // 1.5; X and Y share it.
                float scale = view.getScaleX() * span / lastSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Crossing ±180 between events changes rotation by about 360, which is a full turn
                // and looks the same.
                view.setRotation(view.getRotation() + angle - lastAngle);
                if (view instanceof ICollageView) {
                    ((ICollageView) view).reLayout();
                }
            }
        }

        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // Up or cancel resets the count, so the next gesture starts from fresh reference values.
        lastCount = ended ? 0 : count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
