/*
 * Reads a theme attribute from a Context as a single color or a ColorStateList, and derives a
 * disabled color from it. The disabled color comes from the list's own disabled state when the
 * attribute is stateful; otherwise it is the plain color with its alpha scaled by the theme's
 * disabledAlpha. Both lookups share one static single-slot attribute array, and alpha lookups
 * reuse a per-thread TypedValue.
 */
package com.heytap.nearx.theme1.color.support.v7.internal.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

public class ColorResolver {
  /**
   * A negated attribute id matches only when the view is not enabled, so this spec selects the
   * disabled state.
   */
  static final int[] STATE_DISABLED = { -android.R.attr.state_enabled };
  static final int[] STATE_FOCUSED = new int[] { android.R.attr.state_focused };
  static final int[] STATE_ACTIVATED = new int[] { android.R.attr.state_activated };
  static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
  static final int[] STATE_CHECKED = new int[] { android.R.attr.state_checked };
  static final int[] STATE_SELECTED = new int[] { android.R.attr.state_selected };

  /**
   * Matches only when the view is neither pressed nor focused.
   */
  static final int[] STATE_NOT_PRESSED_NOT_FOCUSED = new int[] {
      -android.R.attr.state_pressed, -android.R.attr.state_focused };

  static final int[] EMPTY_STATE_SET = new int[0];

  /**
   * Each thread keeps one TypedValue, created on first use by getTypedValue and reused after that.
   */
  private static final ThreadLocal<TypedValue> sTypedValue = new ThreadLocal<>();
  /**
   * Both resolve methods overwrite this one slot with the attribute being looked up before
   * obtaining styled attributes.
   */
  private static final int[] sTempAttrs = new int[1];

  public ColorResolver() {
  }

  public static int resolveColor(Context context, int attrResId) {
    sTempAttrs[0] = attrResId;
    TypedArray a = context.obtainStyledAttributes(null, sTempAttrs);
    try {
      // An attribute that does not resolve yields 0, which is fully transparent black.
      return a.getColor(0, 0);
    } finally {
      a.recycle();
    }
  }

  public static ColorStateList resolveColorStateList(Context context, int attrResId) {
    ColorStateList result = null;
    sTempAttrs[0] = attrResId;
    TypedArray a = context.obtainStyledAttributes(null, sTempAttrs);

    try {
      result = a.getColorStateList(0);
    } finally {
      a.recycle();
    }

    return result;
  }

  public static int resolveDisabledColor(Context context, int attrResId) {
    ColorStateList csl = resolveColorStateList(context, attrResId);
    // A stateful list supplies its disabled entry; if no spec matches the disabled state, the
    // list's default color is returned.
    if (csl != null && csl.isStateful()) {
      return csl.getColorForState(STATE_DISABLED, csl.getDefaultColor());
    } else {
      TypedValue value = getTypedValue();
      // The theme's disabledAlpha is read as a float fraction and used to scale the color's own
      // alpha.
      context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
      float disabledAlpha = value.getFloat();
      return resolveColorWithAlpha(context, attrResId, disabledAlpha);
    }
  }

  private static TypedValue getTypedValue() {
    TypedValue tv = sTypedValue.get();
    if (tv == null) {
      tv = new TypedValue();
      sTypedValue.set(tv);
    }
    return tv;
  }

  static int resolveColorWithAlpha(Context context, int attrResId, float alpha) {
    int resolveColor = resolveColor(context, attrResId);
    // Worked example: an opaque color (alpha 255) with disabledAlpha 0.5 gives 127.5, which rounds
    // to 128.
    int a = Math.round(Color.alpha(resolveColor) * alpha);
    return ColorUtils.setAlphaComponent(resolveColor, a);
  }
}
