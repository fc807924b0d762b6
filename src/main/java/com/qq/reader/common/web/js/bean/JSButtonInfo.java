/*
 * Immutable description of a page button: where it sits, its kind, its content and a callback
 * string, all stored as given.
 */
package com.qq.reader.common.web.js.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class JSButtonInfo extends BaseEntity {
    private String callback;
    private String content;
    private String position;
    private String type;

    /**
     * Arguments run position, type, content, callback, which is not the field declaration order;
     * nulls are kept as passed.
     */
    public JSButtonInfo(String position, String type, String content, String callback) {
        this.position = position;
        this.type = type;
        this.content = content;
        this.callback = callback;
    }

    public String getPosition() {
        return this.position;
    }

    public String getType() {
        return this.type;
    }

    public String getContent() {
        return this.content;
    }

    public String getCallback() {
        return this.callback;
    }
}
