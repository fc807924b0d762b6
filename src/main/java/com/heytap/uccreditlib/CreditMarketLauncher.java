package com.heytap.uccreditlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.uccreditlib.internal.UserCreditsMarketActivity;

/**
 * Opens the credits market for an app code: the market first asks the server for a login-free
 * link to the page (url, or the market's home page when none is given), then shows it.
 */
public class CreditMarketLauncher {
    public static final String EXTRA_KEY_IS_MARKET_FIRST_LOAD = "EXTRA_KEY_IS_MARKET_FIRST_LOAD";
    public static final String EXTRA_KEY_URL = "EXTRA_KEY_URL";
    public static final String EXTRA_KEY_MENU_TYPE = "EXTRA_KEY_MENU_TYPE";
    public static final String EXTRA_KEY_MENU_CONFIG = "EXTRA_KEY_MENU_CONFIG";
    public static final String EXTRA_KEY_INVERSE_THEME = "EXTRA_KEY_INVERSE_THEME";

    public static void openCreditMarketDefault(Context context, String appCode, String url, int menuType) {
        if (!TextUtils.isEmpty(appCode)) {
            CreditConfig.appCode = appCode;
        }
        Intent intent = new Intent(context, UserCreditsMarketActivity.class);
        intent.putExtra(EXTRA_KEY_IS_MARKET_FIRST_LOAD, true);
        intent.putExtra(EXTRA_KEY_URL, url);
        intent.putExtra(EXTRA_KEY_MENU_TYPE, menuType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
