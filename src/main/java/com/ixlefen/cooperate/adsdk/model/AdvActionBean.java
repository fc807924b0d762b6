/*
 * Describes what happens when an ad is clicked: a landing URL, an app deeplink, a click type and a
 * download type. The two int fields read as 0 when never set, so 0 also stands for the value
 * absent.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;

/**
 * 行为相关
 */

public class AdvActionBean extends BaseEntity implements Serializable {

    //  点击跳转链接
    private String clickUrl;
    // 唤端链接
    private String deeplinkUrl;
    // 点击类型
    private int clickType;

    //  下载类型
    private int downloadType;


    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * Plain int with no range check; any value given to the setter is stored as is.
     */
    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    /**
     * Quotes both URL fields, so a missing URL shows as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "AdvActionBean{" +
                "clickUrl='" + clickUrl + '\'' +
                ", deeplinkUrl='" + deeplinkUrl + '\'' +
                ", clickType=" + clickType +
                ", downloadType=" + downloadType +
                '}';
    }
}
