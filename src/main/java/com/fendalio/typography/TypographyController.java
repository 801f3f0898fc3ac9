package com.fendalio.typography;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Keeps the settings for the typography dialog and shows one dialog at a time on the activity.
 * The container is not used: the dialog opens in a window of its own.
 */
public class TypographyController {
    private static final String DIALOG_TAG = "TypographyDialog";

    private Activity activity;
    /**
     * Null until show() and after hide(); onBackPressed checks it first.
     */
    private TypographyDialog dialog;
    private TypographyItem editingItem;
    private String defaultText;
    private OnTypographyAddedListener addedListener;
    private OnTypographyEditedListener editedListener;

    public TypographyController(Activity activity, RelativeLayout container) {
        this.activity = activity;
    }

    public void setDefaultText(String text) {
        defaultText = text;
    }

    public void setOnTypographyAddedListener(OnTypographyAddedListener listener) {
        addedListener = listener;
    }

    public void setOnTypographyEditedListener(OnTypographyEditedListener listener) {
        editedListener = listener;
    }

    /**
     * The item is used by the next show() only; later shows add new items again.
     */
    public void edit(TypographyItem typographyItem) {
        editingItem = typographyItem;
    }

    public void show() {
        // A new dialog per call, so it picks up the current text and listeners.
        dialog = new TypographyDialog();
        dialog.setDefaultText(defaultText);
        dialog.setOnTypographyAddedListener(addedListener);
        dialog.setOnTypographyEditedListener(editedListener);
        if (editingItem != null) {
            dialog.edit(editingItem);
            editingItem = null;
        }
        dialog.show(activity.getFragmentManager(), DIALOG_TAG);
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns true when a showing dialog was closed, so the caller skips its own back handling.
     */
    public boolean onBackPressed() {
        // getDialog() is null until the fragment has created its window, so it is checked before
        // isShowing().
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            hide();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        // Drops the references so the activity and its listeners are not held after it is
        // destroyed.
        dialog = null;
        activity = null;
        addedListener = null;
        editedListener = null;
    }
}
