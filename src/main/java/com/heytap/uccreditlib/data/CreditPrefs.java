package com.heytap.uccreditlib.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.uccreditlib.model.CreditsCenter;
import com.heytap.uccreditlib.model.SignInInfo;

/**
 * What the credits pages keep between visits: the region the assets were shown for, the credits
 * summary and, per account, the last sign-in status reply and the days signed. The reward table
 * of the last reply is kept apart for pages shown while signed out.
 */
public class CreditPrefs {
    private static final String FILE = "uc_credits";
    private static final String KEY_REGION = "last_selected_region";
    private static final String KEY_CREDIT_DETAIL = "credit_detail";
    private static final String KEY_SIGN_INFO = "sign_info_";
    private static final String KEY_SIGN_GUIDE = "sign_in_guide";
    private static final String KEY_SIGNED_DAY = "signed_day_";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** null before a region was first saved. */
    public static String getLastSelectedRegion(Context context) {
        return prefs(context).getString(KEY_REGION, null);
    }

    public static void saveLastSelectedRegion(Context context, String region) {
        prefs(context).edit().putString(KEY_REGION, region).apply();
    }

    /** The credits summary last kept; null when none is. */
    public static CreditsCenter.CreditsCenterResult getCreditDetail(Context context) {
        String json = prefs(context).getString(KEY_CREDIT_DETAIL, null);
        return TextUtils.isEmpty(json) ? null : CreditsCenter.CreditsCenterResult.parse(json);
    }

    /** The sign-in status reply last saved for the account. */
    public static SignInInfo.SignInInfoResult getSignInfo(Context context, String userName) {
        return SignInInfo.SignInInfoResult.fromJson(prefs(context).getString(KEY_SIGN_INFO + userName, null));
    }

    /** Keeps a status reply of the account, and its reward table for the signed-out page. */
    public static void saveSignInfo(Context context, String json, String userName, long time) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        prefs(context).edit().putString(KEY_SIGN_INFO + userName, json).putString(KEY_SIGN_GUIDE, json).apply();
    }

    /** The last status reply of any account, for its reward table. */
    public static SignInInfo.SignInInfoResult getSignInGuide(Context context) {
        return SignInInfo.SignInInfoResult.fromJson(prefs(context).getString(KEY_SIGN_GUIDE, null));
    }

    /** Notes the day (server time) the account has signed in on. */
    public static void recordSignStatus(Context context, long time, String userName) {
        prefs(context).edit().putLong(KEY_SIGNED_DAY + userName, time).apply();
    }
}
