/*
 * Starts the two red dot requests and turns their JSON replies into red dot state.
 * requestDiscoveryReddot throttles itself through the shared static lastCheckTime, queues a
 * DiscoveryReddotTask and stores one RedDotData per returned item, saving the shown time in prefs.
 * checkActivityAreaReddot binds the two activity zone child keys to ACTIVITYZONE, then queues a
 * CheckActivityAreaReddotTask whose reply goes to handleActivityAreaResult. Both callbacks swallow
 * parse errors, so a bad reply leaves the earlier state in place.
 */
package com.qq.reader.common.reddot.task;

import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.reddot.RedDotPrefs;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.reddot.model.ReddotResponse;
import com.qq.reader.common.reddot.model.RedDotData;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONObject;

public class ReddotTaskHandler {

    private static String logTag = "ReddotTaskHandle";

    public static void requestDiscoveryReddot(){

        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastCheckTime;
        Log.d(logTag, "currentTime  " + currentTime + " lastCheckTime " + lastCheckTime + " diff " + diff);

        // Requests within one second of the previous one are skipped
        if (diff > 1000) {
            DiscoveryReddotTask task = new DiscoveryReddotTask(new ReaderProtocolTaskListener() {
                @Override
                public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String json, long contentLength) {
                    Log.d(logTag, "DiscoveryReddotTask str " + json);
                    Log.d("DLM_TEST", "请求结果 " + json);

                    try {
                        // A null or unparsable reply throws into the outer catch, and the whole
                        // reply is dropped.
                        ReddotResponse response = GsonUtils.fromJson(json, ReddotResponse.class);

                        if (response.getCode() == 0) {
                            List<ReddotResponse.ReddotResponseItem> data = response.getData();
                            if (data != null && data.size() > 0) {

                                for (ReddotResponse.ReddotResponseItem responseItem : data) {
                                    RedDotData itemData = new RedDotData();
                                    itemData.setKey(responseItem.getId());

                                    try {
                                        // A count that is not a number leaves the count at its
                                        // default, and the item is still stored.
                                        if (responseItem.getCount() != null) {
                                            itemData.setCount(Integer.valueOf(responseItem.getCount()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Every item gets DISCOVERY added through addChildKey before
                                    // it is stored.
                                    itemData.addChildKey("DISCOVERY");

                                    // The default is the current time in seconds, not
                                    // milliseconds; a null or non-numeric server time makes
                                    // Long.valueOf throw, and this default stays.
                                    long time = System.currentTimeMillis() / 1000;
                                    try {
                                        time = Long.valueOf(responseItem.getTime());
                                    } catch (Exception e) {
                                    }

                                    // A status that is null or not an integer throws here into the
                                    // outer catch, which stops this item and every later one in
                                    // the list.
                                    boolean show = (Integer.valueOf(responseItem.getStatus()) == 1);
                                    if (show) {
                                        if (itemData.getKey().equalsIgnoreCase("ACTIVITYZONE")) {
                                            // Stores the time parsed above, which is the server
                                            // time when present.
                                            RedDotPrefs.setActivityZoneTime(time);
                                            Log.d("DLM_TEST", itemData.getKey() + "设置请求时间： " + itemData.getTime());
                                        } else if (itemData.getKey().equalsIgnoreCase("TODAYMISSION")) {
                                            RedDotPrefs.setTodayTaskTime(time);
                                            Log.d("DLM_TEST", itemData.getKey() + "设置请求时间 " + itemData.getTime());
                                        }
                                    }
                                    // The time is set whether or not the item is shown, so hidden
                                    // items also carry it.
                                    itemData.setTime(time);

                                    // Both branches store the item through updateRedDot; only the
                                    // visible flag differs.
                                    if(show) {
                                        itemData.setVisible(true);
                                        RedDotManager.getInstance().updateRedDot(responseItem.getId(), itemData);
                                    }else {
                                        itemData.setVisible(false);
                                        RedDotManager.getInstance().updateRedDot(responseItem.getId(), itemData);
                                    }
                                }


                            }
                        } else {
                            Log.e(logTag, "code != 0 " + response.getCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                    Log.d(logTag, "DiscoveryReddotTask onConnectionError ");
                }
            });

            ReaderTaskManager.getInstance().addTask(task);

            // lastCheckTime moves only when a task is queued. Skipped calls do not extend the
            // window, and the initial 0 lets the first call through.
            lastCheckTime = currentTime;
        }
    }

    public static long lastCheckTime = 0;

    public static void checkActivityAreaReddot() {
        // Both child keys are bound on every call, before the task is built and queued.
        RedDotManager.getInstance().bindParent("activityZoneNewest", "ACTIVITYZONE");
        RedDotManager.getInstance().bindParent("activityZoneNewUser", "ACTIVITYZONE");
        Log.d(logTag, "checkActivityAreaReddot");
        CheckActivityAreaReddotTask task = new CheckActivityAreaReddotTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                handleActivityAreaResult(response);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {

            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    public static void handleActivityAreaResult(String response) {
        try {
            Log.d("reddot", "checkActivityAreaReddot str=" + response);
            // optBoolean and optLong give false and 0 for missing fields. A missing posMap leaves
            // posMapJs null, so the optInt call below throws and the catch drops the rest.
            JSONObject json = new JSONObject(response);
            boolean newUser = json.optBoolean("newUser");
            // The new-user flag is saved before positions are read, so it is kept even when posMap
            // is missing.
            CommonConfig.setIsNewUser(newUser);
            long serverTime = json.optLong("now");
            JSONObject posMapJs = json.optJSONObject("posMap");
            // A missing position reads as 0 and hides its dot. Any value other than 1, 0 or -1
            // leaves that dot untouched.
            int newest = posMapJs.optInt("103759");
            int newuser = posMapJs.optInt("103761");
            // For example, newest 1 and newuser 0 shows the newest dot and hides the new-user dot,
            // and ACTIVITYZONE itself is left unchanged.
            if (newest == 1) {
                RedDotManager.getInstance().setRedDot("activityZoneNewest", "ACTIVITYZONE", true, serverTime);
            } else if (newest == -1 || newest == 0) {
                RedDotManager.getInstance().setRedDot("activityZoneNewest", "ACTIVITYZONE", false, serverTime);
            }

            if (newuser == 1) {
                RedDotManager.getInstance().setRedDot("activityZoneNewUser", "ACTIVITYZONE", true, serverTime);
            } else if (newuser == -1 || newuser == 0) {
                RedDotManager.getInstance().setRedDot("activityZoneNewUser", "ACTIVITYZONE", false, serverTime);
            }
            // The parent dot is cleared only when neither position is shown
            if ((newest == -1 || newest == 0) && (newuser == -1 || newuser == 0)) {
                RedDotManager.getInstance().setRedDot("ACTIVITYZONE", null, false, serverTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
