/*
 * Drives the pay SDK through a lazily created singleton. doGoldCharge builds a purchase request
 * from Bundle values and launches payment. doContractCharge builds a request from a different set
 * of keys and cancels a contract. Both select the SDK environment before each call and pass the
 * SDK response to sendChargeResult, which repacks it as a Bundle for the caller's ChargeCallback.
 * parseChargeMessage is a separate static helper that turns an Intent's resultMsg into user-facing
 * failure text.
 */
package com.qq.reader.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.netconfig.HttpEnvironment;
import com.qq.reader.pay.status.PayStatus;
import com.tencent.mars.xlog.Log;
import com.ixlefen.paylibrary.YWPayCallback;
import com.ixlefen.paylibrary.YWPayResponse;
import com.ixlefen.paylibraryunit.YWPayApi;
import com.ixlefen.paylibraryunit.YWPayRequest;

public class PayManager {
    public static PayManager instance;
    public static String defaultTag = "test";
    private static String logTag = "b";

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }

        return instance;
    }

    /**
     * Does nothing, since the SDK environment is configured on each charge call instead.
     */
    public void initContext(Context context) {

    }


    public void doGoldCharge(Activity parentActivity, Bundle parems, final ChargeCallback chargeCallback) {
        Log.e(logTag, " doGoldCharge");

        // The test environment selects environment 0 with SDK logging, and any other environment
        // selects 1 without logging. This runs on every call, before the request is built.
        if (HttpEnvironment.isTestEnv()) {
            YWPayApi.setYwEnv(0);

            YWPayApi.setLogEnabled(true);
        } else {
            YWPayApi.setYwEnv(1);

            YWPayApi.setLogEnabled(false);
        }

        final YWPayRequest payRequest = new YWPayRequest();
        // Bundle keys differ from field names: skey feeds accessToken, ywKey feeds ywkey, channel
        // feeds source and coupons feeds couponsJson. A missing key leaves 0 for numbers and null
        // for strings.
        payRequest.appId = parems.getInt("appId");
        payRequest.areaId = parems.getInt("areaId");

        payRequest.userGuid = parems.getString("userGuid");
        payRequest.accessToken = parems.getString("skey");
        payRequest.ywkey = parems.getString("ywKey");
        payRequest.amount = parems.getDouble("amount");
        payRequest.ywAmount = parems.getInt("ywAmount");
        payRequest.source = parems.getString("channel");
        payRequest.sdkSource = parems.getInt("sdkSource");

        payRequest.imei = parems.getString("imei");
        payRequest.appVersion = parems.getString("appVersion");
        payRequest.productType = parems.getInt("productType");

        // Gear id, months and days are read only for product types 2, 3 and 4; other types leave
        // them at the request's defaults.
        if (payRequest.productType == 2 || payRequest.productType == 3 || payRequest.productType == 4) {
            payRequest.gearId = parems.getInt("gearId");
            payRequest.months = parems.getInt("months");
            payRequest.days = parems.getInt("days");
        }
        payRequest.couponsJson = parems.getString("coupons");
        // Results come back asynchronously and are forwarded in bundle form to the caller's
        // callback.
        // The pay channel takes over; the hot-start check must not count the return.
        PayStatus.setChargingActive(true);
        YWPayApi.launchPay(parentActivity, payRequest, responseResult -> notifyChargeResult(chargeCallback, responseResult));
    }

    private void notifyChargeResult(ChargeCallback chargeCallback, YWPayResponse responseResult) {
        sendChargeResult(responseResult, chargeCallback);
    }

    /**
     * Returns the generic failure text, adding "[resultMsg]" when one is present. If the bundle
     * exists but has no message key, the default text is returned.
     */
    public static String parseChargeMessage(Intent intent) {
        // Worked example: a resultMsg of only spaces trims to empty and returns the plain text,
        // while timeout returns the text followed by [timeout]. The key matches the one
        // sendChargeResult writes.
        String errorInfor = BaseApplication.Companion.getInstance().getResources().getString(R.string.charge_failed);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String resultMsg = bundle.getString("resultMsg");
                if (resultMsg != null && resultMsg.trim().length() > 0) {
                    errorInfor = BaseApplication.Companion.getInstance().getResources().getString(R.string.charge_failed) + "[" + resultMsg + "]";
                }
            }
        }
        return errorInfor;

    }

    /**
     * chargeCallback is called without a null check, so it must be non-null. Both charge flows
     * report through here with the same six keys.
     */
    private void sendChargeResult(YWPayResponse responseResult, final ChargeCallback chargeCallback) {
        Log.d("charge", "charge coin onGoldChargeResult resultCode : "
                + responseResult.resultCode + ",  message : " + responseResult.resultMsg);
        Bundle result = new Bundle();
        result.putInt("resultCode", responseResult.resultCode);
        result.putString("resultMsg", responseResult.resultMsg);
        result.putString("errorCode", responseResult.errorCode);
        result.putString("errorMsg", responseResult.errorMsg);
        result.putInt("productCode", responseResult.productCode);
        result.putString("orderNum", responseResult.orderNum);
        chargeCallback.call(result);
    }

    /**
     * Reads its own key names (token, lower-case ywkey, uid and source) and calls the SDK's
     * contract cancellation, without setting the charging-active status that doGoldCharge sets.
     */
    public void doContractCharge(Activity parentActivity, Bundle params, final ChargeCallback chargeCallback) {
        if (HttpEnvironment.isTestEnv()) {
            YWPayApi.setYwEnv(0);

            YWPayApi.setLogEnabled(true);
        } else {
            YWPayApi.setYwEnv(1);

            YWPayApi.setLogEnabled(false);
        }

        YWPayRequest payRequest = new YWPayRequest();
        String accessToken = params.getString("token");
        String ywKey = params.getString("ywkey");

        payRequest.appId = params.getInt("appId");
        payRequest.areaId = params.getInt("areaId");
        payRequest.userGuid = params.getString("uid");
        payRequest.contractType = params.getString("contractType");
        payRequest.accessToken = accessToken;
        payRequest.ywkey = ywKey;
        payRequest.source = params.getString("source");
        payRequest.sdkSource = params.getInt("sdkSource");
        payRequest.imei = params.getString("imei");
        payRequest.deviceType = params.getString("deviceType");

        YWPayApi.cancelContract(parentActivity, payRequest, new YWPayCallback() {

            @Override
            public void payCallback(YWPayResponse responseResult) {
                Log.d("ywpay", "responseResult : " + responseResult.toString());
                sendChargeResult(responseResult, chargeCallback);
            }

        });

    }

    /**
     * Receives the Bundle built by sendChargeResult, which carries successful results as well as
     * errors, told apart by resultCode.
     */
    public interface ChargeCallback {
        void call(Bundle errInfor);
    }
}
