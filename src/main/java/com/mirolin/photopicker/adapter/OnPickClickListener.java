/*
 * Callback that reports a position together with a picked flag.
 */
package com.mirolin.photopicker.adapter;

public interface OnPickClickListener {
    void onPickClick(int position, boolean isPicked);
}
