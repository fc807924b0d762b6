package com.heytap.statistics.event;

import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.dao.StatKeep;

import java.util.Map;
import java.util.UUID;

/**
 * Base class for facet or general event or custom event.
 *
 */

@StatKeep
public abstract class BaseEvent {
    /**
     * Used only as the field initialiser for category; every shown constructor overwrites it, so a
     * null category argument stays null.
     */
    private static final String DEFAULT_CATEGORY = "default";

	/**
	 * Default count: 1
	 */
    public static final int DEFAULT_COUNT = 1;

    /**
     * Default duration: 0
     */
    public static final int DEFAULT_DURATION = 0;

    /** Seconds per day, the upper bound of a measured duration. */
    private static final long TIME_SECONDS_PER_DAY = 86400L;

    /**
     * name of event
     */
    protected String name;

    /**
     * category of event
     */
    protected String category = DEFAULT_CATEGORY;

    /**
     * The interval for each event occurrence that can not exceed {@link BaseEvent#TIME_SECONDS_PER_DAY}
     */
    protected long duration =  DEFAULT_DURATION;

    /** extra data of event*/
    protected Map extra = null;

    /**
     * Key under which each event's extra map carries a random UUID string, added at most once per
     * map.
     */
    private static final String KEY_DCS_MSG_ID = "dcsMsgId";
    /**
     * appId of event.
     */
    private int mAppId = Integer.MAX_VALUE;

    protected int count = DEFAULT_COUNT;

    public BaseEvent(String category,String name){
        this.name = name;
        this.category = category;
    }

    public BaseEvent(String category,String name,int count){
        this.name = name;
        this.category = category;
        this.count = count;
    }

    public BaseEvent(String category,String name,int count,long duration){
        this.name = name;
        this.category = category;
        this.count = count;
        this.duration = duration;
    }

    /**
     * @link NearMeStatistics#onBaseEvent(Context, BaseEvent)
     * @param context {@link Context}
     */
    public void fire(Context context) {
        NearMeStatistics.onBaseEvent(context, this);
    }

    /**
     * Start to count duration time.
     */
    public void start() {
        // Stores the negated start time in whole seconds so end() can add the end time and leave
        // the elapsed seconds, e.g. -1000 + 1065 = 65.
        duration = -(System.currentTimeMillis() / 1000);
    }

    /**
     * End to count duration time.
     */
    public void end() {
        // Only meaningful after start(); without it this adds the current epoch seconds to
        // whatever duration held.
        duration += System.currentTimeMillis() / 1000;

        // A negative result (clock moved back) or one above a day (86400 s) is discarded as 0
        // rather than reported.
        if ((duration < 0) || (duration > TIME_SECONDS_PER_DAY)) {
            duration = 0;
        }
    }

    /**
     * Verify the validation of data.
     * @return "true" if valid, otherwise an error message.
     */
    public String isValidData() {
        // Returns a string rather than a boolean; callers must compare against "true".
        if (name == null || category == null){
            return "name or category is null!";
        }
        return "true";
    }

    /**
     * getCategory.
     * @return {@link String}
     */
    public String getCategory() {
        return category;
    }

    /**set category
     * @param category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**getName
     * @return the name of the event.
     */
    public String getName() {
        return name;
    }

    /**setName
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**getCount
     * @return The number of occurrences of the event
     */
    public int getCount() {
        return count;
    }

    /**
     * set count
     * @param count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /** getDuration
     * @return #duration
     */
    public long getDuration() {
        return this.duration;
    }

    /**
     * set duration
     * @param duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    /**
     * save dcsMsgId info for dcs msg id
     */
    protected void ensureAddDcsMsgId() {
        // Skipped when extra is null, and an existing id is kept so repeated calls do not replace
        // it.
        if (extra != null && !extra.containsKey(KEY_DCS_MSG_ID)) {
            extra.put(KEY_DCS_MSG_ID, String.valueOf(UUID.randomUUID()));
        }
    }
}
