package com.qq.reader.common.bean;

/**
 * The envelope of the app's JSON answers read with Gson: code (0 is success), message and the
 * body of the answer.
 */
public class BaseModelBean<T> {
    private int code;
    private String message;
    private T body;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getBody() {
        return body;
    }
}
