/*
 * Holds one page visit record (type, JSON body and event time), restores it from a cursor row, and
 * reports data type 3.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.util.LogUtil;

import org.json.JSONObject;

/**
 * A page visit info
 */
public class PageVisitBean implements StatisticBean {

    private String type = "";

    private JSONObject body = null;

    private long eventTime = 0L;

    public PageVisitBean() {
    }

    public PageVisitBean(String type, JSONObject body, long eventTime) {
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

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * Reads the three page_visit_ columns, then parses the body. On a parse failure it logs and
     * returns null at once, so a bean with a null body never comes from here. Unlike AppLogBean it
     * has no null-cursor check, so the cursor must not be null.
     */
    public static PageVisitBean switchCursor2Bean(Cursor cursor) {
        String type = cursor.getString(cursor.getColumnIndex("page_visit_type"));
        String bodyStr = cursor.getString(cursor.getColumnIndex("page_visit_body"));
        long eventTime = cursor.getLong(cursor
                .getColumnIndex("page_visit_event_time"));
        JSONObject body = null;
        try {
            body = new JSONObject(bodyStr);
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
            return null;
        }
        return new PageVisitBean(type, body, eventTime);
    }

    @Override
    public int getDataType() {
        return 3;
    }

}
