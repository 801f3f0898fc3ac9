package com.fendalio.typography.colorpicker;

import android.support.annotation.ColorInt;

/**
 * Receives the color chosen in a {@link ColorPickerDialog} and the dialog's closing.
 */
public interface ColorPickerDialogListener {

  void onColorSelected(int dialogId, @ColorInt int color);

  /**
   * Called on every close, also after a color was selected.
   */
  void onDialogDismissed(int dialogId);

}
