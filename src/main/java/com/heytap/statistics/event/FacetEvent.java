package com.heytap.statistics.event;

import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.dao.StatKeep;

import java.util.HashMap;
import java.util.Map;

/**
 * A Facet event represents a record of user behavior. While a music player
 * application is running, Facet event can record the play, pause, prev
 * and next events.
 */

@StatKeep
public class FacetEvent extends BaseEvent {

    /** Maximum size of the event extra data.*/
    public final int MAX_EXTRA_DATA_SIZE = 10;

    /**
     * Creates a facet event with an empty extra map.
     */
    public FacetEvent(String category,String name,int count,long duration) {
        super(category,name,count,duration);
        // Starts with a fresh map so the add, put, get, remove, clear and size calls have a
        // non-null map.
        this.extra = new HashMap<String,String>();
        ensureAddDcsMsgId();
    }

    /**
     * The category of facet event.
     *
     * @param category
     *            {@link String} The category of the facet event.
     * @param name
     *            {@link String} The name of the event.
     */
    public FacetEvent(String category, String name) {
        // Defaults count to 1 and duration to 0.
        this(category,name, 1);
    }

    /**
     * The category of facet event.
     * @param category
     *            {@link String} The category of the facet event.
     *@param name
     *            {@link String} The name of the event.
     * @param count
     *            the value of {@link FacetEvent#count}.
     */
    public FacetEvent(String category,String name, int count) {
        this(category,name, count, 0L);
    }

    /**@link NearMeStatistics#onBaseEvent(Context, BaseEvent) context
     * @param category
     * @param name
     * @param extra
     */
    public static void fire(Context context,String category,String name, Map<String, String> extra) {
        // Each static fire builds a new event and swaps in the caller's map when it is non-null; a
        // null map keeps the constructor's map.
        FacetEvent event = new FacetEvent(category, name);
        event.setExtra(extra);
        NearMeStatistics.onBaseEvent(context,event);
    }

    /**@link NearMeStatistics#onBaseEvent(Context, BaseEvent) context
     * @param category
     * @param name
     * @param count
     * @param extra
     */
    public static void fire(Context context,String category,String name, int count,Map<String, String> extra) {
        FacetEvent event = new FacetEvent(category, name,count);
        event.setExtra(extra);
        NearMeStatistics.onBaseEvent(context,event);
    }

    /**@link NearMeStatistics#onBaseEvent(Context, BaseEvent) context
     * @param category
     * @param name
     * @param count
     * @param duration
     * @param extra
     */
    public static void fire(Context context,String category,String name, int count,long duration, Map<String, String> extra) {
        FacetEvent event = new FacetEvent(category, name,count,duration);
        event.setExtra(extra);
        NearMeStatistics.onBaseEvent(context,event);
    }

    /**clear extra
     */
    public void clear() {
        // Also removes the dcsMsgId entry; setExtra or the constructor is what adds it.
        extra.clear();
    }

    /**add extra
     * @param key {@link String} The key of the <key, value> pair
     * @param value {@link String} The value of the <key, value> pair
     */
    public void add(String key, String value) {
        // Unlike put, keeps an existing value for the key.
        if (!extra.containsKey(key)) {
            extra.put(key,value);
        }
    }

    /**put extra
     * @param key {@link String} The key of the <key, value> pair
     * @param value {@link String} The value of the <key, value> pair
     */
    public void put(String key, String value){
        extra.put(key,value);
    }

    /**get extra
     * @param key {@link String} The key of the <key, value> pair
     * @return  value
     */
    public String get(String key){
        // Casts to String, so a map set with non-String values can throw ClassCastException here.
        return (String) extra.get(key);
    }

    /**remove extra
     * @param key {@link String} The key of the <key, value> pair
     * @return the removed value
     */
    public String remove(String key){
        return (String) extra.remove(key);
    }

    /**get extra size
     * @return #extra size
     */
    public int size() {
        return extra.size();
    }

    /**
     * Verify the validation of data.
     *
     * @return "true" if valid, otherwise an error message.
     */
    @Override
    public String isValidData() {
        if (name == null || category == null || extra == null){
            return "name,category or extra is null!";
        }
        return "true";
    }

    /**get Extra
     * @return extra
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    /**set Extra
     * @param extra
     */
    public void setExtra(Map<String,String> extra) {
        // A null map is ignored so the event keeps its current map and stays valid.
        if(extra!=null){
            this.extra = extra;
            ensureAddDcsMsgId();
        }
    }
}
