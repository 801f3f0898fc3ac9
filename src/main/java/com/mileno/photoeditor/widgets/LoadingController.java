package com.mileno.photoeditor.widgets;

import android.view.View;

/**
 * Shows and hides a progress view, e.g. while a file is being saved.
 */
public class LoadingController {
    private View progressView;

    public LoadingController(View progressView) {
        this.progressView = progressView;
    }

    public void show() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE, not INVISIBLE, so the hidden view takes no layout space.
        progressView.setVisibility(View.GONE);
    }
}
