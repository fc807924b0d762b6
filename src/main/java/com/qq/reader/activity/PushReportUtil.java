/*
 * Collects push-survey records as JSON-array strings in AppSettings, with one array for each of
 * three steps, and flushes them later. reportSurveyStepN turns a push message's qurl query
 * parameters into a record and appends it to that step's array. reportPendingPush sends each
 * non-empty array both to a queued PushReportTask and as per-record user actions, then resets it
 * to "[]". appendAppNotifyFlag separately rewrites a message's qurl.
 */
package com.qq.reader.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.core.readertask.ReaderTaskManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushReportUtil {
    public static void reportPendingPush() {
        String recordsA = AppSettings.getSurveyStep0Records();
        // Arrays that are empty or exactly "[]" are skipped. The reset happens as soon as the task
        // is queued, not after it completes.
        if (!(TextUtils.isEmpty(recordsA) || recordsA.equals("[]"))) {
            submitPushReport(recordsA);
            reportPushEvents(recordsA);
            AppSettings.setSurveyStep0Records("[]");
        }
        String recordsB = AppSettings.getSurveyStep1Records();
        if (!(TextUtils.isEmpty(recordsB) || recordsB.equals("[]"))) {
            submitPushReport(recordsB);
            reportPushEvents(recordsB);
            AppSettings.setSurveyStep1Records("[]");
        }
        String recordsC = AppSettings.getSurveyStep2Records();
        if (!(TextUtils.isEmpty(recordsC) || recordsC.equals("[]"))) {
            submitPushReport(recordsC);
            reportPushEvents(recordsC);
            AppSettings.setSurveyStep2Records("[]");
        }
    }

    private static void reportPushEvents(String records) {
        try {
            JSONArray array = new JSONArray(records);
            // One map is reused for every record; each iteration overwrites the same keys before
            // the event is sent.
            HashMap<String, String> params = new HashMap<>();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                // A non-object element throws ClassCastException, which the catch below logs. That
                // stops the remaining records, while earlier records stay reported.
                JSONObject obj = (JSONObject) array.opt(i);
                String key = obj.optString("key");
                String push_id = obj.optString("push_id");
                String from = obj.optString("from");
                String version = obj.optString("");
                String channel = obj.optString("");
                String did = obj.optString("did");
                params.put("push_id", push_id);
                params.put("from", from);
                params.put("", version);
                params.put("", channel);
                params.put("did", did);
                // The event name is the record's own key, such as "h5_push_survey_step_1_0" for
                // step 0.
                UserActionReporter.onUserAction(key, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void submitPushReport(String records) {
        PushReportTask task = new PushReportTask(records);
        ReaderTaskManager.getInstance().addTask(task);
    }

    public static void reportSurveyStep0(String msg) {
        // Only messages that contain "http" are recorded; anything else leaves the stored array
        // unchanged.
        if (!TextUtils.isEmpty(msg) && msg.contains("http")) {
            AppSettings.setSurveyStep0Records(appendToRecords(AppSettings.getSurveyStep0Records(), buildPushRecord("h5_push_survey_step_1_0", msg)));
        }
    }

    public static void reportSurveyStep1(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.contains("http")) {
            AppSettings.setSurveyStep1Records(appendToRecords(AppSettings.getSurveyStep1Records(), buildPushRecord("h5_push_survey_step_1_1", msg)));
        }
    }

    public static void reportSurveyStep2(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.contains("http")) {
            AppSettings.setSurveyStep2Records(appendToRecords(AppSettings.getSurveyStep2Records(), buildPushRecord("h5_push_survey_step_1_2", msg)));
        }
    }

    /**
     * Returns the array with the record appended. If either string fails to parse, it returns an
     * empty string, and callers store that in place of the existing records.
     */
    public static String appendToRecords(String records, String record) {
        try {
            JSONArray array = new JSONArray(records);
            array.put(new JSONObject(record));
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each value is a query parameter of the message's qurl; absent parameters come back null, and
     * JSONObject.put with null omits the key. For example, qurl "x?push_id=7&from=nb" gives key,
     * push_id "7" and from "nb". A message that is not JSON yields only the key.
     */
    public static String buildPushRecord(String key, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("key", key);
            JSONObject jsonObject = new JSONObject(msg);
            String push_id = Uri.parse(jsonObject.optString("qurl")).getQueryParameter("push_id");
            String from = Uri.parse(jsonObject.optString("qurl")).getQueryParameter("from");
            String version = Uri.parse(jsonObject.optString("qurl")).getQueryParameter("");
            String channel = Uri.parse(jsonObject.optString("qurl")).getQueryParameter("");
            String appeDid = Uri.parse(jsonObject.optString("qurl")).getQueryParameter("did");
            obj.put("push_id", push_id);
            obj.put("from", from);
            obj.put("", version);
            obj.put("", channel);
            obj.put("did", appeDid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String appendAppNotifyFlag(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            String qurl = json.optString("qurl");
            // Only https qurls that contain "from=nb" are changed. Any other message, or one that
            // fails to parse, is returned unchanged.
            if (TextUtils.isEmpty(qurl) || !qurl.contains("https://")) {
                return msg;
            }
            if (!qurl.contains("from=nb") || !qurl.contains("")) {
                return msg;
            }
            // Appends with "&", so the qurl is expected to already contain a query string.
            qurl = qurl + "&flag=appnotify";
            json.put("qurl", qurl);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return msg;
        }
    }
}
