/*
 * Asks a view to play a haptic feedback constant, returning false when no view is given.
 */
package com.heytap.nearx.theme1.com.heytap.haptic;

import android.view.View;

public class HapticUtil {
    public static boolean performHaptic(View view, int hapticConstant, int flags) {
        if (view != null) {
            return view.performHapticFeedback(hapticConstant);
        }
        return false;
    }
}
