/*
 * String identifiers for fifteen common API methods, such as toast, pay, camera and location; each
 * value is its constant name in lowercase.
 */
package com.heytap.webview.extension.jsapi.common;

public interface CommonApiMethod {

    String STATUS_BAR = "status_bar";
    String SYSTEM_SETTING = "system_setting";
    String TOAST = "toast";
    String TITLE = "title";
    String NETWORK_STATE = "network_state";
    String APP_INFO = "app_info";
    String DEVICE_INFO = "device_info";
    String PAY = "pay";
    String CAMERA = "camera";
    String LOCATION = "location";
    String CALL = "call";
    String SDK_VERSION = "sdk_version";
    String OPEN = "open";
    String CLOSE = "close";
    String REPORT = "report";
}
