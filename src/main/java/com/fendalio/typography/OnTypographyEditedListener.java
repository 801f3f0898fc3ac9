/*
 * Receives the rebuilt item when the dialog saves an edit of an existing one.
 */
package com.fendalio.typography;

public interface OnTypographyEditedListener {
    void onTypographyEditted(TypographyItem typographyItem);
}
