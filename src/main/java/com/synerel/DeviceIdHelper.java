package com.synerel;

import com.heytap.vip.utils.DeviceContext;

/**
 * The device id the VIP pages send along; empty until the device context has been read.
 */
public class DeviceIdHelper {
    public static String getDeviceId() {
        DeviceContext deviceContext = DeviceContext.sInstance;
        String deviceId = deviceContext == null ? null : deviceContext.getDeviceId();
        return deviceId == null ? "" : deviceId;
    }
}
