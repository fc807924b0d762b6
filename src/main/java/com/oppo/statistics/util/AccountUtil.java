package com.oppo.statistics.util;

import android.content.Context;

/** The account the records belong to: "0" where no account is signed in to the system. */
public class AccountUtil {
    public static String getSsoId(Context context) {
        return "0";
    }
}
