/*
 * Reads the int extra action_type_key from an Intent and gives -1 for a null intent or a missing
 * extra.
 */
package com.ixlefen.cooperate.adsdk.util;

import android.content.Intent;

public class ActionTypeUtil {
    public static int getActionType(Intent intent) {
        if (null != intent) {
            return intent.getIntExtra("action_type_key", -1);
        }
        return -1;
    }
}
