/*
 * Binds the jump arrow and status text of a jump preference row and resolves the row's default
 * style attribute. Under BP, a PreferenceBinder gets first try at binding and supplies theme
 * attributes. Otherwise, or when it declines, the helper shows or hides the two views itself.
 * NearJumpPreference keeps one helper and calls bindJumpView on each bind.
 */
package com.brivozo.preference;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.api.preference.JumpPreferenceDelegate;
import com.heytap.nearx.core.theme.NearThemeManager;
import com.heytap.nearx.theme.preference.PreferenceBinder;
import com.brivozo.R;

class JumpPreferenceHelper {
    private static SparseIntArray themeMap = new SparseIntArray();

    static {
        themeMap.put(0, R.attr.JumpPreferenceTheme1);
    }

    private JumpPreferenceDelegate themeProvider;

    /**
     * A -1 from the BP table means no override, so key 0 falls back to JumpPreferenceTheme1;
     * unknown keys yield 0.
     */
    static int resolveTheme(int attr) {
        int value = -1;
        if (NearThemeManager.getTheme().equals("BP")) {
            value = PreferenceBinder.getThemeAttrs().get(attr, -1);
        }
        return value == -1 ? themeMap.get(attr) : value;
    }

    JumpPreferenceHelper() {
        if (NearThemeManager.getTheme().equals("BP")) {
            themeProvider = new PreferenceBinder();
        } else {
            themeProvider = null;
        }
    }

    void bindJumpView(View view, Drawable jumpMark, CharSequence jumpStatus, boolean hasSummary, float paddingStart, float iconPadding) {

        // hasSummary, paddingStart and iconPadding reach only the provider; the fallback branch
        // ignores them.
        if (themeProvider != null && themeProvider.bindJumpView(view, jumpMark, jumpStatus, hasSummary,paddingStart,iconPadding)) {
            // the theme provider has already bound the views
        } else {
            View jumpView = view.findViewById(R.id.near_preference_widget_jump);
            if (jumpView != null) {
                if (jumpMark != null) {
                    jumpView.setBackgroundDrawable(jumpMark);
                    jumpView.setVisibility(View.VISIBLE);
                } else {
                    jumpView.setVisibility(View.GONE);
                }
            }

            TextView statusText = (TextView) view.findViewById(R.id.near_statusText);
            if (statusText != null) {
                // Both null and empty status text hide the status view.
                if (!TextUtils.isEmpty(jumpStatus)) {
                    statusText.setText(jumpStatus);
                    statusText.setVisibility(View.VISIBLE);
                } else {
                    statusText.setVisibility(View.GONE);
                }
            }
        }
    }
}
