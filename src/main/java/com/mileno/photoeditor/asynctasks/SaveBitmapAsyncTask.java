/*
 * Writes a bitmap to a file on a background thread through StorageUtils.saveBitmap. A
 * LoadingController is shown before the write and hidden after it, and then the completion
 * listener is called with null. Instances come only from Builder, whose setters are all optional.
 * The controller is held weakly, so the task does not keep it alive; if it was never set or has
 * been collected, the show and hide steps are skipped.
 */
package com.mileno.photoeditor.asynctasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mileno.photoeditor.utils.StorageUtils;
import com.mileno.photoeditor.widgets.LoadingController;

import java.io.File;
import java.lang.ref.WeakReference;

public class SaveBitmapAsyncTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<LoadingController> controller;
    private Bitmap bitmap;
    private File file;
    private OnExecuteCompleteListener<Void> listener;

    private SaveBitmapAsyncTask(Builder builder) {
        this.file = builder.file;
        // Wrapping a null controller still creates the reference, so get() returning null covers
        // both the unset and the collected case.
        this.controller = new WeakReference<>(builder.controller);
        this.bitmap = builder.bitmap;
        this.listener = builder.listener;
    }

    @Override
    protected void onPreExecute() {
        if (controller != null) {
            LoadingController controller = this.controller.get();
            if (controller != null) {
                controller.show();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // This runs on a worker thread, while onPreExecute and onPostExecute run on the main
        // thread before and after it.
        StorageUtils.saveBitmap(this.bitmap, this.file);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (controller != null) {
            LoadingController controller = this.controller.get();
            if (controller != null) {
                // The loader is hidden before the listener runs, so the listener sees it already
                // gone.
                controller.hide();
            }
        }
        if (listener != null) {
            // The result type is Void, so the listener always receives null and only learns that
            // the save step ended.
            listener.onExecuted(null);
        }
    }


    public static class Builder {
        private LoadingController controller;
        private Bitmap bitmap;
        private File file;
        private OnExecuteCompleteListener listener;

        public Builder setOnExecuteCompleteListener(OnExecuteCompleteListener<Void> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setProgress(LoadingController progress) {
            this.controller = progress;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setSaveLocation(File location) {
            this.file = location;
            return this;
        }

        /**
         * Each call makes a new task, which matters because an AsyncTask instance can be executed
         * only once.
         */
        public SaveBitmapAsyncTask build() {
            return new SaveBitmapAsyncTask(this);
        }
    }
}
