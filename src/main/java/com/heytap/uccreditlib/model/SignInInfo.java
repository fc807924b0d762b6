/*
 * Models the continuous sign-in status exchange. SignInInfoParam gathers the package name, device
 * id, model, region and login token, signs them with an MD5 digest and serializes them to a JSON
 * request body. SignInInfoResult.fromJson turns the JSON reply into a result code, a message and a
 * SignInInfoData holding streak counts, timestamps, the rule list and the days signed in.
 * SignInInfoResult.toJson writes that data back to JSON, and fromJson can read it again, so a
 * reply can be kept as text and restored. SignRule holds one entry of the rule list.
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
import com.platform.usercenter.tools.DeviceIdUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于连续签到 信息
 */
public class SignInInfo {
    /**
     * Request body for the sign-in info query; build it through the constructor so that sign
     * matches the other fields.
     */
    public static class SignInInfoParam {
        public String appPackage;
        public String imei;
        public String model;
        public String sign;
        public String token;
        public String country;
        /**
         * The field initializer runs before the constructor body, so generateSign already sees the
         * creation time, and toJson later sends this same value.
         */
        public long timestamp = System.currentTimeMillis();
        public String reservedText;
        public long reservedTime;

        /**
         * With a null context only timestamp is filled and sign stays null; a null token is still
         * signed, as the text "null".
         */
        public SignInInfoParam(Context context, String token) {
            if (context != null) {
                appPackage = context.getPackageName();
                imei = DeviceIdUtil.getImei(context);
                model = DeviceInfo.getModel();
                country = CreditConfig.buzRegion;
                this.token = token;
                // Called last because the digest reads token, appPackage and timestamp, which are
                // all set by this point.
                generateSign();
            }
        }

