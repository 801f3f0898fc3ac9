package com.mirolin.photopicker.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Loads one cover row per image bucket, taken from that bucket's most recently added image.
 */
public class BucketLoader extends CursorLoader{

    private static final Uri contentUri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public BucketLoader(Context context,String[] projections){
        // Sorting by DATE_ADDED descending makes the first row met for each bucket its newest
        // image, which the grouping keeps as the cover.
        super(context,contentUri,projections,null,null,MediaStore.Images.Media.DATE_ADDED+" DESC");
    }

    @Override
    public Cursor loadInBackground() {
        Cursor covers=super.loadInBackground();
        Cursor bucket= GroupByUtils.groupByBucketId(covers);
        // The grouped rows are copied into a MatrixCursor, so the source cursor, if any, can be
        // closed here.
        if (covers != null) {
            covers.close();
        }
        return bucket;
    }
}
