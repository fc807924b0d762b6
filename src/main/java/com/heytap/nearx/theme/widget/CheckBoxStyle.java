/*
 * Maps key 0 to the check box theme attribute; getResourceId returns that id for key 0 and
 * defValue for any other key.
 */
package com.heytap.nearx.theme.widget;

import android.util.SparseIntArray;

import com.heytap.nearx.api.widget.CheckBoxDelegate;
import com.brivozo.R;

public class CheckBoxStyle implements CheckBoxDelegate {

  private static SparseIntArray themeAttrs = new SparseIntArray();

  static {
    themeAttrs.put(0, R.attr.NearCheckBoxTheme2);
  }

  public static SparseIntArray getThemeAttrs() {
    return themeAttrs;
  }

  @Override
  public int getResourceId(int key, int defValue) {
    return themeAttrs.get(key, defValue);
  }
}
