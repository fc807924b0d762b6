/*
 * Like AppStartBean, it records an ssoid and a time as strings, plus an int appId, and uses data
 * type 7.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

public class SpecialAppStartBean implements StatisticBean {

    private String ssoid = "0";

    private String time = "0";

    private int appId = 0;

    /**
     * This is the only constructor, so every instance needs all three values up front; it
     * overwrites the field defaults.
     */
    public SpecialAppStartBean(String ssoid, String time, int appId) {
        this.ssoid = ssoid;
        this.time = time;
        this.appId = appId;
    }

    public String getSsoid() {
        return ssoid;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    @Override
    public int getDataType() {
        return 7;
    }

    /**
     * Reads appId, ssoid and time from the special_app_start_ columns of the current row and
     * always returns a new bean; the cursor must be non-null and on a row.
     */
    public static SpecialAppStartBean switchCursor2Bean(Cursor cursor) {
        int appId = cursor.getInt(cursor.getColumnIndex("special_app_start_appId"));
        String ssoid = cursor
                .getString(cursor.getColumnIndex("special_app_start_ssoid"));
        String time = cursor.getString(cursor.getColumnIndex("special_app_start_time"));
        return new SpecialAppStartBean(ssoid, time, appId);
    }

}
