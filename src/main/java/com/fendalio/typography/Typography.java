/*
 * Process-wide entry point that owns one TypographyController and forwards show, hide, edit,
 * back-press and default-text calls to it. getInstance records the current activity, and setup
 * must follow it to build the controller on a container. Until then the forwarding methods do
 * nothing and onBackpressed returns false. Listeners set before setup are kept and handed to the
 * controller when it is built, while ones set afterwards go to it at once. onDestroy clears the
 * static instance, so the next getInstance starts from a fresh object.
 */
package com.fendalio.typography;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Typography {
    /**
     * The single shared instance, set back to null by onDestroy.
     */
    private static Typography instance;
    private Activity activity;
    private RelativeLayout container;
    private TypographyController controller;
    private OnTypographyEditedListener editedListener;
    private OnTypographyAddedListener addedListener;

    private Typography() { }

    /**
     * Installs the resize listener once per activity; later calls with the same activity reuse it.
     */
    public synchronized static Typography getInstance(Activity activity) {
        if (instance == null) {
            instance = new Typography();
        }
        // References are compared, so a new activity object gets the resize listener, including
        // the same screen after it has been recreated.
        if (instance.activity != activity) {
            AndroidBug5497Workaround.assistActivity(activity);
        }
        instance.setActivity(activity);
        return instance;
    }

    public Typography setDefaultText(String text) {
        // With no controller yet, the text is dropped rather than kept for setup.
        if (controller != null) {
            controller.setDefaultText(text);
        }
        return this;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the assets folder whose fonts the dialog lists; FontLoader reads it from Config.
     */
    public Typography setAssetFontDirectoryName(String dirName) {
        Config.getInstance().ASSET_FONT_DIR = dirName;
        return this;
    }

    public Typography setOnTypographyAddedListener(OnTypographyAddedListener addedListener) {
        this.addedListener = addedListener;
        if (controller != null) {
            controller.setOnTypographyAddedListener(this.addedListener);
        }
        return this;
    }

    public Typography setOnTypographyEdittedListener(OnTypographyEditedListener editedListener) {
        this.editedListener = editedListener;
        if (controller != null) {
            controller.setOnTypographyEditedListener(this.editedListener);
        }
        return this;
    }

    public void show() {
        if (controller != null) {
            controller.show();
        }
    }

    public void hide() {
        if (controller != null) {
            controller.hide();
        }
    }

    public Typography edit(TypographyItem typographyItem) {
        if (controller != null) {
            controller.edit(typographyItem);
        }
        return this;
    }

    public boolean onBackpressed() {
        if (controller != null) {
            // The controller decides whether it handled the press.
            return controller.onBackPressed();
        }
        return false;
    }

    public void onDestroy() {
        instance = null;
        activity = null;
        controller.onDestroy();
        controller = null;
    }

    public Typography setup(RelativeLayout container) {
        this.container =  container;
        // Uses the activity from the last getInstance call, so getInstance must come first;
        // calling setup again replaces the controller with a new one.
        controller = new TypographyController(activity, this.container);
        if (addedListener != null) {
            controller.setOnTypographyAddedListener(addedListener);
        }
        if (editedListener != null) {
            controller.setOnTypographyEditedListener(editedListener);
        }
        return this;
    }
}
