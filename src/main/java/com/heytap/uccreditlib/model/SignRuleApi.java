/*
 * Requests the sign-in rules. request fills a SignRuleParam with the login token for the
 * configured app code, the package name, the region, the device model and the current time, signs
 * it, serializes it to JSON and posts it through UCDispatcherManager to a URL from ServerUrls,
 * handing the reply to the given callback. SignRuleResult.fromJson turns reply text into a code, a
 * message and the raw data string.
 */
package com.heytap.uccreditlib.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sybetro.ui.ServerUrls;
import com.heytap.uccreditlib.data.CreditApi;
import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.usercenter.accountsdk.http.UCBaseResult;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;
import com.platform.usercenter.common.lib.util.Logger2;
import com.platform.usercenter.tools.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignRuleApi {

    /**
     * 参数
     */
    public static class SignRuleParam extends FieldSignBuilder {
        /* 客户端唯一标识 */
        public String token;

        /* app的国家码 */
        public String country;

        /* 客户端app包名 */
        public String appPackage;

        /* 客户端设备Id */
        public String imei;

        /* 请求时间 */
        public long timestamp;

        /* 设备型号 */
        public String model;

        /* 请求签名 */
        public String sign;

        /**
         * sign is computed last, from param after every other field is set; a field changed after
         * create is therefore not reflected in sign.
         */
        public static SignRuleParam create(Context context, String token, String appPackage, String imei) {
            SignRuleParam param = new SignRuleParam();

            param.token = token;
            param.country = CreditConfig.buzRegion;
            param.appPackage = appPackage;
            param.imei = imei;
            param.timestamp = System.currentTimeMillis();
            param.model = Build.MODEL;
            param.sign = Md5Utils.md5(concatSortedFields(param).getBytes());
            return param;
        }

        /**
         * put leaves out any field whose value is null; returns null if a put throws.
         */
        public static String toJson(SignRuleParam param) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", param.token);
                jsonObject.put("country", param.country);
                jsonObject.put("appPackage", param.appPackage);
                jsonObject.put("imei", param.imei);
                jsonObject.put("timestamp", param.timestamp);
                jsonObject.put("model", param.model);
                jsonObject.put("sign", param.sign);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class SignRuleResult implements UCBaseResult {
        public int resultCode;
        public String resultMsg;
        public String data;

        public int getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public String getData() {
            return data;
        }

        @Override
        public Object parseNetworkResponse(byte[] bytes) {
            // 此处无需解析但是要实现此方法
            return null;
        }

        /**
         * Uses opt getters, so missing keys give defaults instead of failing: result becomes 0,
         * and resultMsg and data become "". data is kept as text, and an object value arrives as
         * its JSON string for the caller to parse. Returns null for null or empty input or for
         * text that is not a JSON object.
         */
        public static SignRuleResult fromJson(String result) {
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            try {
                Logger2.d("GetSignRuleResult = " + result);
                JSONObject jsonObject = new JSONObject(result);
                SignRuleResult signRuleResult = new SignRuleResult();
                signRuleResult.resultCode = jsonObject.optInt("result");
                signRuleResult.resultMsg = jsonObject.optString("resultMsg");
                signRuleResult.data = jsonObject.optString("data");
                return signRuleResult;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The token is looked up for CreditConfig.appCode on every call and create takes the current
     * time, so each request carries a fresh sign.
     */
    public static void request(Context context, String sign, UCRequestCallBack<SignRuleResult> callBack) {
        SignRuleParam param = SignRuleParam.create(context,
                CreditApi.getToken(context, CreditConfig.appCode), context.getPackageName(), sign);
        String json = SignRuleParam.toJson(param);
        String url = ServerUrls.getSignUrl(90000006);
        UCDispatcherManager.getInstance().post(context, url, json, callBack);
    }

}
