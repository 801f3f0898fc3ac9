/*
 * Resizes the activity's content view to match the visible part of the window, so it shrinks when
 * something such as a soft keyboard covers more than a quarter of the screen. assistActivity
 * attaches a global-layout listener to the first child of the content frame. On each layout pass
 * the visible frame height is measured. Only when that height differs from the last one seen is
 * the child's layout height set and a new layout requested.
 */
package com.fendalio.typography;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private View contentView;
    private int previousHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * The instance is kept alive only by the listener it registers, so nothing needs to hold the
     * returned object.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // previousHeight starts at 0, so the first layout pass always sets the height.
        if (usableHeightNow != previousHeight) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap over a quarter of the root height shrinks the child to the visible height.
            // With a root of 1920 and 1100 visible, the gap is 820, which is over 480, so the
            // height becomes 1100. With 1800 visible, the gap is 120, so the height goes back to
            // 1920.
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                contentLayoutParams.height = usableHeightSansKeyboard;
            }
            contentView.requestLayout();
            previousHeight = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
