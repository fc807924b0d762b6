package com.qq.reader.pay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;

import com.qq.reader.common.login.LoginCallback;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.SysDeviceUtils;

import java.util.Map;

/**
 * Builds a charge (coins or a monthly pack) for the signed-in user and runs it through
 * PayManager; the result comes back in the Bundle form of PayManager.ChargeCallback.
 */
public class ChargeManager {
    /** Coins (ywAmount) per yuan. */
    private static final int COINS_PER_YUAN = 100;
    /** Product types of the pay library: coins; monthly pack; monthly pack with auto renewal. */
    public static final int PRODUCT_COIN = 1;
    public static final int PRODUCT_MONTH = 2;
    public static final int PRODUCT_MONTH_AUTO_RENEW = 3;

    private Handler handler;
    private int selectedLevel;

    /** Charges ywAmount coins at the coin rate. */
    public static void charge(Activity activity, int ywAmount, String coupons, PayManager.ChargeCallback callback) {
        charge(activity, ywAmount, ywAmount / (double) COINS_PER_YUAN, coupons, PRODUCT_COIN, null, null, callback);
    }

    /**
     * Charges amount yuan for a product; monthly products take gearId, months, days and areaId
     * from params. Extras, when given, are added to the request as they are.
     */
    public static void charge(Activity activity, int ywAmount, double amount, String coupons, int productType,
                              Map<String, Integer> params, Bundle extras, PayManager.ChargeCallback callback) {
        if (!LoginManager.Companion.isLogin()) {
            Bundle result = new Bundle();
            result.putInt("resultCode", -2);
            result.putString("resultMsg", "not signed in");
            if (callback != null) {
                callback.call(result);
            }
            return;
        }
        Bundle request = new Bundle();
        request.putInt("appId", LoginAccount.getAppId());
        request.putInt("areaId", params != null && params.get("areaId") != null ? params.get("areaId") : LoginAccount.getAreaId());
        request.putString("userGuid", LoginAccount.getUserId());
        request.putString("skey", LoginAccount.getToken());
        request.putString("ywKey", LoginAccount.getSessionKey());
        request.putDouble("amount", amount);
        request.putInt("ywAmount", ywAmount);
        request.putString("channel", CommonUtility.getChannelId());
        request.putInt("sdkSource", 1);
        request.putString("imei", SysDeviceUtils.getImei());
        request.putString("appVersion", appVersion(activity));
        request.putInt("productType", productType);
        if (params != null) {
            request.putInt("gearId", value(params, "gearId"));
            request.putInt("months", value(params, "months"));
            request.putInt("days", value(params, "days"));
        }
        request.putString("coupons", coupons);
        if (extras != null) {
            request.putAll(extras);
        }
        PayManager.getInstance().doGoldCharge(activity, request, callback);
    }

    /** A coin charge asked for by a page; the page address is not part of the order. */
    public static void startCharge(Activity activity, int ywAmount, String url, PayManager.ChargeCallback callback) {
        charge(activity, ywAmount, null, callback);
    }

    /**
     * Makes sure someone is signed in: at once when already signed in, otherwise after the login
     * this starts has ended (resultCode 0 signed in, -1 not).
     */
    public static void login(Activity activity, final PayManager.ChargeCallback callback) {
        if (LoginManager.Companion.isLogin()) {
            callback.call(loginResult(0));
            return;
        }
        final OtherLoginHelper helper = OtherLoginHelper.getInstance(activity);
        helper.addLoginCallback(new LoginCallback() {
            @Override
            public void onLoginSuccess(int who) {
                helper.removeLoginCallback(this);
                callback.call(loginResult(0));
            }

            @Override
            public void onLoginError(String msg, int who, int errCode) {
                helper.removeLoginCallback(this);
                callback.call(loginResult(-1));
            }
        });
        helper.login(activity, null);
    }

    /** The monthly page's handler: it gets 101 when a pack was paid and 102 otherwise. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void selectLevel(int level) {
        selectedLevel = level;
    }

    /** Charges a monthly pack of the given months from the page on screen. */
    public void startCharge(int months, boolean autoRenew, int ywAmount) {
        Activity activity = BaseApplication.Companion.getInstance().getCurrentShowActivity();
        if (activity == null) {
            if (handler != null) {
                handler.sendEmptyMessage(102);
            }
            return;
        }
        Map<String, Integer> params = new java.util.HashMap<>();
        params.put("months", months);
        charge(activity, ywAmount, ywAmount / (double) COINS_PER_YUAN, "",
                autoRenew ? PRODUCT_MONTH_AUTO_RENEW : PRODUCT_MONTH, params, null, bundle -> {
                    if (handler != null) {
                        handler.sendEmptyMessage(bundle.getInt("resultCode") == 0 ? 101 : 102);
                    }
                });
    }

    private static Bundle loginResult(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", code);
        return bundle;
    }

    private static int value(Map<String, Integer> params, String key) {
        Integer value = params.get(key);
        return value == null ? 0 : value;
    }

    private static String appVersion(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
