package com.qq.reader.common.utils;

import android.content.Context;

import com.qq.reader.common.monitor.UserActionReporter;

import java.util.HashMap;
import java.util.Map;

/** Statistics of purchases. */
public class BuyStatUtils {

    /** A purchase went through: its ad (the place it was offered) and its statistics. */
    public static void reportBuySuccess(Context context, String adId, Map<String, String> buyInfo) {
        Map<String, String> params = new HashMap<String, String>();
        if (buyInfo != null) {
            params.putAll(buyInfo);
        }
        params.put("adid", adId);
        UserActionReporter.onUserAction("event_buy_success", true, 0L, 0L, params);
    }
}
