/*
 * Holds one ad business rule, which AdRuleLoader produces by parsing a strategy's rule text with
 * GsonUtils.fromJson. Of its fields, AdRuleLoader reads only dayOfWeeks and bookTypes. The rest
 * are carried through plain getters and setters.
 */
package com.ixlefen.adsdk.businessconfig.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

public class AdBusinessRule extends BaseEntity {

    /**
     * Per-day entries of type WeekRule. The field has no access modifier, so code in the same
     * package can reach it directly as well as through the accessors.
     */
    List<WeekRule> weekRules;

    /**
     * Day numbers in the form isTodayInDayOfWeeks compares against: 0 for Sunday through 6 for
     * Saturday, or 10000 for every day.
     */
    private int[] dayOfWeeks;
    private long intervalTime;
    private int intervalPage;
    private int intervalChapter;
    private boolean wifiOnly;
    /**
     * Handed to loadBookTypes callers only when it has at least one entry.
     */
    private int[] bookTypes;
    private long displayTime;

    private String image;
    private int billCount;
    private int chapterCount;
    private int chapterPage;
    private int chapterPageParagraph;
    private String text;
    private long disableAdTime;

    private int cacheAdCount;

    public int[] getDayOfWeeks() {
        return dayOfWeeks;
    }

    /**
     * Stores the array reference itself, so later edits to the passed array show through
     * getDayOfWeeks.
     */
    public void setDayOfWeeks(int[] dayOfWeeks) {
        this.dayOfWeeks = dayOfWeeks;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Returns the stored array, not a copy, so a caller that changes its entries changes this
     * rule.
     */
    public int[] getBookTypes() {
        return bookTypes;
    }

    public void setBookTypes(int[] bookTypes) {
        this.bookTypes = bookTypes;
    }

    public int getIntervalPage() {
        return intervalPage;
    }

    public void setIntervalPage(int intervalPage) {
        this.intervalPage = intervalPage;
    }

    public int getIntervalChapter() {
        return intervalChapter;
    }

    public void setIntervalChapter(int intervalChapter) {
        this.intervalChapter = intervalChapter;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public int getBillCount() {
        return billCount;
    }
    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }
    public int getChapterCount() {
        return chapterCount;
    }
    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }
    public int getChapterPage() {
        return chapterPage;
    }
    public void setChapterPage(int chapterPage) {
        this.chapterPage = chapterPage;
    }

    public int getChapterPageParagraph() {
        return chapterPageParagraph;
    }

    public void setChapterPageParagraph(int chapterPageParagraph) {
        this.chapterPageParagraph = chapterPageParagraph;
    }

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    /**
     * Returns the list itself, or null when none was set.
     */
    public List<WeekRule> getWeekRules() {
        return weekRules;
    }
    public void setWeekRules(List<WeekRule> weekRules) {
        this.weekRules = weekRules;
    }
    public long getDisableAdTime() {
        return disableAdTime;
    }
    public void setDisableAdTime(long disableAdTime) {
        this.disableAdTime = disableAdTime;
    }

    public int getCacheAdCount() {
        return cacheAdCount;
    }

    public void setCacheAdCount(int cacheAdCount) {
        this.cacheAdCount = cacheAdCount;
    }
}
