package com.mirolin.photopicker.fragment;

import com.mirolin.photopicker.model.PhotoItem;

/**
 * Told when a photo's picked flag has been flipped; the item already holds its new state.
 */
public interface OnPhotoSelectedListener {
    void onPhotoSelected(PhotoItem photo);
}
