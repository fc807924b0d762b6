/*
 * Holds three device strings fixed by the constructor; with only getters, an instance cannot be
 * changed through this class.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * 初始化广告平台时交给 SDK 的设备信息
 */
public class AdInitParam extends BaseEntity {

    private String imei;
    /**
     * lat and lng stay the strings the caller passed, unparsed and unchecked.
     */
    private String lat;
    private String lng;

    public AdInitParam(String imei, String lat, String lng) {
        this.imei = imei;
        this.lat = lat;
        this.lng = lng;
    }

    public String getImei() {
        return imei;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