        /**
         * put drops a key whose value is null, so a param built with a null context serializes to
         * only timestamp; returns null if a put throws.
         */
        public static String toJson(SignInInfoParam param) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appPackage", param.appPackage);
                jsonObject.put("imei", param.imei);
                jsonObject.put("model", param.model);
                jsonObject.put("sign", param.sign);
                jsonObject.put("token", param.token);
                jsonObject.put("country", param.country);
                jsonObject.put("timestamp", param.timestamp);
                return jsonObject.toString();
            } catch (JSONException e) {
                Logger2.e("catch exception = " + e.getMessage());
            }
            return null;
        }

        /**
         * The digest input is token, "&", appPackage, "&", then the timestamp followed directly by
         * the text getSignPath returns, with no separator between them; for token "t", package "p"
         * and timestamp 1000 the string starts "t&p&1000". The MD5 of its bytes in the platform
         * default charset becomes sign.
         */
        private void generateSign() {
            StringBuilder bufToMd5 = new StringBuilder();
            bufToMd5.append((token + "&"));
            bufToMd5.append((appPackage + "&"));
            bufToMd5.append(timestamp + ServerUrls.getSignPath(90000000));
            sign = Md5Utils.md5(bufToMd5.toString().getBytes());
            Logger2.d("sign = " + sign);
        }

    }

    /**
     * 错误码等信息
     */
    public static class SignInInfoResult implements UCBaseResult {
        /**
         * Copied from the reply's "result" key; stays 0 when that key is absent.
         */
        public int resultCode;
        public String resultMsg;
        public SignInInfoData data;

        public SignInInfoData getData() {
            return data;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setData(SignInInfoData data) {
            this.data = data;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        @Override
        public Object parseNetworkResponse(byte[] bytes) {
            // 此处无需解析但是要实现此方法
            return null;
        }

        /**
         * Returns null for null or empty text and whenever parsing throws JSONException; otherwise
         * each field is copied only when present and not JSON null, so absent ones keep their
         * defaults of 0 or null.
         */
        public static SignInInfoResult fromJson(String result) {
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                SignInInfoResult signInfoResult = new SignInInfoResult();
                Logger2.d("GetSignInfoResult = " + result);
                if (!jsonObject.isNull("result") && jsonObject.get("result") != JSONObject.NULL) {
                    // getInt throws JSONException for a non-numeric "result", which makes the
                    // whole method return null rather than a partial result.
                    signInfoResult.setResultCode(jsonObject.getInt("result"));
                }
                if (!jsonObject.isNull("resultMsg") && jsonObject.get("resultMsg") != JSONObject.NULL) {
                    signInfoResult.setResultMsg(jsonObject.getString("resultMsg"));
                }
                // "data" must be a JSON object; any other type makes the cast throw
                // ClassCastException, which the catch below does not handle.
                if (!jsonObject.isNull("data") && jsonObject.get("data") != JSONObject.NULL) {
                    JSONObject dataObject = (JSONObject) jsonObject.get("data");

                    SignInInfoData data = new SignInInfoData();
                    if (!dataObject.isNull("continuousTimes") && dataObject.get("continuousTimes") != JSONObject.NULL) {
                        data.setContinuousTimes(dataObject.getInt("continuousTimes"));
                    }
                    if (!dataObject.isNull("nextRoundCredit") && dataObject.get("nextRoundCredit") != JSONObject.NULL) {
                        data.setNextRoundCredit(dataObject.getInt("nextRoundCredit"));
                    }
                    if (!dataObject.isNull("todayStatus") && dataObject.get("todayStatus") != JSONObject.NULL) {
                        data.setTodayStatus(dataObject.getInt("todayStatus"));
                    }
                    if (!dataObject.isNull("currentTime") && dataObject.get("currentTime") != JSONObject.NULL) {
                        data.setCurrentTime(dataObject.getLong("currentTime"));
                    }
                    if (!dataObject.isNull("amount") && dataObject.get("amount") != JSONObject.NULL) {
                        // amount and ssoid are read here, and toJson writes them back, so they
                        // survive a round trip.
                        data.amount = dataObject.getLong("amount");
                    }
                    if (!dataObject.isNull("ssoid") && dataObject.get("ssoid") != JSONObject.NULL) {
                        // optString returns the value's text form, so a numeric ssoid is stored as
                        // a string.
                        data.ssoId = dataObject.optString("ssoid");
                    }
                    if (!dataObject.isNull("ruleList") && dataObject.get("ruleList") != JSONObject.NULL) {
                        JSONArray jsonArray = dataObject.getJSONArray("ruleList");
                        List<SignRule> list = new ArrayList<>();
                        // Every element must be a JSON object; rules keep the server's order, and
                        // a rule missing a key keeps 0 or null for it.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject ruleObject = (JSONObject) jsonArray.get(i);
                            SignRule rule = new SignRule();
                            if (!ruleObject.isNull("credit") && ruleObject.get("credit") != JSONObject.NULL) {
                                // credit is read as text while credits below is read as an int;
                                // both are kept on the rule.
                                rule.setCredit(ruleObject.getString("credit"));
                            }
                            if (!ruleObject.isNull("date") && ruleObject.get("date") != JSONObject.NULL) {
                                rule.setDate(ruleObject.getString("date"));
                            }
                            if (!ruleObject.isNull("credits") && ruleObject.get("credits") != JSONObject.NULL) {
                                rule.setCredits(ruleObject.getInt("credits"));
                            }
                            if (!ruleObject.isNull("endDay") && ruleObject.get("endDay") != JSONObject.NULL) {
                                rule.setEndDay(ruleObject.getInt("endDay"));
                            }
                            if (!ruleObject.isNull("startDay") && ruleObject.get("startDay") != JSONObject.NULL) {
                                rule.setStartDay(ruleObject.getInt("startDay"));
                            }
                            if (!ruleObject.isNull("status") && ruleObject.get("status") != JSONObject.NULL) {
                                rule.setStatus(ruleObject.getInt("status"));
                            }
                            list.add(rule);
                        }
                        data.setRuleList(list);
                    }
                    if (!dataObject.isNull("continuousDate") && dataObject.get("continuousDate") != JSONObject.NULL) {
                        JSONArray jsonArray = dataObject.getJSONArray("continuousDate");
                        List<Long> continuousDate = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getLong also accepts numeric strings; any other element throws and
                            // fails the whole parse.
                            continuousDate.add(jsonArray.getLong(i));
                        }
                        data.setContinuousDate(continuousDate);
                    }
                    signInfoResult.setData(data);
                } else {
                    // Without data a result is still returned, so callers must check getData for
                    // null.
                    signInfoResult.setData((SignInInfoData) null);
                }
                return signInfoResult;
            } catch (JSONException e) {
                Logger2.e("catch exception = " + e.getMessage());
                Logger2.d(result);
            }
            return null;
        }

        /**
         * Writes only the "data" object: resultCode and resultMsg are not stored, so fromJson on
         * this output gives resultCode 0 and resultMsg null. signInfoResult must not be null. On
         * JSONException it returns an empty string, which fromJson in turn maps to null.
         */
        public static String toJson(SignInInfoResult signInfoResult) {
            try {
                JSONObject jsonObject = new JSONObject();
                SignInInfoData data = signInfoResult.getData();
                JSONObject dataObject = new JSONObject();
                // A null data still writes "data": {}, which fromJson reads back as a
                // SignInInfoData with every field at its default, not as null.
                if (data != null) {
                    dataObject.put("continuousTimes", data.getContinuousTimes());
                    dataObject.put("nextRoundCredit", data.getNextRoundCredit());
                    dataObject.put("todayStatus", data.todayStatus);
                    dataObject.put("currentTime", data.currentTime);
                    dataObject.put("amount", data.amount);
                    dataObject.put("ssoid", data.ssoId);
                    // A null or empty list is omitted, so after a round trip through fromJson it
                    // comes back as null rather than as an empty list.
                    if (data.getRuleList() != null && data.getRuleList().size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < data.getRuleList().size(); i++) {
                            SignRule rule = data.getRuleList().get(i);
                            JSONObject ruleObject = new JSONObject();
                            // put drops a null credit or date, and fromJson then leaves it null
                            // again.
                            ruleObject.put("credit", rule.credit);
                            ruleObject.put("date", rule.date);
                            ruleObject.put("credits", rule.getCredits());
                            ruleObject.put("endDay", rule.getEndDay());
                            ruleObject.put("startDay", rule.getStartDay());
                            ruleObject.put("status", rule.status);
                            jsonArray.put(ruleObject);
                        }
                        dataObject.put("ruleList", jsonArray);
                    }
                    if (data.getContinuousDate() != null && data.getContinuousDate().size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < data.getContinuousDate().size(); i++) {
                            jsonArray.put(data.getContinuousDate().get(i));
                        }
                        dataObject.put("continuousDate", jsonArray);
                    }
                }
                jsonObject.put("data", dataObject);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * 包括是否签到，签到规则等
     */
    public static class SignInInfoData {
        /**
         * Filled from the reply's "ssoid" key.
         */
        public String ssoId;

        public int continuousTimes;


        public int nextRoundCredit;


        /**
         * Stays null unless the reply carries a "ruleList" array.
         */
        public List<SignRule> ruleList;


        /**
         * One long per day, in the order the server sent them.
         */
        public List<Long> continuousDate;

        /**
         * 当前连续签到天数
         */
        public int getContinuousTimes() {
            return continuousTimes;
        }

        public void setContinuousTimes(int continuousTimes) {
            this.continuousTimes = continuousTimes;
        }

        /**
         * 下一次的积分查询
         */
        public int getNextRoundCredit() {
            return nextRoundCredit;
        }

        public void setNextRoundCredit(int nextRoundCredit) {
            this.nextRoundCredit = nextRoundCredit;
        }

        /**
         * 当前签到规则列表
         */
        public List<SignRule> getRuleList() {
            return ruleList;
        }

        public void setRuleList(List<SignRule> ruleList) {
            this.ruleList = ruleList;
        }

        /**
         * 连续签到的日期格式
         * date列表里具体某天的时间戳yyyy-MM-dd，日期精确到天就可以了
         */
        public List<Long> getContinuousDate() {
            return continuousDate;
        }

        public void setContinuousDate(List<Long> continuousDate) {
            this.continuousDate = continuousDate;
        }


        public int getTodayStatus() {
            return todayStatus;
        }

        public void setTodayStatus(int todayStatus) {
            this.todayStatus = todayStatus;
        }

        /**
         * 今天的签到状态（未签到，已签到）
         */

        public int todayStatus;

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        /**
         * 当前系统时间戳
         */

        public long currentTime;

        /**
         * There is no setter; fromJson assigns the field directly.
         */
        public long getAmount() {
            return amount;
        }

        public long amount;
    }


    /**
     * 签到规则信息，包括第几日签到获得的积分数
     */
    public static class SignRule {
        /**
         * Raw "credit" text from the reply, kept apart from the int credits.
         */
        public String credit;
        public int status;


        public String date;
        /**
         * 签到可获得的积分
         */
        public int credits;

        public int endDay;

        public int startDay;

        public int getStartDay() {
            return startDay;
        }

        public void setStartDay(int startDay) {
            this.startDay = startDay;
        }

        /**
         * 结束天数
         */
        public int getEndDay() {
            return endDay;
        }

        public void setEndDay(int endDay) {
            this.endDay = endDay;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getCredits() {
            return credits;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
