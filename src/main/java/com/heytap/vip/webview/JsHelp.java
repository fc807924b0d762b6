package com.heytap.vip.webview;

import com.heytap.vip.sdk.R;

/**
 * Resolves the icon a VIP page names for the toolbar's right item.
 */
public class JsHelp {
    /** The page names a drawable of the VIP resources; 0 (no icon) when there is none. */
    public static int getRigitIconResId(String iconId) {
        try {
            return R.drawable.class.getField(iconId).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
