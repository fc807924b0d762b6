/*
 * Builds the signed request body for a business-type call and parses the reply that carries a
 * request URL. BusinessParam.create fills the fields and signs them through FieldSignBuilder's
 * sorted field string. toJson then serializes the result. RequestUrlResult.parse turns the reply
 * JSON into either a data part or an error part, chosen by its success flag.
 */
package com.heytap.uccreditlib.model;

import android.text.TextUtils;

import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.usercenter.accountsdk.http.UCBaseResult;
import com.platform.usercenter.common.lib.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessRequest {
    // 字段名参与签名串拼接，sign与country不参与
    public static class BusinessParam extends FieldSignBuilder {
        /**
         * Together with businessType and timestamp, this field is reflected into the signed
         * string. A null or empty token drops out of that string entirely.
         */
        public String userToken;
        public String country;
        public String businessType;
        public long timestamp;
        public String sign;

        public static BusinessParam create(String token, String type) {
            BusinessParam param = new BusinessParam();
            param.userToken = token;
            param.country = CreditConfig.buzRegion;
            param.businessType = type;
            param.timestamp = System.currentTimeMillis();
            // The sign must be computed last, while sign is still null; it is skipped by name
            // anyway. timestamp is never empty, so concatSortedFields never returns null here.
            // Example: "businessType=t&timestamp=5&userToken=u&".
            param.sign = CommonUtil.digest(FieldSignBuilder.concatSortedFields(param).getBytes());
            return param;
        }

        /**
         * JSONObject.put with a null value removes the key, so a null token, country, type or sign
         * is omitted rather than sent as JSON null. timestamp is always written. Returns null only
         * if building the JSON throws.
         */
        public static String toJson(BusinessParam param) {
            try {
                JSONObject json = new JSONObject();
                json.put("userToken", param.userToken);
                json.put("country", param.country);
                json.put("businessType", param.businessType);
                json.put("timestamp", param.timestamp);
                json.put("sign", param.sign);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static class RequestUrlResult implements UCBaseResult {
        public boolean success;
        public ErrorInfo error;
        public RequestUrlData data;

        /**
         * Returns null for null, empty or malformed input. Otherwise exactly one of data and error
         * is set, chosen by the success flag, which is false when the key is missing.
         */
        public static RequestUrlResult parse(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                RequestUrlResult result = new RequestUrlResult();
                result.success = jsonObject.optBoolean("success");
                if (result.success) {
                    // data is created even when the reply has no data object, and requestUrl then
                    // stays null. When the object exists but lacks requestUrl, optString yields an
                    // empty string instead.
                    result.data = new RequestUrlData();
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        result.data.requestUrl = dataObject.optString("requestUrl");
                    }
                } else {
                    // error likewise exists even without an error object. code and message are
                    // then null, or empty strings if the object exists but lacks those keys.
                    result.error = new ErrorInfo();
                    JSONObject errorObject = jsonObject.optJSONObject("error");
                    if (errorObject != null) {
                        result.error.code = errorObject.optString("code");
                        result.error.message = errorObject.optString("message");
                    }
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public boolean isSuccess() {
            return success;
        }

        public ErrorInfo getError() {
            return error;
        }

        public RequestUrlData getData() {
            return data;
        }

        @Override
        public Object parseNetworkResponse(byte[] response) {
            return null;
        }
    }

    public static class RequestUrlData {
        public String requestUrl;
    }

    public static class ErrorInfo {
        public String code;
        public String message;
    }
}
