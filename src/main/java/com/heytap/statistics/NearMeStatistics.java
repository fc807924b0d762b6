package com.heytap.statistics;

import android.content.Context;
import android.util.Log;

import com.heytap.statistics.event.BaseEvent;
import com.heytap.statistics.event.CustomEvent;
import com.heytap.statistics.event.FacetEvent;
import com.heytap.statistics.event.GeneralEvent;
import com.oppo.statistics.agent.OnBaseEventAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The statistics SDK's entry: events are recorded, one JSON line each, in a local file
 * (files/statistics/events.log); when that file passes MAX_FILE_SIZE it is kept as events.log.old
 * and a new one begins.
 */
public class NearMeStatistics {

    private static final String TAG = "NearMeStatistics";
    private static final String DIR = "statistics";
    private static final String FILE = "events.log";
    private static final long MAX_FILE_SIZE = 512 * 1024;

    private static final ExecutorService sRecordExecutor = Executors.newSingleThreadExecutor();
    private static volatile Context sAppContext;

    public static void initStatistics(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Records one event of the given app id, category and event id with its extra values. */
    public static void onCommon(Context context, int appId, String categoryId, String eventId, Map<String, String> map) {
        final Context ctx = context != null ? context.getApplicationContext() : sAppContext;
        if (ctx == null) {
            Log.e(TAG, "onCommon() called without context.");
            return;
        }
        final JSONObject event = new JSONObject();
        try {
            event.put("time", System.currentTimeMillis());
            event.put("appId", appId);
            event.put("category", categoryId);
            event.put("event", eventId);
            if (map != null) {
                event.put("extra", new JSONObject(map));
            }
        } catch (JSONException e) {
            Log.e(TAG, "onCommon", e);
            return;
        }
        sRecordExecutor.execute(new Runnable() {
            @Override
            public void run() {
                record(ctx, event.toString());
            }
        });
    }

    /** Records an event object by its kind: custom and facet events as "ekv", general ones as "event". */
    public static void onBaseEvent(Context context, BaseEvent event) {
        if (context == null || event == null) {
            Log.e(TAG, "onBaseEvent() called without context or event.");
            return;
        }
        if (event instanceof CustomEvent) {
            OnBaseEventAgent.onBaseEvent(context, (CustomEvent) event);
        } else if (event instanceof FacetEvent) {
            OnBaseEventAgent.onBaseEvent(context, (FacetEvent) event);
        } else if (event instanceof GeneralEvent) {
            OnBaseEventAgent.onBaseEvent(context, (GeneralEvent) event);
        }
    }

    private static void record(Context context, String line) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "can't create " + dir);
            return;
        }
        File file = new File(dir, FILE);
        if (file.length() > MAX_FILE_SIZE) {
            File old = new File(dir, FILE + ".old");
            old.delete();
            file.renameTo(old);
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            Log.e(TAG, "record", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
