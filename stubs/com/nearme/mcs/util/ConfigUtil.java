// Stand-in for the push (MCS) SDK's ConfigUtil, not served by any registry: the member the tree calls.
// The package configuration is kept in the SDK's own preferences file.
package com.nearme.mcs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class ConfigUtil {
    static final String PREFS = "mcs_config";

    public static void saveConfig(Context context, Bundle config) {
        if (context == null || config == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String key : config.keySet()) {
            editor.putString(key, String.valueOf(config.get(key)));
        }
        editor.apply();
    }
}
