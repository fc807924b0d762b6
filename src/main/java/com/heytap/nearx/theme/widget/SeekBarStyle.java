/*
 * Maps key 0 to the seek bar theme attribute; getResourceId returns that id for key 0 and defValue
 * for any other key.
 */
package com.heytap.nearx.theme.widget;

import android.util.SparseIntArray;

import com.heytap.nearx.api.widget.SeekBarDelegate;
import com.brivozo.R;

public class SeekBarStyle implements SeekBarDelegate {

  private static SparseIntArray themeAttrs = new SparseIntArray();

  static {
    themeAttrs.put(0, R.attr.SeekBarTheme2);
  }

  public static SparseIntArray getThemeAttrs() {
    return themeAttrs;
  }

  @Override
  public int getResourceId(int key, int defValue) {
    return themeAttrs.get(key, defValue);
  }
}
