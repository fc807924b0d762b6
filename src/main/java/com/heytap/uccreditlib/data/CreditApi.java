package com.heytap.uccreditlib.data;

import android.content.Context;

import com.heytap.usercenter.accountsdk.AccountAgent;

/**
 * The account the credits pages act for.
 */
public class CreditApi {

    /** The account SDK's token for appCode; empty or null when nobody is signed in. */
    public static String getToken(Context context, String appCode) {
        return AccountAgent.getToken(context, appCode);
    }
}
