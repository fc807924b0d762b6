/*
 * Maps key 0 to the horizontal progress bar theme attribute; getResourceId returns that id for key
 * 0 and defValue for any other key.
 */
package com.heytap.nearx.theme.widget;

import android.util.SparseIntArray;

import com.heytap.nearx.api.widget.HorizontalProgressBarDelegate;
import com.brivozo.R;

public class HorizontalProgressBarStyle implements HorizontalProgressBarDelegate {

  private static SparseIntArray themeAttrs = new SparseIntArray();

  static {
    themeAttrs.put(0, R.attr.HorizontalProgressBarTheme2);
  }

  public static SparseIntArray getThemeAttrs() {
    return themeAttrs;
  }

  @Override
  public int getResourceId(int key, int defValue) {
    return themeAttrs.get(key, defValue);
  }
}
