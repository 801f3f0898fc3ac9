package com.mileno.photoeditor.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes images to files.
 */
public class StorageUtils {
    private static final String TAG = "StorageUtils";

    /**
     * Writes the bitmap as PNG, making the file's folder first; a failure is only logged.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        // getParentFile() must not be null, so the file needs a folder in its path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Cannot save " + file, e);
        }
    }
}
