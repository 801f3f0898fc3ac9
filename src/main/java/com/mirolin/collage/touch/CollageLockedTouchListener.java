package com.mirolin.collage.touch;

import android.view.MotionEvent;
import android.view.View;

import com.mirolin.collage.widgets.ICollageEditor;
import com.mirolin.collage.widgets.ICollageView;

/**
 * Touch listener of a locked item: it swallows touches so the item stays in place, and a touch
 * shows the item's tools so that it can be unlocked.
 */
public class CollageLockedTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the down event acts; later events of the gesture are still consumed.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && view instanceof ICollageView) {
            if (view.getParent() instanceof ICollageEditor) {
                ((ICollageEditor) view.getParent()).cleanTools();
            }
            ((ICollageView) view).setToolsVisible(true);
        }
        // True for every event keeps the item from moving and the touch from reaching views below.
        return true;
    }
}
