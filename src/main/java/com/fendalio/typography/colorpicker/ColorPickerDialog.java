package com.fendalio.typography.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.fendalio.typography.R;

/**
 * Dialog with a grid of preset colors and an optional alpha slider; Select reports the chosen
 * swatch with the slider's alpha. Built with {@link #newBuilder()}.
 */
public class ColorPickerDialog extends DialogFragment {

  /**
   * The builder sets no id, so every dialog reports 0.
   */
  private static final int DIALOG_ID = 0;

  /**
   * Set by Builder.show(); Select and onDismiss call it with no null check, so it must be given.
   */
  private ColorPickerDialogListener listener;
  /**
   * Starts as the given color and becomes each swatch that is tapped.
   */
  @ColorInt private int color;
  private boolean showAlphaSlider;

  public static Builder newBuilder() {
    return new Builder();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = View.inflate(getActivity(), R.layout.cpv_dialog_color_picker, null);

    // Presets are opaque, so the starting color is matched without its alpha.
    int[] presets = getResources().getIntArray(R.array.cpv_preset_colors);
    // Stays -1 when no preset matches; with duplicate presets the last match is kept.
    int selected = -1;
    for (int i = 0; i < presets.length; i++) {
      // E.g. a starting 0x80F44336 matches the preset 0xFFF44336.
      if (presets[i] == (color | 0xFF000000)) {
        selected = i;
      }
    }
    GridView grid = (GridView) view.findViewById(R.id.cpv_color_grid);
    // A tapped swatch replaces color, alpha included; the slider's alpha is applied only at
    // Select.
    grid.setAdapter(new ColorGridAdapter(swatch -> color = swatch, presets, selected, ColorShape.CIRCLE));

    final SeekBar alphaSlider = (SeekBar) view.findViewById(R.id.cpv_alpha_slider);
    // The slider starts at the starting color's alpha.
    alphaSlider.setProgress(Color.alpha(color));
    view.findViewById(R.id.cpv_alpha_group).setVisibility(showAlphaSlider ? View.VISIBLE : View.GONE);

    return new AlertDialog.Builder(getActivity())
        .setView(view)
        .setPositiveButton(R.string.cpv_select, (dialog, which) -> {
          // With the slider hidden the color goes out as it is: the given one if no swatch was
          // tapped, else the swatch. With it shown, e.g. swatch 0xFFF44336 and slider 128 give
          // 0x80F44336.
          int picked = showAlphaSlider ? ColorUtils.setAlphaComponent(color, alphaSlider.getProgress()) : color;
          listener.onColorSelected(DIALOG_ID, picked);
        })
        .create();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Runs on every close, Select included, after onColorSelected.
    listener.onDialogDismissed(DIALOG_ID);
  }

  public static final class Builder {

    private ColorPickerDialogListener listener;
    @ColorInt private int color;
    private boolean showAlphaSlider;

    public Builder setOnColorPickedListener(ColorPickerDialogListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setShowAlphaSlider(boolean showAlphaSlider) {
      this.showAlphaSlider = showAlphaSlider;
      return this;
    }

    /**
     * Accepted for callers; this dialog has only the preset grid, which every type shows.
     */
    public Builder setDialogType(int dialogType) {
      return this;
    }

    public Builder setColor(@ColorInt int color) {
      this.color = color;
      return this;
    }

    public void show(Activity activity) {
      ColorPickerDialog dialog = new ColorPickerDialog();
      dialog.listener = listener;
      dialog.color = color;
      dialog.showAlphaSlider = showAlphaSlider;
      // The tag lets the dialog be found with findFragmentByTag.
      dialog.show(activity.getFragmentManager(), "ColorPickerDialog");
    }

  }

}
