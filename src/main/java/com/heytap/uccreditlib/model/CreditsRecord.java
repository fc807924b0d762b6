/*
 * Requests one page of credit history and turns the reply into display-ready groups.
 * CreditsRecordParam.create signs token, package, timestamp, request time and page index, and
 * toJson serializes them. CreditsRecordResult.parse only maps the reply JSON into the private
 * CreditsRecordInfo. processRecords must run next, since it alone copies paging data onto the
 * result's public fields, decides whether another page may load, and fills the formatted month and
 * time texts.
 */
package com.heytap.uccreditlib.model;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.uccreditlib.CreditResources;
import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.usercenter.accountsdk.http.UCBaseResult;
import com.platform.usercenter.common.helper.DateHelper;
import com.platform.usercenter.common.lib.util.CommonUtil;
import com.platform.usercenter.common.lib.util.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditsRecord {
    public static class CreditsRecordParam {
        /**
         * token        token值
         * appPackage   包名
         * timestamp    当前时间
         * sign         token&appPackage&timestamp&requestTime&index/creditsRecord 的签名
         * requestTime  请求时间
         */
        public String token;
        public String appPackage;
        public long timestamp;
        public int index;
        public String sign;
        public long requestTime;
        public String country;
        public int firstFlag;

        /**
         * country and firstFlag are sent but not signed. firstFlag becomes 1 for true and 0 for
         * false.
         */
        public static CreditsRecordParam create(Context context, String token, long requestTime, int index, boolean firstFlag) {
            CreditsRecordParam creditsRecordParam = new CreditsRecordParam();
            creditsRecordParam.appPackage = context.getPackageName();
            creditsRecordParam.timestamp = System.currentTimeMillis();
            creditsRecordParam.token = token;
            creditsRecordParam.country = CreditConfig.buzRegion;

            // requestTime is supplied by the caller and goes into both the sign and the body
            // unchanged.
            creditsRecordParam.requestTime = requestTime;
            creditsRecordParam.index = index;

            creditsRecordParam.firstFlag = firstFlag ? 1 : 0;

            Logger2.d("param requestTime  = " + DateHelper.formatTime(creditsRecordParam.requestTime));

            StringBuilder sb = new StringBuilder(128);
            // Sign order is token&appPackage&timestamp&requestTime&index followed by
            // "/creditsRecord" without a separator, e.g. "t&pkg&1000&900&2/creditsRecord".
            sb.append(creditsRecordParam.token).append("&")
                    .append(creditsRecordParam.appPackage).append("&")
                    .append(creditsRecordParam.timestamp).append("&")
                    .append(creditsRecordParam.requestTime).append("&") //加载时刻
                    .append(creditsRecordParam.index).append("/creditsRecord");
            creditsRecordParam.sign = CommonUtil.digest(sb.toString().getBytes());

            return creditsRecordParam;
        }

        /**
         * A null token or country is dropped from the body, because JSONObject.put removes keys
         * given null. The numeric fields are always present. Returns null if serialization throws.
         */
        public static String toJson(CreditsRecordParam param) {
            try {
                JSONObject json = new JSONObject();
                json.put("token", param.token);
                json.put("country", param.country);
                json.put("appPackage", param.appPackage);
                json.put("timestamp", param.timestamp);
                json.put("sign", param.sign);

                json.put("index", param.index);
                json.put("requestTime", param.requestTime);
                json.put("firstFlag", param.firstFlag);

                return json.toString();
            } catch (JSONException e) {
                Logger2.e("catch exception = " + e.getMessage());
            } catch (Exception e) {
                Logger2.e("catch exception = " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Holds one dated group of history items. parse fills every field from the reply, and
     * processRecords later replaces formatDate with a month label built on the device.
     */
    public static class CreditsRecordGroup {
        /**
         * addTotal and subTotal are taken from the reply as given; nothing here recomputes them
         * from list.
         */
        public int addTotal;
        public int subTotal;
        public long date;
        public String formatDate;
        public List<CreditsRecordItem> list;

    }

    public static class CreditsRecordItem {
        /**
         * timestamp    时间戳
         * formatTime   格式化时间
         * description  积分描述
         * amount       积分数量
         * type         类型，add为增加积分
         */
        public long timestamp;
        public String formatTime;
        public String description;
        public int amount;
        public String type;

        //true为增加积分 false为减少积分
        public boolean isAdd(){
           // The match ignores case, so "ADD" also counts. A null type or any other value, such as
           // "sub", counts as a deduction.
           return "add".equalsIgnoreCase(type);
        }
    }

    /**
     * Holds the raw page data produced by parse. Because the class is private, its values reach
     * callers only through the fields that processRecords copies onto CreditsRecordResult.
     */
    private static final class CreditsRecordInfo {
        public long createTime;
        public long currentTime; //服务器时间
        public long lastModifyTime;
        public long nextLoadTime;
        public int loadSize;
        public int nextIndex;
        public List<CreditsRecordGroup> groups;
    }

    public static class CreditsRecordResult implements UCBaseResult {
        public int result;
        public String resultMsg;
        public CreditsRecordInfo data;

        /**
         * These fields stay at their defaults (null, false, 0) after parse and are filled only by
         * processRecords.
         */
        public List<CreditsRecordGroup> groups;
        public boolean canLoadNext;
        public long nextLoadTime;

        public long createTime;
        public long lastModifyTime;
        public int nextIndex;
        public boolean isLastPage;
        /**
         * Set from the firstRequest argument of processRecords once the result code passes its
         * check.
         */
        public boolean firstFlag;//true首次加载

        /**
         * Returns null for null or empty text and for any JSONException, such as malformed JSON or
         * a present key of the wrong type. Only JSONException is caught, so a group or list entry
         * that is not a JSON object fails its cast with a ClassCastException that reaches the
         * caller.
         */
        public static CreditsRecordResult parse(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            try {
                Logger2.d("CreditsRecordResult = " + json);
                JSONObject root = new JSONObject(json);
                CreditsRecordResult creditsRecordResult = new CreditsRecordResult();
                if (!root.isNull("result") && root.get("result") != JSONObject.NULL) {
                    creditsRecordResult.setResult(root.getInt("result"));
                }
                if (!root.isNull("resultMsg") && root.get("resultMsg") != JSONObject.NULL) {
                    creditsRecordResult.setResultMsg(root.getString("resultMsg"));
                }

                // With data absent, result and resultMsg are still returned and data is null;
                // processRecords then stops early.
                if (!root.isNull("data") && root.get("data") != JSONObject.NULL) {

                    JSONObject data = root.getJSONObject("data");
                    CreditsRecordInfo creditsRecordInfo = new CreditsRecordInfo();
                    if (!data.isNull("createTime") && data.get("createTime") != JSONObject.NULL) {
                        creditsRecordInfo.createTime = data.getLong("createTime");
                    }

                    if (!data.isNull("lastModifyTime") && data.get("lastModifyTime") != JSONObject.NULL) {
                        creditsRecordInfo.lastModifyTime = data.getLong("lastModifyTime");
                    }

                    if (!data.isNull("nextIndex") && data.get("nextIndex") != JSONObject.NULL) {
                        creditsRecordInfo.nextIndex = data.getInt("nextIndex");
                    }

                    if (!data.isNull("nextLoadTime") && data.get("nextLoadTime") != JSONObject.NULL) {
                        creditsRecordInfo.nextLoadTime = data.getLong("nextLoadTime");
                    }

                    if (!data.isNull("loadSize") && data.get("loadSize") != JSONObject.NULL) {
                        creditsRecordInfo.loadSize = data.getInt("loadSize");
                    }

                    if (!data.isNull("currentTime") && data.get("currentTime") != JSONObject.NULL) {
                        creditsRecordInfo.currentTime = data.getLong("currentTime");
                    }


                    // Groups keep the server's order. A missing groups key leaves the list null,
                    // an empty array gives an empty list, and processRecords stops early in both
                    // cases.
                    if (!data.isNull("groups") && data.get("groups") != JSONObject.NULL) {
                        JSONArray groups = data.getJSONArray("groups");
                        List<CreditsRecordGroup> creditsRecordGroups = new ArrayList<CreditsRecordGroup>();

                        for (int i = 0; i < groups.length(); i++) {

                            JSONObject groupObject = (JSONObject) groups.get(i);
                            CreditsRecordGroup creditsRecordGroup = new CreditsRecordGroup();
                            if (!groupObject.isNull("addTotal") && groupObject.get("addTotal") != JSONObject.NULL) {
                                creditsRecordGroup.addTotal = groupObject.getInt("addTotal");
                            }
                            if (!groupObject.isNull("subTotal") && groupObject.get("subTotal") != JSONObject.NULL) {
                                creditsRecordGroup.subTotal = groupObject.getInt("subTotal");
                            }
                            if (!groupObject.isNull("date") && groupObject.get("date") != JSONObject.NULL) {
                                creditsRecordGroup.date = groupObject.getLong("date");
                            }
                            if (!groupObject.isNull("formatDate") && groupObject.get("formatDate") != JSONObject.NULL) {
                                creditsRecordGroup.formatDate = groupObject.getString("formatDate");
                            }

                            // A group without a list keeps list null. processRecords skips time
                            // formatting for it but still keeps the group and sets its formatDate.
                            if (!groupObject.isNull("list") && groupObject.get("list") != JSONObject.NULL) {

                                JSONArray list = groupObject.getJSONArray("list");

                                List<CreditsRecordItem> creditsRecordItems = new ArrayList<CreditsRecordItem>();
                                for (int j = 0; j < list.length(); j++) {

                                    JSONObject itemObject = (JSONObject) list.get(j);
                                    CreditsRecordItem creditsRecordItem = new CreditsRecordItem();
                                    if (!itemObject.isNull("timestamp") && itemObject.get("timestamp") != JSONObject.NULL) {
                                        creditsRecordItem.timestamp = itemObject.getLong("timestamp");
                                    }
                                    if (!itemObject.isNull("formatTime") && itemObject.get("formatTime") != JSONObject.NULL) {
                                        creditsRecordItem.formatTime = itemObject.getString("formatTime");
                                    }
                                    if (!itemObject.isNull("description") && itemObject.get("description") != JSONObject.NULL) {
                                        creditsRecordItem.description = itemObject.getString("description");
                                    }
                                    if (!itemObject.isNull("amount") && itemObject.get("amount") != JSONObject.NULL) {
                                        creditsRecordItem.amount = itemObject.getInt("amount");
                                    }
                                    if (!itemObject.isNull("type") && itemObject.get("type") != JSONObject.NULL) {
                                        creditsRecordItem.type = itemObject.getString("type");
                                    }

                                    creditsRecordItems.add(creditsRecordItem);
                                }
                                creditsRecordGroup.list = creditsRecordItems;
                            } else {
                                creditsRecordGroup.list = null;
                            }

                            creditsRecordGroups.add(creditsRecordGroup);
                        }
                        creditsRecordInfo.groups = creditsRecordGroups;
                    } else {
                        creditsRecordInfo.groups = null;
                    }

                    creditsRecordResult.data = creditsRecordInfo;

                } else {
                    creditsRecordResult.data = null;

                }
                return creditsRecordResult;
            } catch (JSONException e) {
                Logger2.e("catch exception = " + e.getMessage());
                return null;
            }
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

        /**
         * Returns null; this type is built by parse(String) and completed by processRecords.
         */
        @Override
        public Object parseNetworkResponse(byte[] response) {
            return null;
        }

        /**
         * Mutates the given result in place and returns nothing. It stops with no changes for a
         * null result or for a code other than 10000 or 10203. Past that check it sets firstFlag,
         * then stops again if data is null or CommonUtil.isEmpty reports no groups. Those early
         * returns leave the paging fields as they were, which after parse means groups null and
         * canLoadNext and isLastPage false.
         */
        public static void processRecords(CreditsRecordResult crreditsRecordResult, Context context, int firstRequest) {

            if (crreditsRecordResult == null) {
                return;
            }
            // 只处理结果码10000和10203
            if ((crreditsRecordResult.getResult() != 10000) && (crreditsRecordResult.getResult() != 10203)) {
                return;
            }
            // firstFlag is true only when firstRequest == 1; any other value, such as 0 or 2,
            // gives false.
            crreditsRecordResult.firstFlag=(firstRequest==1)?true:false;
            CreditsRecordInfo creditsRecordInfo = crreditsRecordResult.data;
            if (creditsRecordInfo == null) {
                return;
            }
            List<CreditsRecordGroup> records = creditsRecordInfo.groups;
            if (CommonUtil.isEmpty(records)) {
                return;
            }
            // The earliest time that may still be loaded is one year before the server's
            // currentTime, worked out in the device's default time zone. If createTime is later,
            // createTime is used instead. Example: if one year back gives 500 and createTime is
            // 700, the bound is 700.
            Calendar currentClendar = Calendar.getInstance();
            currentClendar.setTimeInMillis(creditsRecordInfo.currentTime);
            // Calendar.add clamps the day of month, so a currentTime on Feb 29 steps back to Feb
            // 28 of the previous year.
            currentClendar.add(Calendar.YEAR,-1);
            long mostEarliestTime= currentClendar.getTimeInMillis();
            Logger2.d("endTime time = " + DateHelper.formatTime(mostEarliestTime));

            mostEarliestTime= mostEarliestTime>creditsRecordInfo.createTime?mostEarliestTime:creditsRecordInfo.createTime;

            // nextIndex and nextLoadTime are copied as received, with no range checks.
            crreditsRecordResult.nextIndex = creditsRecordInfo.nextIndex;
            crreditsRecordResult.nextLoadTime = creditsRecordInfo.nextLoadTime;

           // Only code 10000 can allow another page; with 10203 canLoadNext is always false.
           // Example: with bound 700, nextLoadTime 650 gives false and nextLoadTime 800 gives
           // true, while nextLoadTime 0 is false whatever the bound.
           crreditsRecordResult.canLoadNext = ((crreditsRecordResult.getResult() == 10000)
                    && (crreditsRecordResult.nextLoadTime > 0)&&( crreditsRecordResult.nextLoadTime >=mostEarliestTime));
            crreditsRecordResult.createTime = creditsRecordInfo.createTime;
            crreditsRecordResult.lastModifyTime = creditsRecordInfo.lastModifyTime;

            Logger2.d("create time = " + DateHelper.formatTime(crreditsRecordResult.createTime));
            Logger2.d("lastModifyTime = " + DateHelper.formatTime(crreditsRecordResult.lastModifyTime));

            // Groups are formatted in place, and formatDate is written for every group even when
            // its list is null or empty.
            for (CreditsRecordGroup record : records) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(record.date);
                // Calendar.MONTH counts from 0, hence the +1. A date in March yields "3" followed
                // by the month suffix resource, and this replaces any formatDate sent in the
                // reply.
                record.formatDate =( calendar.get(Calendar.MONTH) + 1)+context.getResources().getString(CreditResources.string.user_color_month);

                List<CreditsRecordItem> list = record.list;
                if (CommonUtil.isEmpty(list)) {
                    continue;
                }
                // Each item's formatTime is rebuilt from its timestamp, replacing the text sent by
                // the server.
                for (CreditsRecordItem item : list) {
                    item.formatTime = DateHelper.formatTime(item.timestamp);
                }
            }

            // isLastPage is true exactly when canLoadNext is false, so a response that can still
            // load more is not reported as the last page, however few items came back.
            crreditsRecordResult.isLastPage = !crreditsRecordResult.canLoadNext;

            // The result's groups refers to the same list held in data, so a later change made
            // through either one shows in both.
            crreditsRecordResult.groups = records;
        }
    }

}
