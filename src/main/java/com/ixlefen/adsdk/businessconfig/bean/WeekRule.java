/*
 * Pairs a day-of-week number with a text. AdBusinessRule holds a list of these in weekRules,
 * though AdRuleLoader's day matching reads only dayOfWeeks.
 */
package com.ixlefen.adsdk.businessconfig.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class WeekRule extends BaseEntity {

    private int dayOfWeek;
    private String text;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
