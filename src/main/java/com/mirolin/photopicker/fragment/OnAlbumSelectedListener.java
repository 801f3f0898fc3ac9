package com.mirolin.photopicker.fragment;

import com.mirolin.photopicker.model.BucketItem;

/**
 * Told which album the user tapped.
 */
public interface OnAlbumSelectedListener {
    void onAlbumSelected(BucketItem album);
}
