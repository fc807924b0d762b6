package com.heytap.statistics.event;

import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.dao.StatKeep;

/**
 * A general event represents a record of user behavior. You can use the class
 * to record the common event of app.
 */

@Deprecated
@StatKeep
public class GeneralEvent extends BaseEvent {
    /**
     *
     * @param category String The category of the event.
     * @param name String The name of the event.
     */
    public GeneralEvent(String category,String name) {
        super(category,name);
    }

    /**
     * The category of general event.
     *
     * @param category {@link String} The category of the event.
     * @param name {@link String} The name of the event.
     * @param count the value of {@link GeneralEvent#count}.
     */
    public GeneralEvent(String category,String name,int count) {
        super(category,name,count);
    }

    /**
     * The category of general event.
     *
     * @param category {@link String} The category of the event.
     * @param name {@link String} The name of the event.
     * @param count the value of {@link GeneralEvent#count}.
     * @param duration
     */
    public GeneralEvent(String category,String name, int count,long duration) {
        super(category,name,count,duration);
    }

    /**@link NearMeStatistics#onBaseEvent(Context, BaseEvent)
     * @param context {@link Context}
     * @param category
     * @param eventName The name of the event.
     */
    public static void fire(Context context, String category, String eventName) {
        // Static helpers build and send a fresh event in one call.
        NearMeStatistics.onBaseEvent(context,new GeneralEvent(category,eventName));
    }

    public static void fire(Context context, String category, String eventName, int count) {
        NearMeStatistics.onBaseEvent(context,new GeneralEvent(category, eventName, count));
    }

    public static void fire(Context context, String category, String eventName, int count, long duration) {
        NearMeStatistics.onBaseEvent(context,new GeneralEvent(category, eventName, count, duration));
    }
}
