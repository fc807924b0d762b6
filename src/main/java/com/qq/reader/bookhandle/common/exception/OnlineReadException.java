/*
 * Holds one failure of online reading as fields filled through chained setters, each of which
 * changes this object and returns it, so a report can be built in one expression. toJson then
 * copies the fields into a new JSONObject under keys named after them; getType is the only field
 * read back directly.
 */
package com.qq.reader.bookhandle.common.exception;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One failure of online reading, as OnlineReadExceptionReporter uploads it.
 */
public class OnlineReadException {
    private String exception;
    private long time;
    private String type;
    private String account;
    private String nickName;
    private String bookInfo;
    private String url;
    /** What went on when it failed, and a note of the reporter. */
    private String detail;
    private String remark;

    public OnlineReadException setException(String exception) {
        this.exception = exception;
        return this;
    }

    public OnlineReadException setTime(long time) {
        this.time = time;
        return this;
    }

    public OnlineReadException setType(String type) {
        this.type = type;
        return this;
    }

    public OnlineReadException setAccount(String account) {
        this.account = account;
        return this;
    }

    public OnlineReadException setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public OnlineReadException setBookInfo(String bookInfo) {
        this.bookInfo = bookInfo;
        return this;
    }

    public OnlineReadException setUrl(String url) {
        this.url = url;
        return this;
    }

    public OnlineReadException setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public OnlineReadException setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds a fresh object on each call, so later setter calls don't change JSON taken earlier.
     * With the org.json put, a string field still null is left out rather than written, while time
     * is always present and is 0 if never set.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("exception", exception);
            json.put("time", time);
            json.put("type", type);
            json.put("account", account);
            json.put("nickName", nickName);
            json.put("bookInfo", bookInfo);
            json.put("url", url);
            json.put("detail", detail);
            json.put("remark", remark);
        } catch (JSONException e) {
            // the fields are plain values
        }
        return json;
    }
}
