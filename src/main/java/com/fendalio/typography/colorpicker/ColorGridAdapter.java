/*
 * Shows an array of ARGB colors as a grid of swatches, puts a checkmark on the item whose index
 * equals selected, and reports taps to a listener. getView inflates one holder per new view and
 * keeps it in the view's tag, so a recycled view only rebinds. bind sets the border and checkmark
 * tint from the color's alpha and luminance, then attaches click handlers for that position.
 * Holders read and write the shared selected index, and each change to it calls
 * notifyDataSetChanged so every visible swatch redraws.
 */
package com.fendalio.typography.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fendalio.typography.R;

/**
 * Adapter showing a grid of preset color swatches, marking the selected one.
 */
class ColorGridAdapter extends BaseAdapter {

  final OnColorClickListener listener;
  final int[]                  colors;

  @ColorShape int shape;

  /**
   * Index into colors of the checked swatch; -1, as clearSelection sets it, matches no position.
   */
  int selected;


  ColorGridAdapter(OnColorClickListener listener, int[] colors, int selected, @ColorShape int shape) {
    this.listener = listener;
    this.colors = colors;
    this.selected = selected;
    this.shape = shape;
  }

  @Override
  public int getCount() {
    return colors.length;
  }

  @Override
  public Object getItem(int position) {
    return colors[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ColorViewHolder holder;
    if (convertView == null) {
      holder = new ColorViewHolder(parent.getContext());
      convertView = holder.root;
    } else {
      holder = (ColorViewHolder) convertView.getTag();
    }
    holder.bind(position);
    return convertView;
  }

  void clearSelection() {
    selected = -1;
    notifyDataSetChanged();
  }

  private final class ColorViewHolder {

    ColorPanelView panel;
    ImageView      checkmark;
    View           root;
    int            borderColor;

    ColorViewHolder(Context context) {
      // SQUARE uses the square item layout, anything else the circle one
      root = View.inflate(context, shape == ColorShape.SQUARE ? R.layout.cpv_color_item_square : R.layout.cpv_color_item_circle, null);
      panel = (ColorPanelView) root.findViewById(R.id.cpv_color_panel_view);
      checkmark = (ImageView) root.findViewById(R.id.cpv_color_image_view);
      // Keeps the layout's default border so bind can restore it on a recycled view whose last
      // color set a custom one.
      borderColor = panel.getBorderColor();
      root.setTag(this);
    }

    void bind(final int i) {
      int color = colors[i];
      int alpha = Color.alpha(color);
      panel.setColor(color);
      // Resource 0 clears the image, so only the selected index shows a check; the tint below is
      // still set on every item.
      checkmark.setImageResource(selected == i ? R.drawable.cpv_preset_checked : 0);

      if (alpha != 255) {
        // Alpha 0 to 165: the border takes the color at full opacity, e.g. 0x80FF0000 gives
        // 0xFFFF0000, and the check turns black; alpha 166 to 254 keeps the default border with a
        // white check.
        if (alpha <= 165) {
          panel.setBorderColor(color | 0xff000000);
          checkmark.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        } else {
          panel.setBorderColor(borderColor);
          checkmark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
      } else {
        panel.setBorderColor(borderColor);
        applyCheckFilter(i);
      }

      setListeners(i);
    }

    private void setListeners(final int position) {
      panel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping the already selected swatch skips the redraw but still notifies the listener.
          if (selected != position) {
            selected = position;
            notifyDataSetChanged();
          }
          listener.onColorSelected(colors[position]);
        }
      });

      panel.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          panel.showHint();
          // Returning true consumes the long press so it does not also count as a click.
          return true;
        }
      });
    }

    /**
     * Tints the checkmark black on light opaque colors so it stays visible.
     */
    private void applyCheckFilter(int i) {
      // Only the selected opaque swatch with luminance 0.65 or more, such as white at 1.0, gets
      // the black tint; any other clears a filter left from an earlier bind.
      if (i == selected && ColorUtils.calculateLuminance(colors[i]) >= 0.65) {
        checkmark.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
      } else {
        checkmark.setColorFilter(null);
      }
    }

  }

  interface OnColorClickListener {

    void onColorSelected(int color);

  }

}
