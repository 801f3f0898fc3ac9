/*
 * Callback that receives the tapped view and its adapter position.
 */
package com.mirolin.photopicker.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClicked(View v, int position);
}
