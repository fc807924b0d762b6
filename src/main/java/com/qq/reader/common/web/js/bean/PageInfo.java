/*
 * Immutable pair of an integer load type and a URL string, with getters and no validation.
 */
package com.qq.reader.common.web.js.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class PageInfo extends BaseEntity {
    private int loadType;
    private String url;

    public PageInfo(int loadType, String url) {
        this.loadType = loadType;
        this.url = url;
    }

    public int getLoadType() {
        return this.loadType;
    }

    public String getUrl() {
        return this.url;
    }
}
