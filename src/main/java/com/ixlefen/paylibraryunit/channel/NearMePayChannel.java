/*
 * Runs a payment through the NearMe pay SDK and turns the SDK's reply into a YWPayChannelResult.
 * platformPay parses the pay data into a map. launchPay checks the activity, copies the map into a
 * Bundle, sets up a main-thread YWPayChannelReceiver and a broadcast receiver for the response
 * action, then starts a PayTask with the signed request from buildPayRequest. handleResponse
 * unregisters the broadcast receiver and forwards the parsed reply through YWPayChannelReceiver to
 * receiverListener, which fills the shared payResult and calls platformPayFinish. Registration
 * must come before the task runs.
 */
package com.ixlefen.paylibraryunit.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nearme.platform.opensdk.pay.NearMeRsa;
import com.nearme.platform.opensdk.pay.PayRequest;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.platform.opensdk.pay.PayTask;
import com.ixlefen.paylibrary.channel.YWPayBaseChannel;
import com.ixlefen.paylibrary.channel.YWPayChannelResult;
import com.ixlefen.paylibrary.utils.YWLog;
import com.ixlefen.paylibrary.utils.YWViewUtil;
import com.ixlefen.paylibraryunit.pay.channel.YWPayChannelReceiver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearMePayChannel extends YWPayBaseChannel {
    private String TAG = NearMePayChannel.class.getSimpleName();
    /**
     * Non-null only from registerResponseReceiver until the first response is handled;
     * handleResponse nulls it after unregistering, so it is unregistered at most once.
     */
    private BroadcastReceiver responseReceiver;
    /**
     * Created anew on each launch with receiverListener attached; handleResponse sends the parsed
     * reply through it.
     */
    private YWPayChannelReceiver payReceiver;
    private final String responseAction = "nearme.pay.response";
    private Map<String, String> params;
    /**
     * Key passed to NearMeRsa.sign together with the sign content built from the request.
     */
    private String publicKey = "YOUR_RSA_SIGN_KEY";

    /**
     * One result object reused for every payment on this channel instance; its fields are
     * overwritten rather than reset, so values from an earlier payment can remain.
     */
    YWPayChannelResult payResult = new YWPayChannelResult();

    @Override
    protected void platformPay(String payDataStr) {
        params = parseData(payDataStr);
        launchPay(params);
    }

    //启动支付
    private void launchPay(final Map<String, String> params) {

        // With no usable activity the payment ends at once with code -302; the message is looked
        // up only when activity is non-null, because the resource lookup needs its context.
        if (activity == null || !(activity instanceof Activity)) {
            payResult.resultCode = -302;
            if (activity != null) {
                payResult.resultMsg = YWViewUtil.getString(activity.getApplicationContext(), "ywpay_platform_pay_param_error_activity");
            }
            platformPayFinish(payResult);
            return;
        }
        // Keys missing from the parsed map go into the Bundle as null and are dealt with in
        // buildPayRequest.
        Bundle param = new Bundle();
        param.putString("applicationID", params.get("applicationID"));
        param.putString("accessToken", params.get("accessToken"));
        param.putString("notifyUrl", params.get("notifyUrl"));
        param.putString("requestId", params.get("requestId"));
        param.putString("sdkChannel", params.get("sdkChannel"));
        param.putString("amount", params.get("amount"));
        param.putString("mCurrencyName", params.get("mCurrencyName"));
        param.putString("productName", params.get("productName"));
        param.putString("productDesc", params.get("productDesc"));
        param.putString("mExchangeRatio", params.get("mExchangeRatio"));
        param.putString("mCount", params.get("mCount"));
        param.putString("mType", params.get("mType"));
        param.putString("appVersion", params.get("appVersion"));
        param.putString("appCode", params.get("appCode"));
        param.putString("mChannelId", params.get("mChannelId"));
        param.putString("extReserved", params.get("extReserved"));
        param.putString("productType", params.get("productType"));

        // The access token is written as *** so it never reaches the log.
        YWLog.d(TAG, "YWPaySubChannel gotoOppoPay applicationID : " + params.get("applicationID") +
                ", accessToken : ***" +
                ", url : " + params.get("notifyUrl") +
                ", requestId : " + params.get("requestId") +
                ", sdkChannel : " + params.get("sdkChannel") +
                ", amount : " + params.get("amount") +
                ", mCurrencyName : " + params.get("mCurrencyName") +
                ", productName : " + params.get("productName") +
                ", productDesc : " + params.get("productDesc") +
                ", mExchangeRatio : " + params.get("mExchangeRatio") +
                ", mCount : " + params.get("mCount") +
                ", mType : " + params.get("mType") +
                ", appVersion : " + params.get("appVersion") +
                ", appCode : " + params.get("appCode") +
                ", mChannelId : " + params.get("mChannelId") +
                ", extReserved : " + params.get("extReserved"));

        // A main-looper Handler makes the ResultReceiver post onReceiveResult to the main thread,
        // where receiverListener reads activity resources.
        payReceiver = new YWPayChannelReceiver(new Handler(Looper.getMainLooper()));
        payReceiver.setListener(receiverListener);
        // The response receiver is registered before the task starts so that a response broadcast
        // has a receiver as soon as the SDK sends it.
        registerResponseReceiver();
        runPayTask(param);
    }

    private void runPayTask(Bundle param) {
        // The outcome is not returned here; this class reads it from the response broadcast
        // registered in launchPay.
        PayTask payTask = new PayTask(activity, buildPayRequest(param), 1002);
        payTask.pay();
    }

    /**
     * Double.parseDouble on amount has no fallback, so a missing or non-numeric amount throws out
     * of this method, while exchange ratio, count and type fall back to 100.0, 1 and 2.
     */
    private PayRequest buildPayRequest(Bundle param) {
        PayRequest request = new PayRequest();
        // Country and currency are fixed to CN and CNY whatever the pay data holds.
        request.mCountryCode = "CN";
        //商户号
        request.mPartnerId = param.getString("applicationID");
        //token
        request.mToken = param.getString("accessToken");
        //回调地址
        request.mNotifyUrl = param.getString("notifyUrl");
        //支付请求号
        request.mPartnerOrder = param.getString("requestId");
        //来源渠道
        request.mSource = param.getString("sdkChannel");
        //交易金额
        request.mAmount = Double.parseDouble(param.getString("amount"));
        request.mCurrencyCode = "CNY";
        //虚拟币单位名字
        request.mCurrencyName = param.getString("mCurrencyName");
        //商品名称
        request.mProductName = param.getString("productName");
        //商品描述字符串
        request.mProductDesc = param.getString("productDesc");
        // Float.parseFloat throws NumberFormatException on bad text and NullPointerException on
        // null, both caught here; for example an absent ratio gives 100.0.
        try {
            //虚拟币与人民币兑换比例，默认100
            request.mExchangeRatio = Float.parseFloat(param.getString("mExchangeRatio"));
        } catch (Exception e) {
            request.mExchangeRatio = 100.0f;
        }
        // Integer.parseInt throws for both null and non-numeric text, so a missing or bad count
        // becomes 1.
        try {
            //虚拟币或非虚拟币数量
            request.mCount = Integer.parseInt(param.getString("mCount"));
        } catch (Exception e) {
            request.mCount = 1;
        }
        try {
            //商品类型，默认2
            request.mType = Integer.parseInt(param.getString("mType"));
        } catch (Exception e) {
            request.mType = 2;
        }
        //当前App的版本号
        request.mAppVersion = param.getString("appVersion");
        //当前App的Code
        request.mAppCode = param.getString("appCode");
        //渠道ID
        request.mChannelId = param.getString("mChannelId");
        //透传参数
        request.mAttach = param.getString("extReserved");
        // Subscription fields are filled before signing; the sign content covers token, package
        // name, partner id, order, product name and description, amount and count, but not the
        // renewal fields.
        applySubscriptionParams(param, request);
        request.mSign = NearMeRsa.sign(NearMeRsa.getSignContent(request.mToken, request.mPackageName,
                request.mPartnerId, request.mPartnerOrder, request.mProductName, request.mProductDesc, request.mAmount, request.mCount), publicKey);
        return request;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as bad text, so a missing
     * productType stays 0 and no renewal fields are set; only 3 and 4 add them, 3 setting
     * mAutoRenew to 1 and 4 setting it to 2.
     */
    private void applySubscriptionParams(final Bundle param, PayRequest request) {
        int productType = 0;
        try {
            productType = Integer.parseInt(param.getString("productType"));
        } catch (NumberFormatException e) {
        }
        if (productType == 3 || productType == 4) {
            request.mAutoRenew = productType == 3 ? 1 : 2;
            // The agreement notify URL reuses the payment notify URL.
            request.signAgreementNotifyUrl = request.mNotifyUrl;
            JSONObject renewalExtra = new JSONObject();
            try {
                renewalExtra.put("renewProductCode", "717243010001");
                renewalExtra.put("thirdPartId", "");
                renewalExtra.put("signPartnerOrder", request.mPartnerOrder);
                renewalExtra.put("autoRenewReturnPkgName", activity.getApplicationContext().getPackageName());
                renewalExtra.put("autoRenewReturnUrl", "com.ixlefen.paylibraryunit.channel.YWPayChannelCallbackActivity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.renewalExtra = renewalExtra.toString();
        }
    }

    private void registerResponseReceiver() {
        responseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again inside onReceive, so only intents carrying the
                // response action reach handleResponse.
                if (responseAction.equals(intent.getAction())) {
                    String response = intent.getStringExtra("response");

                    handleResponse(response);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(responseAction);
        activity.registerReceiver(responseReceiver, filter);
    }

    private void handleResponse(String response) {
        YWLog.d(TAG, "response = " + response);
        if (responseReceiver != null) {
            activity.unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
        PayResponse payResponse = PayResponse.parse(response);

        Bundle resultData = new Bundle();
        // The SDK error code travels twice: as text under errorCode here and as the ResultReceiver
        // status code in send below.
        resultData.putString("errorCode", payResponse.mErrorCode + "");
        resultData.putString("errorMsg", payResponse.mMsg);

        payReceiver.send(payResponse.mErrorCode, resultData);
    }

    /**
     * Maps the status code onto payResult: 1001 gives resultCode 0 and the success message, 1004
     * gives -23 and the cancel message, any other value gives -21 and the error message; the
     * payment is then finished.
     */
    YWPayChannelReceiver.ResultListener receiverListener = new YWPayChannelReceiver.ResultListener() {

        @Override
        public void onResult(int statusCode, Bundle response) {
            YWLog.i(TAG, "hwReceiver code : " + statusCode);

            String errorCode;
            // With no Bundle, errorCode and errorMsg keep whatever the shared payResult held
            // before.
            if (response != null) {
                errorCode = response.getString("errorCode");
                payResult.errorCode = errorCode;

                String error_msg = response.getString("errorMsg");
                payResult.errorMsg = error_msg;
            }
            if (statusCode == 1001) {
                payResult.resultCode = 0;
                payResult.resultMsg = YWViewUtil.getString(activity.getApplicationContext(), "ywpay_platform_pay_third_success");
                payResult.orderNum = response.getString("orderNum");
                payResult.realRechargeNum = response.getString("realRechargeNum");
                payResult.userName = response.getString("userName");
                payResult.time = response.getString("time");
            } else if (statusCode == 1004) {
                payResult.resultCode = -23;
                payResult.resultMsg = YWViewUtil.getString(activity, "ywpay_platform_pay_third_cancel");
            } else {
                payResult.resultCode = -21;
                payResult.resultMsg = YWViewUtil.getString(activity, "ywpay_platform_pay_third_error");
            }
            platformPayFinish(payResult);
            // Detaching the listener makes any later result only log in YWPayChannelReceiver
            // instead of finishing the payment again.
            if (payReceiver != null) {
                payReceiver.setListener(null);
            }
        }
    };
}
