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
     * Writes the bitmap as JPEG when the file name ends in .jpg or .jpeg, otherwise as PNG, making
     * the file's folder first; a failure is only logged.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        String name = file.getName().toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        File folder = file.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "Cannot save " + file, e);
        }
    }
}
