/*
 * Keeps the strings that describe the app's build in one lazily created shared instance. Callers
 * fill it through setters that return the instance, so the calls can be chained. init takes a
 * DomainConfig and only runs that config's own setup.
 */
package com.qq.reader.common.appinfo;

import com.qq.reader.common.config2.DomainConfig;

/**
 * What the application tells the common module about its build (brand, channel, version, ids);
 * init applies the server environment of the given DomainConfig.
 */
public class AppInfo {

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * object.
     */
    private static volatile AppInfo instance;

    private String brand;
    private String protocolVersion;
    private String payOfferId;
    private String platformId;
    private String wxAppId;
    private String appType;
    private String channel;
    private String versionName;
    private String channelCode;
    private String extra;

    public static AppInfo getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // keeps two racing threads from each creating one.
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Each setter stores its value and returns this, e.g. getInstance().setBrand(b).setChannel(c).
     */
    public AppInfo setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public AppInfo setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public AppInfo setPayOfferId(String payOfferId) {
        this.payOfferId = payOfferId;
        return this;
    }

    public AppInfo setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public AppInfo setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public AppInfo setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public AppInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppInfo setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public AppInfo setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    public AppInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Only calls config.initConfig(); a null config throws NullPointerException.
     */
    public void init(DomainConfig config) {
        config.initConfig();
    }
}
