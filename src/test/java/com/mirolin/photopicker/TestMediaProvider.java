/*
 * An in-memory SQLite ContentProvider that answers queries to the "media" authority from one
 * images table whose columns are MediaStore's names. install() registers it, which runs onCreate
 * and creates the table. Only after that can addImage write an 8x8 PNG to dir/bucketName/name and
 * insert its row. query passes projection, selection and sort order straight to the table, and the
 * other operations do nothing.
 */
package com.mirolin.photopicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Robolectric has no media provider: this one answers MediaStore's "media" authority from an
 * in-memory table of image files that the test writes.
 */
public class TestMediaProvider extends ContentProvider {
    /**
     * Null until onCreate runs, so addImage needs install() to have been called first.
     */
    private SQLiteDatabase db;

    public static TestMediaProvider install() {
        return Robolectric.setupContentProvider(TestMediaProvider.class, "media");
    }

    /** Writes a small PNG under dir/bucketName and adds its row; returns the file's path. */
    public String addImage(File dir, long bucketId, String bucketName, String name, long date)
            throws IOException {
        File file = new File(new File(dir, bucketName), name);
        // Creates the bucket folder for its first image; later calls find it already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(Media.BUCKET_ID, bucketId);
        row.put(Media.BUCKET_DISPLAY_NAME, bucketName);
        row.put(Media.DISPLAY_NAME, name);
        row.put(Media.DATA, file.getPath());
        row.put(Media.DATE_ADDED, date);
        // The same value goes into both date columns, so sorting by either gives the same order.
        row.put(Media.DATE_TAKEN, date);
        db.insert("images", null, row);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is lost when the provider goes away.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT,"
                + " _display_name TEXT, _data TEXT, date_added INTEGER, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No GROUP BY or HAVING is applied; each row comes back as stored, filtered and sorted as
        // asked.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows enter only through addImage; inserts, deletes and updates through the resolver
        // change nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
