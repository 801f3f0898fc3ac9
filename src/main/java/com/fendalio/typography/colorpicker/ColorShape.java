package com.fendalio.typography.colorpicker;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shape of a preset swatch: SQUARE or CIRCLE.
 */
@IntDef({ColorShape.SQUARE, ColorShape.CIRCLE})
@Retention(RetentionPolicy.SOURCE)
public @interface ColorShape {

  // SOURCE retention: the @IntDef is checked only at compile time.
  int SQUARE = 0;

  int CIRCLE = 1;

}
