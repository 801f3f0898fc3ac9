/*
 * An item's contract: tools and edit-button visibility, photo path, edit callback, button
 * rescaling and removal.
 */
package com.mirolin.collage.widgets;

public interface ICollageView {

    void setEditButtonVisible(boolean isVisible);

    void setPhotoPath(String pathPhoto);

    String getPhotoPath();

    void setToolsVisible(boolean isVisible);

    void setOnEditClickedListener(OnEditClickedListener clickedListener);

    void destroy();

    void reLayout();
}
