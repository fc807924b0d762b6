/*
 * Builds the signed, JSON-encoded request for the credits summary and parses the reply into a
 * result holding the balance and clearing notices. CreditsCenterParam.create fills and signs the
 * fields before toJson serializes them, so the sign covers the values at creation time.
 * CreditsCenterResult.parse reads each optional key into CreditsInfo. Its getters fall back to 0
 * or null when the reply had no data object, so callers need no null checks of their own.
 */
package com.heytap.uccreditlib.model;

import android.content.Context;

import com.sybetro.ui.ServerUrls;
import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.usercenter.accountsdk.http.UCBaseResult;
import com.platform.usercenter.common.util.DeviceInfo;
import com.platform.usercenter.common.helper.DateHelper;
import com.platform.usercenter.common.lib.util.CommonUtil;
import com.platform.usercenter.common.lib.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditsCenter {
    public static class CreditsCenterParam {
        /**
         * token        token值
         * appPackage   包名
         * timestamp    当前时间
         * sign         token&appPackage&timestamp拼接后的签名
         * imei         IMEI
         */
        public String token;
        public String appPackage;
        public long timestamp;
        public String sign;
        public String imei;
        public String country;

        /**
         * Only token, package name and timestamp enter the sign; imei and country are sent but not
         * signed. Example: token "t", package "p" and timestamp 1000 give "t&p&1000" followed by
         * the sign path text, and that whole string is digested.
         */
        public static CreditsCenterParam create(Context context, String token) {
            CreditsCenterParam creditsCenterParam = new CreditsCenterParam();
            creditsCenterParam.token = token;
            creditsCenterParam.appPackage = context.getPackageName();
            creditsCenterParam.imei = DeviceInfo.getImei(context);
            creditsCenterParam.timestamp = System.currentTimeMillis();
            creditsCenterParam.country = CreditConfig.buzRegion;
            StringBuilder builder = new StringBuilder(128);
            // StringBuilder appends a null token as the four letters null.
            builder.append(creditsCenterParam.token);
            builder.append("&");
            builder.append(creditsCenterParam.appPackage);
            builder.append("&");
            // The long timestamp is joined to the sign path as a string, not added to it, and no &
            // separates the two.
            builder.append(creditsCenterParam.timestamp + ServerUrls.getSignPath(90000003));
            creditsCenterParam.sign = CommonUtil.digest(builder.toString().getBytes());
            return creditsCenterParam;
        }

        /**
         * Keys with null values are removed by JSONObject.put, so a null imei or country is absent
         * from the body. On any exception the error is logged and null is returned.
         */
        public static String toJson(CreditsCenterParam param) {
            try {
                JSONObject json = new JSONObject();
                json.put("token", param.token);
                json.put("appPackage", param.appPackage);
                json.put("timestamp", param.timestamp);
                json.put("imei", param.imei);
                json.put("country", param.country);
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

    public static class CreditsInfo {
        /**
         * amount           积分余额
         * clearNotification 积分清空提醒消息
         * clearTime        距离积分清空剩余时间
         * popButtonText    弹窗按钮文案
         * clearTips        积分清空文案list
         * creditsTips      赚积分和用积分文案
         */
        public int amount;
        public String clearNotification;
        public String clearTime;
        public String popButtonText;
        public List<String> clearTips;
        public List<String> creditsTips;
        public long expireTime;


        /**
         * Passes expireTime first and the current clock second to DateHelper.compareTime, and
         * returns whatever that helper reports for this order.
         */
        public boolean isValid() {
            return DateHelper.compareTime(expireTime, System.currentTimeMillis());
        }
    }

    public static class CreditsCenterResult implements UCBaseResult {
        public int result;
        public String resultMsg;
        public CreditsInfo data;

        /**
         * There is no empty-input guard here: null, empty or malformed text throws inside the try,
         * is logged, and yields null. Each key is optional and keeps its default (0 or null) when
         * it is absent or JSON null. A present key of the wrong type, such as a non-numeric
         * result, makes the whole parse return null.
         */
        public static CreditsCenterResult parse(String json) {
            Logger2.d("CreditsCenterResult = " + json);
            try {
                JSONObject root = new JSONObject(json);
                CreditsCenterResult creditsCenterResult = new CreditsCenterResult();
                if (!root.isNull("result") && root.get("result") != JSONObject.NULL) {
                    creditsCenterResult.setResult(root.getInt("result"));
                }
                if (!root.isNull("resultMsg") && root.get("resultMsg") != JSONObject.NULL) {
                    creditsCenterResult.setResultMsg(root.getString("resultMsg"));
                }

                // When data is absent or null, the result is still returned with data null, and
                // the getters below turn that into 0 or null.
                if (!root.isNull("data") && root.get("data") != JSONObject.NULL) {

                    JSONObject data = root.getJSONObject("data");
                    CreditsInfo creditsInfo = new CreditsInfo();
                    if (!data.isNull("amount") && data.get("amount") != JSONObject.NULL) {
                        creditsInfo.amount = data.getInt("amount");
                    }

                    if (!data.isNull("clearNotification") && data.get("clearNotification") != JSONObject.NULL) {
                        creditsInfo.clearNotification = data.getString("clearNotification");
                    }

                    if (!data.isNull("clearTime") && data.get("clearTime") != JSONObject.NULL) {
                        creditsInfo.clearTime = data.getString("clearTime");
                    }

                    if (!data.isNull("popButtonText") && data.get("popButtonText") != JSONObject.NULL) {
                        creditsInfo.popButtonText = data.getString("popButtonText");
                    }

                    if (!data.isNull("clearTips") && data.get("clearTips") != JSONObject.NULL) {
                        // Entries are read with getString, so non-string elements are stored as
                        // their text form. The server's order is kept.
                        JSONArray clearArray = data.getJSONArray("clearTips");
                        List<String> clearArrayList = new ArrayList<String>();
                        for (int i = 0; i < clearArray.length(); i++) {
                            clearArrayList.add( clearArray.getString(i));
                        }
                        creditsInfo.clearTips = clearArrayList;
                    }

                    // Reads the key "credtisTips" exactly as written here; creditsTips stays null
                    // when that key is absent.
                    if (!data.isNull("credtisTips") && data.get("credtisTips") != JSONObject.NULL) {
                        JSONArray creditsArray = data.getJSONArray("credtisTips");
                        List<String> creditArrayList = new ArrayList<String>();
                        for (int i = 0; i < creditsArray.length(); i++) {
                            creditArrayList.add(creditsArray.getString(i));
                        }
                        creditsInfo.creditsTips = creditArrayList;
                    }
                    creditsCenterResult.setData(creditsInfo);

                } else {
                    creditsCenterResult.setData(null);

                }
                return creditsCenterResult;
            } catch (JSONException e) {
                Logger2.e("catch exception = " + e.getMessage());
            } catch (Exception e) {
                Logger2.e("catch exception = " + e.getMessage());
            }
            return null;
        }

        /**
         * Returns 0 when there is no data object, so to callers a missing balance looks the same
         * as a zero balance.
         */
        public int getAmount() {
            return (getData() == null) ? 0 : getData().amount;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setData(CreditsInfo creditsInfo) {
            this.data = creditsInfo;
        }

        public String getClearNotification() {
            return (getData() == null) ? null : getData().clearNotification;
        }

        public void setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
        }

        public List<String> getClearTips() {
            return (getData() == null) ? null : getData().clearTips;
        }

        public String getPopButtonText() {
            return (getData() == null) ? null : getData().popButtonText;
        }

        public int getResult() {
            return result;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public CreditsInfo getData() {
            return data;
        }

        /**
         * Returns null; results of this type are built by the static parse(String).
         */
        @Override
        public Object parseNetworkResponse(byte[] response) {
            return null;
        }

        /**
         * Returns false when there is no data; otherwise defers to CreditsInfo.isValid.
         */
        public boolean isCreditsValid() {
            return getData() == null ? false : getData().isValid();
        }
    }
}
