/*
 * Maps a style index to a resource id, preferring the theme's PreferenceStyle table under a custom
 * theme and using defaultStyles when there is no custom theme or the table has no entry.
 */
package com.brivozo.preference;

import android.util.SparseIntArray;

import com.heytap.nearx.core.theme.ThemeConfig;
import com.heytap.nearx.theme.preference.PreferenceStyle;
import com.brivozo.R;

class PreferenceStyleResolver {

    static int resolveStyle(int styleIndex) {

        int activityPreferenceStyles = -1;

        if (ThemeConfig.isCustomTheme()) {
            activityPreferenceStyles = PreferenceStyle.getThemeAttrs().get(styleIndex, -1);
        }

        // An index with neither entry yields 0, the SparseIntArray default.
        return activityPreferenceStyles == -1 ? defaultStyles.get(styleIndex) : activityPreferenceStyles;
    }

    private static SparseIntArray defaultStyles = new SparseIntArray();


    static {
        defaultStyles.put(0, R.attr.PreferenceTheme1);
        defaultStyles.put(1, R.style.NearPreference_Theme1);
    }
}
