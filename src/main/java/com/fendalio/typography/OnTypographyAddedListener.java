/*
 * Receives the item built when the dialog saves a new text.
 */
package com.fendalio.typography;

public interface OnTypographyAddedListener {
    void onTypographyAdded(TypographyItem typographyItem);
}
