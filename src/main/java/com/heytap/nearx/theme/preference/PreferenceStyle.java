/*
 * Static map of preference theme resources, with a theme attribute under key 0 and a style under
 * key 1; only a getter for the map itself is defined.
 */
package com.heytap.nearx.theme.preference;

import android.util.SparseIntArray;

import com.brivozo.R;

public class PreferenceStyle {

  private static SparseIntArray themeAttrs = new SparseIntArray();

  static {
    themeAttrs.put(0, R.attr.PreferenceTheme2);
    themeAttrs.put(1, R.style.NearPreference_Theme2);
  }

  public static SparseIntArray getThemeAttrs() {
    return themeAttrs;
  }
}
