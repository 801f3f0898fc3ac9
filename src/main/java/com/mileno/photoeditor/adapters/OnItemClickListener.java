/*
 * Callback the list adapters use to report a tapped row's view and position.
 */
package com.mileno.photoeditor.adapters;

import android.view.View;

public interface OnItemClickListener {
    void onItemClicked(View view, int position);
}
