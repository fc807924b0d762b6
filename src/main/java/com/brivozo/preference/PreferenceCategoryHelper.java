/*
 * Supplies style resources for category headers and hides or shows their top divider. Both lookups
 * read a local table keyed 0 to 2. Under BP, PreferenceCategoryStyle may override an entry, and -1
 * means no override.
 */
package com.brivozo.preference;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.heytap.nearx.api.preference.PreferenceCategoryDelegate;
import com.heytap.nearx.core.theme.NearThemeManager;
import com.heytap.nearx.theme.preference.PreferenceCategoryStyle;
import com.brivozo.R;

class PreferenceCategoryHelper {
    private static SparseIntArray themeMap = new SparseIntArray();

    static {
        themeMap.put(0, R.attr.PreferenceCategoryTheme1);
        themeMap.put(1, R.style.NearPreference_Theme1_Category);
        themeMap.put(2, R.dimen.support_preference_category_padding_top);
    }

    static int resolveTheme(int attr) {
        int value = -1;
        if (NearThemeManager.getTheme().equals("BP")) {
            value = PreferenceCategoryStyle.getThemeAttrs().get(attr, -1);
        }
        return value == -1 ? themeMap.get(attr) : value;
    }

    private PreferenceCategoryDelegate themeProvider;

    PreferenceCategoryHelper() {
        if (NearThemeManager.getTheme().equals("BP")) {
            themeProvider = new PreferenceCategoryStyle();
        } else {
            themeProvider = null;
        }
    }

    /**
     * Without a provider the local entry is used. With one, a -1 reply falls back to it, so key 1
     * gives NearPreference_Theme1_Category unless BP supplies its own. Keys outside 0 to 2 yield
     * 0.
     */
    int resolveValue(int attr) {
        int value = -1;
        if (themeProvider == null) {
            value = themeMap.get(attr);
        } else {
            value = themeProvider.getResourceId(attr, -1);
        }
        return value == -1 ? themeMap.get(attr) : value;
    }

    void applyDividerState(View view, boolean isFirstCategory, int dividerPaddingTop) {
        View topDivider = view.findViewById(R.id.theme1_category_top_divider);
        if (topDivider != null) {
            // Padding applies only when the root is a LinearLayout, and it also zeroes the left,
            // right and bottom padding.
            if (isFirstCategory) {
                topDivider.setVisibility(View.GONE);
                View rootView = view.findViewById(R.id.theme1_category_root);
                if (rootView instanceof LinearLayout) {
                    rootView.setPadding(0, dividerPaddingTop, 0, 0);
                }
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }
        }

    }
}
