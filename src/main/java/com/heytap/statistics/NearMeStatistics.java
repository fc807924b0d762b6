package com.heytap.statistics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.heytap.statistics.event.BaseEvent;
import com.heytap.statistics.event.CustomEvent;
import com.heytap.statistics.event.FacetEvent;
import com.heytap.statistics.event.GeneralEvent;
import com.oppo.statistics.agent.OnBaseEventAgent;
import com.oppo.statistics.upload.UploadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics SDK's entry: events and page visits are recorded by the agents of
 * com.oppo.statistics (RecordThread, database) and uploaded by its UploadManager; at start it
 * follows the activities (LifeCallBack) and records crashes (StatExceptionHandler).
 */
public class NearMeStatistics {

    private static final String TAG = "NearMeStatistics";

    private static volatile Context sAppContext;
    private static final ClientPageVisit sPageVisit = new ClientPageVisit();

    public static void initStatistics(Context context) {
        if (context == null) {
            Log.e(TAG, "initStatistics() called without context.");
            return;
        }
        synchronized (NearMeStatistics.class) {
            if (sAppContext != null) {
                return;
            }
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (sAppContext instanceof Application) {
            ((Application) sAppContext).registerActivityLifecycleCallbacks(LifeCallBack.getInstance());
        }
        StatExceptionHandler.getInstance(sAppContext).startTraceError();
    }

    /** Records one event of the given system (app) id, category and event id with its extra values. */
    public static void onCommon(Context context, int appId, String categoryId, String eventId, Map<String, String> map) {
        Context ctx = context != null ? context.getApplicationContext() : sAppContext;
        if (ctx == null) {
            Log.e(TAG, "onCommon() called without context.");
            return;
        }
        Map<String, String> values = map == null ? new HashMap<String, String>() : new HashMap<>(map);
        values.put("systemId", String.valueOf(appId));
        OnBaseEventAgent.onCustomEvent(ctx, categoryId, eventId, 1, 0, values);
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

    public static void onResume(Context context) {
        sPageVisit.onResume(context);
    }

    public static void onPause(Context context) {
        sPageVisit.onPause(context);
    }

    /** Uploads every kind of record now (the app went to the background). */
    public static void startUpload(Context context) {
        if (context != null) {
            UploadManager.uploadAllRecordNow(context.getApplicationContext());
        }
    }
}
