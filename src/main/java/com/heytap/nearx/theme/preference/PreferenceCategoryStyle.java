/*
 * Maps integer keys to preference category resources: key 0 to a theme attribute and key 2 to a
 * top padding dimension. getResourceId returns the mapped id or the caller's default, so key 1
 * yields defValue.
 */
package com.heytap.nearx.theme.preference;

import android.util.SparseIntArray;

import com.heytap.nearx.api.preference.PreferenceCategoryDelegate;
import com.brivozo.R;

public class PreferenceCategoryStyle implements PreferenceCategoryDelegate {

  private static SparseIntArray themeAttrs = new SparseIntArray();

  static {
    themeAttrs.put(0, R.attr.PreferenceCategoryTheme2);
    themeAttrs.put(2, R.dimen.preference_category_padding_top_theme2);
  }

  public static SparseIntArray getThemeAttrs() {
    return themeAttrs;
  }

  @Override
  public int getResourceId(int key, int defValue) {
    return themeAttrs.get(key, defValue);
  }
}
