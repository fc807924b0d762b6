package com.qq.reader.bookhandle.common.exception;

import org.json.JSONObject;

/** A failure of online reading, with what is known of it, for the failure report. */
public class OnlineReadException {
    private final JSONObject fields = new JSONObject();

    private OnlineReadException put(String key, Object value) {
        try {
            fields.put(key, value == null ? "" : value);
        } catch (Exception e) {
            // a key and a value are always given
        }
        return this;
    }

    public OnlineReadException setException(String exception) {
        return put("exception", exception);
    }

    public OnlineReadException setMessage(String message) {
        return put("message", message);
    }

    public OnlineReadException setTime(long time) {
        return put("time", time);
    }

    public OnlineReadException setType(String type) {
        return put("type", type);
    }

    public OnlineReadException setScene(String scene) {
        return put("scene", scene);
    }

    public OnlineReadException setAccount(String account) {
        return put("account", account);
    }

    public OnlineReadException setNickName(String nickName) {
        return put("nick", nickName);
    }

    public OnlineReadException setUin(String uin) {
        return put("uin", uin);
    }

    public OnlineReadException setBookInfo(String bookInfo) {
        return put("book", bookInfo);
    }

    public OnlineReadException setUrl(String url) {
        return put("url", url);
    }

    public OnlineReadException setDetail(String detail) {
        return put("detail", detail);
    }

    public OnlineReadException setRemark(String remark) {
        return put("remark", remark);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
