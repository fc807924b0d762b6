/*
 * Sends named user events to the Beacon UserAction API after adding device fields to the parameter
 * map. The shorter overloads pass defaults (success true, zero times, no check, not immediate)
 * into the synchronized full method. That method caches the package name on first use, applies the
 * enabled gate, adds the fields and reports, logging any failure instead of throwing. checkNewDay
 * separately compares today's date with the one kept by ReportDateStore.
 */
package com.qq.reader.common.monitor;

import android.content.Context;
import android.os.Build;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.tencent.beacon.event.UserAction;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报action
 */
public final class UserActionReporter {

    /**
     * Read only when a caller passes check as true.
     */
    public static boolean enabled = true;

    private static String packageName;

    public static void onUserAction(String actionName, Map<String, String> params) {
        onUserAction(actionName, true, 0, 0, params, false, false);
    }

    public static void onUserAction(String actionName, boolean ret, long spendTimeMills, long totalTimeMills, Map<String, String> map) {
        onUserAction(actionName, ret, spendTimeMills, totalTimeMills, map, false, false);
    }

    public static synchronized void onUserAction(String actionName, boolean ret, long spendTimeMills, long totalTimeMills, Map<String, String> map, boolean check, boolean immediate) {
        Log.d("statRDM", "onUserAction " + actionName + (map == null ? "" : map.toString()));
        try {
            if (packageName == null) {
                packageName = BaseApplication.Companion.getInstance().getApplicationInfo().packageName;
            }
            // With check false the event is sent even while enabled is false.
            if (!check || enabled) {
                // A non-null caller map is written to directly, so the added keys remain in it
                // after the call.
                Map tempMap = map == null ? new HashMap() : map;
                if (packageName != null && packageName.equals("com.heytap.book")) {
                    tempMap.put("manufacturer", StatisticsBase.MANUFACTURER);
                }
                // The device id is added only on Android 10 (API 29) or later, under a key chosen
                // by the ROM check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (RomUtils.isOppo()) {
                        tempMap.put("OAID", SysDeviceUtils.cachedImei);
                    } else if (RomUtils.isHuawei()) {
                        tempMap.put("UDID", SysDeviceUtils.cachedImei);
                    }
                }
                UserAction.onUserAction(actionName, ret, spendTimeMills, totalTimeMills, tempMap, immediate);
            }
        } catch (Throwable e) {
            Log.e("RDM", "onUserAction error : " + e);
        }
    }

    public static boolean checkNewDay(Context mContext) {
        boolean isNewDay = false;
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(System.currentTimeMillis()));
        // Saves today's date when it differs, so two calls on the same day return true and then
        // false.
        if (!nowDate.equals(ReportDateStore.getSavedDate(mContext))) {
            ReportDateStore.saveDate(mContext, nowDate);
            isNewDay = true;
        }
        return isNewDay;
    }
}
