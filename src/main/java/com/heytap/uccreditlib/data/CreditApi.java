package com.heytap.uccreditlib.data;

import android.content.Context;

import com.heytap.usercenter.accountsdk.AccountAgent;

/**
 * The account the credits pages act for.
 */
public class CreditApi {

    /** The account SDK's token for appCode; empty when nobody is signed in (the pages compare it). */
    public static String getToken(Context context, String appCode) {
        String token = AccountAgent.getToken(context, appCode);
        return token == null ? "" : token;
    }
}
