/*
 * Immutable menu entry holding display text, an icon reference and a callback string, stored
 * exactly as passed.
 */
package com.qq.reader.common.web.js.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class JSMenuItemInfo extends BaseEntity {
    private String callback;
    private String icon;
    private String text;

    /**
     * Argument order is text, icon, callback.
     */
    public JSMenuItemInfo(String text, String icon, String callback) {
        this.text = text;
        this.icon = icon;
        this.callback = callback;
    }

    public String getText() {
        return this.text;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getCallback() {
        return this.callback;
    }
}
