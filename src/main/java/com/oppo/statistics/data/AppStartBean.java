/*
 * Records one app start as an ssoid string and a time string, both "0" until set, and can rebuild
 * itself from a cursor row; its data type code is 1.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

/**
 * Startup info of app
 */
public class AppStartBean implements StatisticBean {

    private String ssoid = "0";

    private String time = "0";

    public AppStartBean() {

    }

    public AppStartBean(String ssoid, String time) {
        this.ssoid = ssoid;
        this.time = time;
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

    /**
     * Needs a non-null cursor positioned on a row; unlike AppLogBean there is no null check, and
     * it never returns null.
     */
    public static AppStartBean switchCursor2Bean(Cursor cursor) {
        String ssoid = cursor.getString(cursor.getColumnIndex("app_start_ssoid"));
        String time = cursor.getString(cursor.getColumnIndex("app_start_time"));
        return new AppStartBean(ssoid, time);
    }

    @Override
    public int getDataType() {

        return 1;
    }
}
