/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager, doing
 * nothing when the context or the manager is null.
 */
package com.fendalio.typography;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(Context context, View focusView) {
        if (context != null) {
            if (focusView != null) {
                // Focus moves to the given view first, so the keyboard's input goes to it.
                focusView.requestFocus();
            }
            InputMethodManager keyboard = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity has a current focus to take the window token from, so other contexts
        // are ignored; with nothing focused, nothing happens.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                // Focus is cleared as well, which the overload taking a view does not do.
                activity.getCurrentFocus().clearFocus();
            }
        }
    }

    public static void hideKeyboard(Context context, View focusView) {
        if (context != null) {
            if (focusView != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            } else {
                // Without a view, falls back to the activity's focused view.
                hideKeyboard(context);
            }
        }
    }
}
