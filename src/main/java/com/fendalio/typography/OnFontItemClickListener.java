package com.fendalio.typography;

import android.view.View;

/**
 * Called when a font cell is tapped, with the cell's view and its position in the font list.
 */
public interface OnFontItemClickListener {
    /**
     * Position indexes the font list shown in the adapter.
     */
    void onItemClick(View view, int position);
}
