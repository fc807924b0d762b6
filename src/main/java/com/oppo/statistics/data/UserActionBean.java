/*
 * Records a user action as an int action code, a date string and an int amount. It can be restored
 * from a cursor row and reports data type 2.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

/**
 * A bean contains user action info.
 */
public class UserActionBean implements StatisticBean {

    private int actionCode = 0;

    /**
     * The date is kept as a string defaulting to "0", like the time fields of AppStartBean, not as
     * a number.
     */
    private String actionDate = "0";

    private int actionAmount = 0;

    public UserActionBean() {

    }

    public UserActionBean(int actionCode, String actionDate, int actionAmount) {
        this.actionCode = actionCode;
        this.actionDate = actionDate;
        this.actionAmount = actionAmount;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public int getActionAmount() {
        return actionAmount;
    }

    public void setActionAmount(int actionAmount) {
        this.actionAmount = actionAmount;
    }

    /**
     * Maps column action_id to actionCode, action_date to actionDate and action_amount to
     * actionAmount; the code's column is action_id, not action_code. It never returns null and
     * needs a non-null cursor positioned on a row.
     */
    public static UserActionBean switchCursor2Bean(Cursor cursor) {
        int actionCode = cursor.getInt(cursor.getColumnIndex("action_id"));
        String actionDate = cursor
                .getString(cursor.getColumnIndex("action_date"));
        int actionAmount = cursor.getInt(cursor
                .getColumnIndex("action_amount"));
        return new UserActionBean(actionCode, actionDate, actionAmount);
    }

    @Override
    public int getDataType() {
        return 2;
    }
}
