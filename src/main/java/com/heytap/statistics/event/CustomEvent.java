package com.heytap.statistics.event;

import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.dao.StatKeep;

import java.util.Map;

/**
 * A Custom event represents a record of user behavior with extra data.
 */
@StatKeep
public class CustomEvent extends BaseEvent {

    /**
     * Defaults count to 1 and duration to 0.
     */
    public CustomEvent(String category,String name, Map<String,String> extra) {
        this(category,name, 1, extra);
    }

    public CustomEvent(String category,String name, int value, Map<String,String> extra) {
        this(category,name, value, 0L, extra);
    }

    /**
     * Adds the message id straight away, so the caller's map gains a dcsMsgId entry; a null map
     * gets none.
     */
    public CustomEvent(String category,String name, int count,long duration, Map<String,String> extra) {
        super(category,name,count,duration);
        this.extra = extra;
        ensureAddDcsMsgId();

    }

    /**@link NearMeStatistics#onBaseEvent(Context, BaseEvent)
     * @param context
     * @param category
     * @param name
     * @param extra
     */
    public void fire(Context context, String category, String name, Map<String, String> extra) {
        // These fire overloads ignore this instance's fields and send a new event built from the
        // arguments.
        NearMeStatistics.onBaseEvent(context, new CustomEvent(category, name, extra));
    }

    /**@link NearMeStatistics#onBaseEvent(Context, BaseEvent)
     * @param context
     * @param category
     * @param name
     * @param count
     * @param extra
     */
    public void fire(Context context, String category, String name, int count, Map<String, String> extra) {
        NearMeStatistics.onBaseEvent(context, new CustomEvent(category, name, count, extra));
    }

    /**@link NearMeStatistics#onBaseEvent(Context, BaseEvent)
     * @param context
     * @param category
     * @param name
     * @param count
     * @param duration
     * @param extra
     */
    public void fire(Context context, String category, String name, int count, long duration, Map<String, String> extra) {
        NearMeStatistics.onBaseEvent(context, new CustomEvent(category, name, count, duration, extra));
    }

    /**
     * Verify the validation of data.
     * @return "true" if valid, otherwise an error message.
     */
    @Override
    public String isValidData() {
        // Unlike the base class, a null extra also makes a custom event invalid.
        if (name == null || category == null || extra == null){
            return "name,category or extra is null!";
        }
        return "true";
    }

    /** get extra data of event
     * @return extra
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    /**set Extra
     * @param extra
     */
    public void setExtra(Map<String,Object> extra) {
        // Accepts null, which afterwards makes isValidData fail; a non-null map receives a
        // dcsMsgId entry.
        this.extra = extra;
        ensureAddDcsMsgId();
    }

}
