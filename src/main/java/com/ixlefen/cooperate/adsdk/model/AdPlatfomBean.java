/*
 * Only getters: nothing here sets id or appId, so an instance made with new holds 0 and null.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * 广告配置中的一个平台：平台 id 与它的 appId
 */
public class AdPlatfomBean extends BaseEntity {

    private int id;
    private String appId;

    public int getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }
}
