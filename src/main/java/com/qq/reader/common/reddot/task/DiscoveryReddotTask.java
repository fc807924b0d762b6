/*
 * Builds the POST body for the discovery endpoint, reporting for each of two red dot types the
 * last time the client knows of so the server can say which dots to show. The constructor sets the
 * URL and calls buildPostData once, so the body reflects red dot and prefs state at construction
 * time. ReddotTaskHandler creates the task and parses its reply.
 */
package com.qq.reader.common.reddot.task;

import com.qq.reader.common.reddot.RedDotPrefs;
import com.qq.reader.common.reddot.model.RedDotData;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryReddotTask extends ReaderProtocolJSONTask {

    public DiscoveryReddotTask(ReaderProtocolTaskListener objListener) {
        super(objListener);
        mUrl = ServerUrls.discoveryUrl;
        buildPostData();
    }

    private void buildPostData() {

        // Only these two types are sent, each as one element of the param array.
        String[] keys = new String[]{"ACTIVITYZONE", "TODAYMISSION"};
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceModel", CommonUtility.getDeviceModel());
            JSONArray jsonArray = new JSONArray();
            for (String key : keys) {
                RedDotData redDotData = RedDotManager.getInstance().getRedDot(key, false);
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("type", key);
                // Falls back to "0" when the dot is missing or its time is not positive, so a
                // stored time of -1 is sent as "0".
                String requestTime = "0";
                if (redDotData != null) {
                    Log.d("DLM_TEST", key + "-lastTime: " + redDotData.getTime());
                    if (redDotData.getTime() > 0) {
                        requestTime = String.valueOf(redDotData.getTime());
                    }
                } else {
                    Log.d("DiscoveryReddotTask", "error node == null key = " + key);
                }

                // While a dot has not been clicked, its pref time replaces the red dot time;
                // ReddotTaskHandler saves that pref time whenever the server says the dot is
                // shown.
                if (key.equals("ACTIVITYZONE")
                        && !RedDotPrefs.isActivityZoneClicked()) {
                    requestTime = String.valueOf(RedDotPrefs.getActivityZoneTime());
                }
                if (key.equals("TODAYMISSION")
                        && !RedDotPrefs.isTodayTaskClicked()) {
                    requestTime = String.valueOf(RedDotPrefs.getTodayTaskTime());
                }

                // The same value is sent under both lastTime and requestTime.
                jsonParam.put("lastTime", requestTime);
                jsonParam.put("requestTime", requestTime);

                jsonArray.put(jsonParam);
            }
            jsonObject.put("param", jsonArray);
            Log.d("DLM_TEST", "请求参数 " + jsonObject);
        } catch (Exception e) {
            // A JSON failure is only printed, and mRequest then holds whatever fields were added
            // before it.
            e.printStackTrace();
        }

        mRequest = jsonObject.toString();
        Log.d("DiscoveryReddotTask", "mRequest " + mRequest);
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
