/*
 * Collects device and system properties once into a shared instance, reading each value through
 * DeviceHelper, apart from the system version which comes from DeviceInfo. getInstance builds the
 * instance on its first call under a class lock and returns that same instance afterwards, only
 * refreshing the MAC address while it is still empty or "0"; the getters then expose the stored
 * values.
 */
package com.heytap.vip.utils;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.common.device.DeviceHelper;
import com.platform.usercenter.common.util.DeviceInfo;

public class DeviceContext {
    public String androidId;
    public String cpuAbi;
    public String cpuType;
    public String display;
    public int dpi;
    public String fingerprint;
    public String osImei;
    public String mac;     // MAC地址，获取失败时为空或"0"，此时会在getInstance中重新获取
    public String model;
    public String osVerRelease;
    public String osVerSdk;
    public long ramMem;
    public long romMem;
    public String screenResolution;
    public String serNum;
    public String colorOSVersion; // Color系统版本
    public String romBuildDisplay;
    public String regionMask;
    public String region;
    public String deviceId;
    public String imei1;
    @Deprecated
    public String imsiList;
    public String getOsImei() {
        return osImei;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei1() {
        return imei1;
    }

    /**
     * Shared instance created lazily by getInstance; being public and non-final, it can also be
     * replaced directly.
     */
    public static DeviceContext sInstance;

    /**
     * Each property is read once here; apart from mac, nothing is re-read later, so values that
     * change at runtime stay as first captured.
     */
    public DeviceContext(Context context) {
        System.currentTimeMillis();
        androidId = DeviceHelper.getAndroidId(context);
        cpuAbi = DeviceHelper.getCpuAbi();
        cpuType = DeviceHelper.getCpuType();
        display = DeviceHelper.getDisplay();
        dpi = DeviceHelper.getDpi(context);
        fingerprint = DeviceHelper.getFingerprint();
        osImei = DeviceHelper.getOsImei(context);
        mac = DeviceHelper.getMac(context);
        model = DeviceHelper.getModel();
        osVerRelease = DeviceHelper.getOsVerRelease();
        osVerSdk = DeviceHelper.getOsVerSdk();
        ramMem = DeviceHelper.getRamMem(context);
        romMem = DeviceHelper.getRomMem(context);
        screenResolution = DeviceHelper.getScreenResolution(context);
        serNum = DeviceHelper.getSerNum();
        colorOSVersion = DeviceInfo.getSystemProperty();
        romBuildDisplay = DeviceHelper.getRomBuildDisplay();
        regionMask = DeviceHelper.getRegionMask();
        region = DeviceHelper.getRegion();
        // deviceId and imei1 are filled by the same getter as osImei, called again for each field.
        deviceId = DeviceHelper.getOsImei(context);
        imei1 = DeviceHelper.getOsImei(context);
    }

    /**
     * Only the first caller's context is used to build the instance; later contexts serve only the
     * MAC retry. Synchronization keeps two threads from each constructing an instance.
     */
    public static synchronized DeviceContext getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceContext(context);

        }
        if (TextUtils.isEmpty(sInstance.mac) || "0".equals(sInstance.mac)) {
            sInstance.mac = DeviceHelper.getMac(context);

        }
        return sInstance;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * Returns colorOSVersion, read from DeviceInfo.getSystemProperty at construction.
     */
    public String getHTOSVersion() {
        return colorOSVersion;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getOsVerRelease() {
        return osVerRelease;
    }

    public String getOsVerSdk() {
        return osVerSdk;
    }

    public String getRegionMask() {
        return regionMask;
    }

    public String getRegion() {
        return region;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getSerNum() {
        return serNum;
    }

    public String getRomBuildDisplay() {
        return romBuildDisplay;
    }

}
