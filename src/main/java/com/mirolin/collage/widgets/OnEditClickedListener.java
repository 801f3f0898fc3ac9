/*
 * Callback given the item whose edit button was clicked.
 */
package com.mirolin.collage.widgets;

public interface OnEditClickedListener {

    void onEditClicked(ICollageView collageView);
}
