// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the SDK private preference store.
package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;

public class AccountPrefUtils {
    private static final String PREF_NAME = "usercenter_account_sdk";

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
