/*
 * Cursor loader over external-storage images with a caller-given projection. It can optionally be
 * narrowed to one bucket, and the caller sets the sort order.
 */
package com.mirolin.photopicker.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoLoader extends CursorLoader{

    private final Uri contentUri= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public PhotoLoader(Context context,String[] projections){
        super(context);

        //设置Uri,ContentProvider
        setUri(contentUri);

        //可选的法则
        setProjection(projections);
    }

    /**
     * The bucket id is bound as a selection argument rather than joined into the SQL, e.g. 42
     * gives selection bucket_id = ? with the argument "42"; it takes effect on the next load.
     */
    public void setBucketId(long bucketId){
        String bucketSelection=String.valueOf(bucketId);
        setSelection(MediaStore.Images.Media.BUCKET_ID+" = ?");
        setSelectionArgs(new String[]{bucketSelection});
    }

}
