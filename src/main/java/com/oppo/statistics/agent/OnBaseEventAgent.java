/*
 * Turns event calls into JSON records and queues them on RecordThread as BaseEventBean objects.
 * Each record is tagged "event" for general events or "ekv" for custom, facet and key-value
 * events, and carries the wall-clock time at which it was queued. The onBaseEvent overloads check
 * an event's validity flag and pass its fields on. The onX methods stamp a formatted time, and the
 * record methods build the JSON through JsonProvider. Timed events take two calls: a start call
 * stores a timestamp, or a whole JSON object for key-value events, in PreferenceHandler. The
 * matching end call reads it back, computes the duration and clears it.
 */
package com.oppo.statistics.agent;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.data.BaseEventBean;
import com.heytap.statistics.event.CustomEvent;
import com.heytap.statistics.event.FacetEvent;
import com.heytap.statistics.event.GeneralEvent;
import com.oppo.statistics.provider.JsonProvider;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.upload.thread.RecordThread;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.TimeInfoUtil;

import java.util.Map;

import org.json.JSONObject;

public class OnBaseEventAgent {
    public static void onBaseEvent(Context context, CustomEvent event) {
        // Validity is a string compared to "true" ignoring case, so any other value, including
        // null, drops the event; the event is only logged, and only in debug mode.
        if ("true".equalsIgnoreCase(event.isValidData())) {
            onCustomEvent(context, event.getCategory(), event.getName(), event.getCount(), event.getDuration(),
                    event.getExtra());
        } else if (LogUtil.getDebug()) {
            LogUtil.d("com.android.statistics", "Invalid event data--" + event.isValidData());
        }
    }

    public static void onBaseEvent(Context context, FacetEvent event) {
        if ("true".equalsIgnoreCase(event.isValidData())) {
            onFacetEvent(context, event.getCategory(), event.getName(), event.getCount(), event.getDuration(),
                    event.getExtra());
        } else if (LogUtil.getDebug()) {
            LogUtil.d("com.android.statistics", "Invalid event data--" + event.isValidData());
        }
    }


    public static void onBaseEvent(Context context, GeneralEvent event) {
        if ("true".equalsIgnoreCase(event.isValidData())) {
            // General events carry no extra map, so only count and duration are passed on.
            onGeneralEvent(context, event.getCategory(), event.getName(), event.getCount(), event.getDuration());
        } else if (LogUtil.getDebug()) {
            LogUtil.d("com.android.statistics", "Invalid event data--" + event.isValidData());
        }
    }

    public static void onGeneralEvent(Context context, String category, String name, int count, long duration) {
        String time = TimeInfoUtil.getFormatTime();
        recordGeneralEvent(context, category, name, count, time, duration);
    }

    public static void onFacetEvent(Context context, String category, String name, int count, long duration,
                                    Map<String, String> value) {
        String time = TimeInfoUtil.getFormatTime();
        recordBaseEvent(context, category, name, value, time, duration);
    }

    public static void onCustomEvent(Context context, String category, String name, int count, long duration, Map<String, String> value) {
        String time = TimeInfoUtil.getFormatTime();
        recordBaseEvent(context, category, name, value, time, duration);
    }

    /**
     * 普通事件，如果需要统计时长
     */
    public static void onBaseEventStart(Context context, String category, String name) {
        // This start time is what recordEventEnd later reads back and subtracts from the end time.
        long time = TimeInfoUtil.getCurrentTime();
        PreferenceHandler.setEventStart(context, category, name, time);
    }

    /**
     * KV事件，如果需要统计时长
     */
    public static void onBaseEventStart(Context context, String category, Map<String, String> value, String uniqueId) {
        long timeStamp = TimeInfoUtil.getCurrentTime();
        String time = TimeInfoUtil.getFormatTime(timeStamp);

        // The whole record is built and stored at start time. recordBaseEventEnd later reads its
        // "duration" value as the start timestamp, then overwrites that value with the elapsed
        // time.
        JSONObject object = JsonProvider.getKVEventObject(context, category, value, time, timeStamp);
        PreferenceHandler.setKVEventStart(context, category, object.toString(), uniqueId);
    }


    /**
     * KV事件，结束时长统计
     */
    public static void onBaseEventEnd(Context context, String category, String name) {
        long currentTime = TimeInfoUtil.getCurrentTime();
        recordBaseEventEnd(context, category, name, currentTime);
    }

    /**
     * 普通事件
     */
    public static void recordGeneralEvent(Context context, String category, String name, int count, String time, long duration) {
        addEventTask(context, "event", JsonProvider.getEventObject(context, category, name, count, time, duration));
    }

    /**
     * 普通事件，结束时长统计
     */
    public static void recordEventEnd(Context context, String category, String name, long startElapsedRealtime) {
        try {
            // The last argument is used as the end time, so the duration is end minus stored
            // start: a start of 1,000 and an end of 3,500 give 2,500 ms, recorded with count 1.
            long eventStart = PreferenceHandler.getEventStart(context, category, name);
            String time = TimeInfoUtil.getFormatTime(eventStart);
            long duration = startElapsedRealtime - eventStart;
            // durations over seven days or negative are discarded
            if (duration > 604800000L || duration < 0) {
                // The stored start is reset to 0 in both branches, so each start is used by at
                // most one end call.
                PreferenceHandler.setEventStart(context, category, name, 0L);
            } else {

                addEventTask(context, "event", JsonProvider.getEventObject(context, category, name, 1, time, duration));
                PreferenceHandler.setEventStart(context, category, name, 0L);
            }
        } catch (Exception e) {
            // Any storage or JSON failure is logged and swallowed, so callers never see an
            // exception.
            LogUtil.e("com.android.statistics", e);
        }

    }

    public static void recordBaseEvent(Context context, String category, String name, Map<String, String> value, String time, long duration) {
        addEventTask(context, "ekv", JsonProvider.getBaseEventObject(context, category, name, value, time, duration));
    }

    public static void recordBaseEventEnd(Context context, String category, String name, long startElapsedRealtime) {
        try {
            String kvEventStart = PreferenceHandler.getKVEventStart(context, category, name);
            // An empty value means no pending start, either because none was set or because an
            // earlier end cleared it, so nothing is recorded.
            if (!TextUtils.isEmpty(kvEventStart)) {
                JSONObject jsonObject = new JSONObject(kvEventStart);
                long timeStamp = jsonObject.getLong("duration");

                long duration = startElapsedRealtime - timeStamp;
                // durations over seven days or negative are discarded
                if (duration > 604800000L || duration < 0) {
                    // The empty string clears the pending start. The fourth argument is the key
                    // here, matching the uniqueId slot of the start call.
                    PreferenceHandler.setKVEventStart(context, category, "", name);
                } else {
                    jsonObject.put("duration", duration);
                    addEventTask(context, "ekv", jsonObject);
                    PreferenceHandler.setKVEventStart(context, category, "", name);
                }
            }
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        }
    }

    private static void addEventTask(Context context, String type, JSONObject object) {
        // The queue time comes from System.currentTimeMillis and is separate from the event's own
        // formatted time.
        long currentTime = System.currentTimeMillis();
        RecordThread.addTask(context, new BaseEventBean(type, object, currentTime));
    }

}
