/*
 * Holds one app log record (a type string, a JSON body and an event time) and can rebuild itself
 * from a database cursor row; through StatisticBean it reports the fixed data type 4.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.util.LogUtil;

import org.json.JSONObject;

public class AppLogBean implements StatisticBean {
    private String type = "";
    private JSONObject body = null;
    private long eventTime = 0L;

    public AppLogBean() {
    }

    public AppLogBean(String type, JSONObject body, long eventTime) {
        this.type = type;
        this.body = body;
        this.eventTime = eventTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getBody() {
        return body;
    }

    /**
     * Despite its name, this only replaces the body that getBody returns.
     */
    public void setAppLog(JSONObject body) {
        this.body = body;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * Reads the type, the body text and the event time from the cursor's current row by column
     * name, then parses the body. It returns null for a null cursor, or when parsing throws; that
     * exception is logged, not rethrown, so callers must check for null.
     */
    public static AppLogBean switchCursor2Bean(Cursor cursor) {
        AppLogBean appLogBean = null;
        if (cursor != null) {
            String type = cursor.getString(cursor.getColumnIndex("app_log_type"));
            String bodyStr = cursor.getString(cursor.getColumnIndex("app_log_body"));
            long eventTime = cursor.getLong(cursor
                    .getColumnIndex("app_log_event_time"));
            JSONObject body = null;
            try {
                body = new JSONObject(bodyStr);
                appLogBean = new AppLogBean(type, body, eventTime);
            } catch (Exception e) {
                LogUtil.e("com.android.statistics", e);
            }
        }
        return appLogBean;
    }

    @Override
    public int getDataType() {
        return 4;
    }

}
