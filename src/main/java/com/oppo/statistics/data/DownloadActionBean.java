/*
 * Carries one download event as plain fields and copies a stored row into a new bean through
 * switchCursor2Bean. The fields cover network, app version, event id and time, a sequence id,
 * download status and previous status, type, vipOpen, source name and version, file URL, size,
 * type and name, download time and size, duration, reason and isStart. getDataType tags the bean
 * with code 8, and the getters and setters only read and write single fields.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

public class DownloadActionBean implements StatisticBean {

    /**
     * No field has an initializer, so a bean built with the default constructor holds null for its
     * six strings and zero for every number until a setter runs.
     */
    private String network;
    private int appVersion;
    private int eventId;
    private long eventTime;
    private String downSeqId;
    private int downStatus;
    private int preDownStatus;
    private int downType;
    private int vipOpen;
    private String sourceName;
    private int sourceVersion;
    private String fileUrl;
    /**
     * fileSize is one of five long fields, with eventTime, downTime, downSize and duration. A size
     * such as 3,000,000,000 bytes is above the int maximum of 2,147,483,647, which is why these
     * use long.
     */
    private long fileSize;
    private String fileType;
    private long downTime;
    private long downSize;
    private long duration;
    private int reason;
    private int isStart;
    private String fileName;

    public int getPreDownStatus() {
        return preDownStatus;
    }

    public void setPreDownStatus(int preDownStatus) {
        this.preDownStatus = preDownStatus;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getIsStart() {
        return isStart;
    }

    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getDownSeqId() {
        return downSeqId;
    }

    public void setDownSeqId(String downSeqId) {
        this.downSeqId = downSeqId;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getVipOpen() {
        return vipOpen;
    }

    public void setVipOpen(int vipOpen) {
        this.vipOpen = vipOpen;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getSourceVersion() {
        return sourceVersion;
    }

    public void setSourceVersion(int sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * Builds a bean from the cursor's current row, setting each of the 20 fields from its own
     * download_action_ column. It reads strings with getString, int fields with getInt and long
     * fields with getLong. The cursor must be non-null and positioned on a row. There is no null
     * check or try block, so any exception from the cursor reaches the caller, and the method
     * itself never returns null.
     */
    public static DownloadActionBean switchCursor2Bean(Cursor cursor) {
        DownloadActionBean downloadActionBean = new DownloadActionBean();
        downloadActionBean.setNetwork(cursor.getString(cursor
                .getColumnIndex("download_action_network")));
        downloadActionBean.setAppVersion(cursor.getInt(cursor
                .getColumnIndex("download_action_appversion")));
        downloadActionBean.setEventId(cursor.getInt(cursor
                .getColumnIndex("download_action_eventid")));
        // The five long fields are read with getLong so that values past the int range are kept
        // whole; reading them with getInt would truncate them.
        downloadActionBean.setEventTime(cursor.getLong(cursor
                .getColumnIndex("download_action_eventtime")));
        // The sequence id is kept as a string, so it is read with getString even though other ids
        // here are ints.
        downloadActionBean.setDownSeqId(cursor.getString(cursor
                .getColumnIndex("download_action_downseqid")));
        downloadActionBean.setDownStatus(cursor.getInt(cursor
                .getColumnIndex("download_action_predownstatus")));
        downloadActionBean.setPreDownStatus(cursor.getInt(cursor
                .getColumnIndex("download_action_downstatus")));
        downloadActionBean.setDownType(cursor.getInt(cursor
                .getColumnIndex("download_action_downtype")));
        downloadActionBean.setVipOpen(cursor.getInt(cursor
                .getColumnIndex("download_action_vipopen")));
        downloadActionBean.setSourceName(cursor.getString(cursor
                .getColumnIndex("download_action_sourcename")));
        downloadActionBean.setSourceVersion(cursor.getInt(cursor
                .getColumnIndex("download_action_sourceversion")));
        // URL, file type and file name are strings; a column holding SQL NULL gives a null field
        // rather than an empty string.
        downloadActionBean.setFileUrl(cursor.getString(cursor
                .getColumnIndex("download_action_fileurl")));
        downloadActionBean.setFileSize(cursor.getLong(cursor
                .getColumnIndex("download_action_filesize")));
        downloadActionBean.setFileType(cursor.getString(cursor
                .getColumnIndex("download_action_filetype")));
        downloadActionBean.setDownTime(cursor.getLong(cursor
                .getColumnIndex("download_action_downtime")));
        downloadActionBean.setDownSize(cursor.getLong(cursor
                .getColumnIndex("download_action_downsize")));
        downloadActionBean.setDuration(cursor.getLong(cursor
                .getColumnIndex("download_action_duration")));
        downloadActionBean.setReason(cursor.getInt(cursor
                .getColumnIndex("download_action_reason")));
        downloadActionBean.setIsStart(cursor.getInt(cursor
                .getColumnIndex("download_action_isstart")));
        downloadActionBean.setFileName(cursor.getString(cursor
                .getColumnIndex("download_action_filename")));
        return downloadActionBean;
    }

    @Override
    public int getDataType() {

        // Fixed code 8; the other beans beside this one each return a different value from 1 to 9.
        return 8;
    }
}
