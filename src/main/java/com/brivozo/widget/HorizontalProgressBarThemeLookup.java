/*
 * Resolves the theme attribute for a horizontal progress bar style version. For theme name "BP"
 * the library's table is asked first with -1 as its no-entry value; -1 falls back to the local
 * map, which holds only version 0 and yields 0 otherwise.
 */
package com.brivozo.widget;

import android.util.SparseIntArray;

import com.heytap.nearx.core.theme.ThemeConfig;
import com.heytap.nearx.theme.widget.HorizontalProgressBarStyle;
import com.brivozo.R;

class HorizontalProgressBarThemeLookup {
    private static SparseIntArray themeMap;

    static {
        themeMap = new SparseIntArray();
        themeMap.put(0, R.attr.HorizontalProgressBarTheme1);
    }

    static int lookupStyle(int version) {
        int ielement = -1;
        int rst = -1;
        if (ThemeConfig.getThemeName().equals("BP")) {
            ielement = HorizontalProgressBarStyle.getThemeAttrs().get(version, -1);
        }

        if (ielement == -1) {
            rst = themeMap.get(version);
        } else {
            rst = ielement;
        }

        return rst;
    }
}
