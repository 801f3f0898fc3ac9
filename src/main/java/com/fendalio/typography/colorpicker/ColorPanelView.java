package com.fendalio.typography.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.fendalio.typography.R;

import java.util.Locale;

/**
 * A color swatch drawn inside a 1 dp border, as a square or a circle (cpv_colorShape in the
 * layout).
 */
public class ColorPanelView extends View {

  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private final float borderWidth;
  @ColorShape private final int shape;

  public ColorPanelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPanelView);
    // Default border color when the layout sets no cpv_borderColor.
    borderPaint.setColor(a.getColor(R.styleable.ColorPanelView_cpv_borderColor, 0xFF6E6E6E));
    // Any value but CIRCLE draws a square.
    shape = a.getInt(R.styleable.ColorPanelView_cpv_colorShape, ColorShape.SQUARE);
    a.recycle();
    // One dp in pixels, e.g. 2 px at density 2.
    borderWidth = getResources().getDisplayMetrics().density;
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(borderWidth);
  }

  public void setColor(@ColorInt int color) {
    colorPaint.setColor(color);
    invalidate();
  }

  public int getBorderColor() {
    return borderPaint.getColor();
  }

  public void setBorderColor(@ColorInt int color) {
    borderPaint.setColor(color);
    invalidate();
  }

  /**
   * Shows the color as hex, for example #FFF44336.
   */
  public void showHint() {
    // %08X keeps all eight hex digits with alpha first, so leading zeros show and the int prints
    // as unsigned.
    String hex = String.format(Locale.US, "#%08X", colorPaint.getColor());
    Toast.makeText(getContext(), hex, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The stroke is centred on its line, so the border sits half a width in and the swatch a
    // further half width inside it.
    float half = borderWidth / 2;
    // Padding is respected; e.g. with a 2 px border, no padding and a 40 px view, the border rect
    // is 1..39 and the swatch 2..38, so the two meet without overlap.
    rect.set(getPaddingLeft() + half, getPaddingTop() + half,
        getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
    if (shape == ColorShape.CIRCLE) {
      canvas.drawOval(rect, borderPaint);
      rect.inset(half, half);
      canvas.drawOval(rect, colorPaint);
    } else {
      canvas.drawRect(rect, borderPaint);
      rect.inset(half, half);
      canvas.drawRect(rect, colorPaint);
    }
  }

}
