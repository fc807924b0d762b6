/*
 * Maps a small integer key to a dialog theme resource. When the BP theme is active,
 * AlertDialogStyle's table wins; otherwise a local table is used. NearAlertController reads both
 * methods while it is built.
 */
package com.brivozo.dialog;

import android.util.SparseIntArray;

import com.heytap.nearx.core.theme.NearThemeManager;
import com.heytap.nearx.theme.widget.AlertDialogStyle;
import com.brivozo.R;

class DialogThemeHelper {
    private static SparseIntArray themeMap = new SparseIntArray();

    static {
        themeMap.put(0, R.attr.NearAlertDialogTheme1);
    }


    static int resolveTheme(int attr){
        int value = -1;
        // the BP theme may supply its own value, otherwise the default is used
        if (NearThemeManager.getTheme().equals("BP")) {
            value = AlertDialogStyle.getThemeAttrs().get(attr,-1);
        }
        // A -1 from the BP table means no entry, so key 0 falls back to NearAlertDialogTheme1; a
        // key missing from the local table yields 0.
        return value == -1 ? themeMap.get(attr) : value;
    }

    static int defaultTheme() {
        return NearThemeManager.getTheme().equals("BP") ? R.layout.near_alert_dialog_theme2 : R.layout.color_alert_dialog;
    }
}
