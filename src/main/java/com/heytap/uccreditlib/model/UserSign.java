/*
 * Models the user sign-in action. UserSignParam collects the package name, device id, model,
 * region, login token and a captcha provider result, signs them with MD5 and serializes them to
 * JSON. UserSignResult.fromJson reads the reply into a code, a message and a UserSignData carrying
 * the new streak, the next-round credit, the ssoid and captchaHtml text, which toCaptchaPage hands
 * to CaptchaPageResponse.parserJson.
 */
package com.heytap.uccreditlib.model;

import android.content.Context;
import android.text.TextUtils;

import com.sybetro.ui.ServerUrls;
import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.usercenter.accountsdk.http.UCBaseResult;
import com.platform.usercenter.common.util.DeviceInfo;
import com.platform.usercenter.common.lib.util.Logger2;
import com.platform.usercenter.tools.Md5Utils;
import com.platform.usercenter.sdk.captcha.CaptchaPageResponse;
import com.platform.usercenter.tools.DeviceIdUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户签到参数
 */
public class UserSign {
    public static class UserSignParam {
        public String appPackage;
        public String imei;
        public String model;
        public String sign;
        public String token;
        public String country;
        public String providerResult;
        /**
         * Initialized before the constructor body runs, so generateSign signs the creation time,
         * which is the same value toJson sends.
         */
        public long timestamp = System.currentTimeMillis();

        /**
         * providerResult goes into the body but not into the digest; put drops fields that are
         * null, and the method returns null if a put throws.
         */
        public static String toJson(UserSignParam param) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appPackage", param.appPackage);
                jsonObject.put("imei", param.imei);
                jsonObject.put("model", param.model);
                jsonObject.put("sign", param.sign);
                jsonObject.put("token", param.token);
                jsonObject.put("country", param.country);
                jsonObject.put("timestamp", param.timestamp);
                jsonObject.put("providerResult", param.providerResult);
                return jsonObject.toString();
            } catch (JSONException e) {
                Logger2.e("catch exception = " + e.getMessage());
                return null;
            }
        }

        /**
         * Same layout as the info query's digest: token, "&", appPackage, "&", timestamp, then the
         * text getSignPath returns for this request's own code. For example, token "t", package
         * "p" and timestamp 1000 give a string starting "t&p&1000".
         */
        private void generateSign() {
            StringBuilder bufToMd5 = new StringBuilder();
            bufToMd5.append((token + "&"));
            bufToMd5.append((appPackage + "&"));
            bufToMd5.append(timestamp + ServerUrls.getSignPath(90000001));
            sign = Md5Utils.md5(bufToMd5.toString().getBytes());
            Logger2.d("sign = " + sign);
        }

        public long reservedTime;

        public String reservedText;

        /**
         * Starts with Object's class-and-hash text, followed directly by the fields with no
         * separator; providerResult is not listed, while token and sign are printed in full.
         */
        @Override
        public String toString() {
            String res = super.toString();
            res += "appPackage = " + appPackage;
            res += ", imei = " + imei;
            res += ", model = " + model;
            res += ", sign = " + sign;
            res += ", token = " + token;
            res += ", country = " + country;
            res += ", timestamp = " + timestamp;
            return res;
        }

        /**
         * @param context        使用的context
         * @param token          登录token
         * @param providerResult 验证码结果
         */
        public UserSignParam(Context context, String token, String providerResult) {
            // With a null context or an empty token nothing is filled and sign stays null; only
            // timestamp is set.
            if (context != null && !TextUtils.isEmpty(token)) {
                this.appPackage = context.getPackageName();
                this.imei = DeviceIdUtil.getImei(context);
                this.model = DeviceInfo.getModel();
                this.token = token;
                this.country = CreditConfig.buzRegion;
                this.providerResult = providerResult;
                // Runs after token and appPackage are assigned, because the digest reads them.
                generateSign();
            }
        }
    }

    public static class UserSignResult implements UCBaseResult {

        public int resultCode;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public void setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
        }

        public String resultMsg;

        public UserSignData getData() {
            return data;
        }

        public void setData(UserSignData data) {
            this.data = data;
        }

        public UserSignData data;

        @Override
        public Object parseNetworkResponse(byte[] bytes) {
            // 此处无需解析但是要实现此方法
            return null;
        }

        /**
         * Returns null for null or empty text or on JSONException, including a non-numeric
         * "result"; fields that are absent or JSON null keep their defaults.
         */
        public static UserSignResult fromJson(String result) {
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            try {
                Logger2.d("UserSignResult = " + result);
                JSONObject jsonObject = new JSONObject(result);
                UserSignResult userSignResult = new UserSignResult();
                if (!jsonObject.isNull("result") && jsonObject.get("result") != JSONObject.NULL) {
                    userSignResult.setResultCode(jsonObject.getInt("result"));
                }
                if (!jsonObject.isNull("resultMsg") && jsonObject.get("resultMsg") != JSONObject.NULL) {
                    userSignResult.setResultMsg(jsonObject.getString("resultMsg"));
                }
                if (!jsonObject.isNull("data") && jsonObject.get("data") != JSONObject.NULL) {
                    // "data" must be a JSON object; any other type throws ClassCastException,
                    // which is not caught here.
                    JSONObject dataObject = (JSONObject) jsonObject.get("data");
                    UserSignData data = new UserSignData();
                    if (!dataObject.isNull("continuousTimes") && dataObject.get("continuousTimes") != JSONObject.NULL) {
                        data.setContinuousTimes(dataObject.getInt("continuousTimes"));
                    }
                    if (!dataObject.isNull("nextRoundCredit") && dataObject.get("nextRoundCredit") != JSONObject.NULL) {
                        data.setNextRoundCredit(dataObject.getInt("nextRoundCredit"));
                    }
                    if (!dataObject.isNull("ssoid") && dataObject.get("ssoid") != JSONObject.NULL) {
                        data.setSsoId(dataObject.optString("ssoid"));
                    }
                    if (!dataObject.isNull("captchaHtml") && dataObject.get("captchaHtml") != JSONObject.NULL) {
                        data.setCaptchaHtml(dataObject.optString("captchaHtml"));
                    }
                    userSignResult.setData(data);
                } else {
                    // A reply without data still yields a result, and its getData returns null.
                    userSignResult.setData((UserSignData) null);
                }
                return userSignResult;
            } catch (JSONException e) {
                Logger2.e("catch exception = " + e.getMessage());
            }
            return null;
        }
    }

    public static class UserSignData {

        public int continuousTimes;

        public int nextRoundCredit;

        public String ssoId;

        public String captchaHtml;

        public int getContinuousTimes() {
            return continuousTimes;
        }

        public void setContinuousTimes(int continuousTimes) {
            this.continuousTimes = continuousTimes;
        }

        public int getNextRoundCredit() {
            return nextRoundCredit;
        }

        public void setNextRoundCredit(int nextRoundCredit) {
            this.nextRoundCredit = nextRoundCredit;
        }

        public void setSsoId(String ssoId) {
            this.ssoId = ssoId;
        }

        public void setCaptchaHtml(String captchaHtml) {
            this.captchaHtml = captchaHtml;
        }

        public String getCaptchaHtml() {
            return captchaHtml;
        }

        /**
         * Parsing is left to CaptchaPageResponse.parserJson; captchaHtml is still null here when
         * the reply had no captchaHtml.
         */
        public CaptchaPageResponse toCaptchaPage() {
            return CaptchaPageResponse.parserJson(captchaHtml);
        }
    }
}
