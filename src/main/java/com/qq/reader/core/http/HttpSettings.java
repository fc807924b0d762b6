package com.qq.reader.core.http;

/**
 * Switches of the shared client's interceptors, set by the app's network environment
 * (netconfig.HttpEnvironment): featureEnabled turns on ClientInterceptor, extraEnabled
 * ExtraInterceptor.
 */
public class HttpSettings {
    public static volatile boolean featureEnabled = false;
    public static volatile boolean extraEnabled = false;
}
