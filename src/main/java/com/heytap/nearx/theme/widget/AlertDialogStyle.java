/*
 * Keeps the alert dialog theme attribute under key 0 in a static map, which getThemeAttrs returns
 * as is.
 */
package com.heytap.nearx.theme.widget;

import android.util.SparseIntArray;

import com.brivozo.R;

public class AlertDialogStyle {

  private static SparseIntArray themeAttrs = new SparseIntArray();

  static {
    themeAttrs.put(0, R.attr.NearAlertDialogTheme2);
  }

  public static SparseIntArray getThemeAttrs() {
    return themeAttrs;
  }
}
