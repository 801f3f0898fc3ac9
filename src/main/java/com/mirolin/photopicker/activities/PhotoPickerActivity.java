/*
 * Single-photo picker: the base screen shows albums, choosing one swaps in a photo grid for that
 * album, and selecting a photo ends the activity at once with that photo's path as the result.
 * Because choosing a photo finishes the screen, the done button is hidden and onDone does nothing.
 * A null item, or one with an empty path, finishes with a cancelled result instead.
 */
package com.mirolin.photopicker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mirolin.photopicker.PhotoPicker;
import com.mirolin.photopicker.R;
import com.mirolin.photopicker.fragment.OnAlbumSelectedListener;
import com.mirolin.photopicker.fragment.OnPhotoSelectedListener;
import com.mirolin.photopicker.fragment.PhotosFragment;
import com.mirolin.photopicker.model.BucketItem;
import com.mirolin.photopicker.model.PhotoItem;

public class PhotoPickerActivity extends PickerBaseActivity implements OnAlbumSelectedListener, OnPhotoSelectedListener {


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because that is where setupViews assigns btnDone.
        btnDone.setVisibility(View.GONE);
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected void onDone() {
    }


    @Override
    public void onAlbumSelected(BucketItem item) {
        long bucketId = item.bucket_id;
        Bundle bundle = new Bundle();
        bundle.putLong(PhotosFragment.BUCKET_ID, bucketId);

        PhotosFragment photoFragment = new PhotosFragment();
        photoFragment.setArguments(bundle);

        // Added to the back stack, so back returns from the photo grid to the album list.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, photoFragment, "PHOTO_FRAGMENT_TAG")
                .addToBackStack("PHOTO_FRAGMENT_TAG")
                .commit();
    }

    @Override
    public void onPhotoSelected(PhotoItem item) {
        if (item == null){
            if (getParent() == null) {
                setResult(RESULT_CANCELED);
            } else {
                getParent().setResult(RESULT_CANCELED);
            }

            finish();
            return;
        }

        if(TextUtils.isEmpty(item.path)) {
            if (getParent() == null) {
                setResult(RESULT_CANCELED);
            } else {
                getParent().setResult(RESULT_CANCELED);
            }

            finish();
            return;
        }

        // The path goes under PICKED_PHOTO_SINGLE as one plain string, unlike the list of paths
        // the multi picker returns.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(PhotoPicker.PICKED_PHOTO_SINGLE, item.path);
        intent.putExtras(bundle);

        if (getParent() == null) {
            setResult(RESULT_OK, intent);
        } else {
            getParent().setResult(RESULT_OK, intent);
        }

        finish();
    }
}
