/*
 * Object exposed to page script that answers queries about the host app and the device, keyed by
 * simple strings.
 */
package com.heytap.uccreditlib.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.heytap.uccreditlib.data.CreditConfig;
import com.platform.usercenter.common.util.DeviceInfo;
import com.platform.usercenter.common.device.OpenIdUtils;

import java.util.Calendar;
import java.util.Locale;

public class CreditsJsBridge {
    public Activity activity;
    public WebView webView;
    /**
     * When true, getDeviceInfo returns null for the open id instead of its value.
     */
    public boolean allowExternal;

    public CreditsJsBridge(Activity activity, WebView webView, boolean allowExternal) {
        this.activity = activity;
        this.webView = webView;
        this.allowExternal = allowExternal;
    }

    @JavascriptInterface
    public String getFromAppCode() {
        return CreditConfig.appCode;
    }

    @JavascriptInterface
    public String getFromPkgName() {
        return webView.getContext().getPackageName();
    }

    /**
     * Maps a key to one value, with exact, case-sensitive matching; an unknown or null key returns
     * null. For example, "timeZone" gives the default zone ID, while "TimeZone" gives null.
     */
    @JavascriptInterface
    public String getDeviceInfo(String key) {
        // 设备国际大区
        if (TextUtils.equals("deviceRegion", key)) {
            return DeviceInfo.getDeviceRegion();
        } else if (TextUtils.equals("buzRegion", key)) {
            return CreditConfig.buzRegion;
        } else if (TextUtils.equals("locale", key)) {
            return Locale.getDefault().toString();
        } else if (TextUtils.equals("timeZone", key)) {
            return Calendar.getInstance().getTimeZone().getID();
        } else if (TextUtils.equals("language", key)) {
            return DeviceInfo.getLanguage();
        } else if (TextUtils.equals("openid", key)) {
            // With allowExternal set, the open id is withheld and null is returned.
            if (allowExternal) {
                return null;
            }
            return OpenIdUtils.getOpenId(activity.getApplicationContext());
        } else {
            return null;
        }
    }
}
