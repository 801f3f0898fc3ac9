/*
 * Reduces an image cursor to one row per bucket by keeping the first row seen for each BUCKET_ID.
 * With the newest-first order that BucketLoader requests, that row is the bucket's most recent
 * image. The result is an in-memory MatrixCursor copy, and null comes back for null or empty
 * input.
 */
package com.mirolin.photopicker.loader;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GroupByUtils {

    public static Cursor groupByBucketId(Cursor originCursor){
        if(originCursor==null||originCursor.getCount()==0)
            return null;

        Map<String,Integer> columns=new HashMap<>();
        for(String column:originCursor.getColumnNames())
            columns.put(column,originCursor.getColumnIndex(column));

        // Output columns copy the input's names, but each row is written as five values in the
        // fixed order _ID, BUCKET_ID, BUCKET_DISPLAY_NAME, DISPLAY_NAME, DATA, so the input must
        // have exactly those columns in that order; the row count is only a capacity hint.
        MatrixCursor bucket=new MatrixCursor(originCursor.getColumnNames(),originCursor.getCount());
        originCursor.moveToFirst();
        // Example: bucket ids 7, 3, 7, 3 in that order yield two rows, the first row for 7 and the
        // first row for 3.
        Set<Long> visited=new HashSet<>();
        while (!originCursor.isAfterLast()){
            long bucket_id=originCursor.getLong(columns.get(MediaStore.Images.Media.BUCKET_ID));
            if(!visited.contains(bucket_id)){
                bucket.addRow(new Object[]{
                    originCursor.getLong(columns.get(MediaStore.Images.Media._ID)),
                    bucket_id,originCursor.getString(columns.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                    originCursor.getString(columns.get(MediaStore.Images.Media.DISPLAY_NAME)),
                    originCursor.getString(columns.get(MediaStore.Images.Media.DATA))
                });
                visited.add(bucket_id);
            }
            originCursor.moveToNext();
        }
        return bucket;
    }
}
