/*
 * Holds one recorded exception: its text, an occurrence count, an event time and the app version.
 * It can be restored from a cursor row and reports data type 5.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

public class ExceptionBean implements StatisticBean {

    private long eventTime = 0L;

    private String exception = "";

    /**
     * Starts at 1 rather than 0, so a bean created without setCount reports a single occurrence.
     */
    private int count = 1;

    private String appVersion = "";

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getDataType() {
        return 5;
    }

    /**
     * Reads body, count, event time and app version from the current row and sets them through the
     * setters. A non-null cursor positioned on a row is required, and the method never returns
     * null.
     */
    public static ExceptionBean switchCursor2Bean(Cursor cursor) {
        ExceptionBean bean = new ExceptionBean();
        String exception = cursor
                .getString(cursor.getColumnIndex("exception_body"));
        int count = cursor.getInt(cursor.getColumnIndex("exception_count"));
        long eventTime = cursor.getLong(cursor
                .getColumnIndex("exception_event_time"));
        String version = cursor.getString(cursor
                .getColumnIndex("exception_app_version"));
        bean.setEventTime(eventTime);
        bean.setCount(count);
        bean.setException(exception);
        bean.setAppVersion(version);
        return bean;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
