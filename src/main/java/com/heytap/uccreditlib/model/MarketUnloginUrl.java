/*
 * Builds the signed request that asks for a page URL and parses the reply that carries it.
 * MarketUnloginUrlParam.create signs token, package, timestamp and, when present, the current page
 * URL, and toJson then serializes them. MarketUnloginUrlResult.parse reads the result code, the
 * message and the URL held directly in data.
 */
package com.heytap.uccreditlib.model;

import android.content.Context;
import android.text.TextUtils;

import com.sybetro.ui.ServerUrls;
import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.usercenter.accountsdk.http.UCBaseResult;
import com.platform.usercenter.common.lib.util.CommonUtil;
import com.platform.usercenter.common.lib.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketUnloginUrl {
    public static class MarketUnloginUrlParam {
        /**
         * currentUrl   H5地址
         * token        token值
         * appPackage   包名
         * timestamp    当前时间
         * sign         token&appPackage&timestamp(&currentUrl)拼接后的签名
         */
        public String currentUrl;
        public String token;
        public String appPackage;
        public long timestamp;
        public String sign;
        public String country;

        /**
         * Example: token "t", package "p", timestamp 1000 and url "u" give "t&p&1000&u" followed
         * by the sign path. With a null or empty url the text stops at "t&p&1000" before the path.
         * country is sent but never signed.
         */
        public static MarketUnloginUrlParam create(Context context, String url, String token) {
            MarketUnloginUrlParam unloginUrlParam = new MarketUnloginUrlParam();
            unloginUrlParam.token = token;

            unloginUrlParam.country = CreditConfig.buzRegion;

            unloginUrlParam.appPackage = context.getPackageName();
            unloginUrlParam.timestamp = System.currentTimeMillis();
            unloginUrlParam.currentUrl = url;

            StringBuilder builder = new StringBuilder(128);
            builder.append(unloginUrlParam.token);
            builder.append("&");
            builder.append(unloginUrlParam.appPackage);
            builder.append("&");
            builder.append(unloginUrlParam.timestamp);
            // The url and its & separator are added together, so an empty url leaves no trailing
            // &.
            if (!TextUtils.isEmpty(unloginUrlParam.currentUrl)) {
                builder.append("&");
                builder.append(unloginUrlParam.currentUrl);
            }
            builder.append(ServerUrls.getSignPath(90000002));
            unloginUrlParam.sign = CommonUtil.digest(builder.toString().getBytes());
            return unloginUrlParam;
        }

        /**
         * A null currentUrl, token or country is removed from the body by JSONObject.put. On any
         * exception the error is logged and null is returned.
         */
        public static String toJson(MarketUnloginUrlParam param) {
            try {
                JSONObject json = new JSONObject();
                json.put("currentUrl", param.currentUrl);
                json.put("token", param.token);
                json.put("country", param.country);
                json.put("appPackage", param.appPackage);
                json.put("timestamp", param.timestamp);
                json.put("sign", param.sign);
                return json.toString();
            } catch (JSONException e) {
                Logger2.e("catch exception = " + e.getMessage());
            } catch (Exception e) {
                Logger2.e("catch exception = " + e.getMessage());
            }
            return null;
        }
    }

    public static class MarketUnloginUrlResult implements UCBaseResult {
        public String requestUrl;
        public int result;
        public String resultMsg;


        /**
         * The raw reply is logged before the empty check. Returns null for null, empty or
         * malformed input or for a wrongly typed result. result stays 0 and requestUrl stays null
         * when their keys are absent or JSON null.
         */
        public static MarketUnloginUrlResult parse(String json) {
            Logger2.d("MarketUnloginUrlResult = " + json);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject root = new JSONObject(json);
                MarketUnloginUrlResult marketUnloginUrlResult = new MarketUnloginUrlResult();
                if (!root.isNull("result") && root.get("result") != JSONObject.NULL) {
                    marketUnloginUrlResult.setResult(root.getInt("result"));
                }
                if (!root.isNull("resultMsg") && root.get("resultMsg") != JSONObject.NULL) {
                    marketUnloginUrlResult.setResultMsg(root.getString("resultMsg"));
                }

                if (!root.isNull("data") && root.get("data") != JSONObject.NULL) {
                    // data is read as a string, not as an object. getString turns a non-string
                    // value into its text, so a nested object would arrive as JSON text.
                    marketUnloginUrlResult.setRequestUrl(root.getString("data"));
                }

                return marketUnloginUrlResult;
            } catch (JSONException e) {
                Logger2.e("catch exception = " + e.getMessage());
            } catch (Exception e) {
                Logger2.e("catch exception = " + e.getMessage());
            }
            return null;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public void setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        /**
         * Returns null; replies of this type are read through parse(String).
         */
        @Override
        public Object parseNetworkResponse(byte[] response) {
            return null;
        }
    }
}
