/*
 * Sends statistics through a static recorder, merging a shared map of common parameters into each
 * event. The common map is a ConcurrentHashMap, so a null key or value throws, and the put methods
 * swallow that exception. Callers should add common parameters before reporting, since only later
 * reports see them.
 */
package com.heytap.upgrade.stat;

import android.text.TextUtils;

import com.heytap.upgrade.log.LogFacade;
import com.heytap.upgrade.util.AppUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeStat {
    private static String TAG = "upgrade_stat";
    private static StatRecorder statSender = new DefaultStatRecorder();
    private static Map<String, String> commonParams = new ConcurrentHashMap();

    public UpgradeStat() {
    }

    /**
     * Returns false without sending when category or name is empty or params is null. The caller's
     * map is changed in place: common values overwrite equal keys. An unmodifiable map throws here
     * and is sent unmerged.
     */
    public static boolean report(String category, String name, Map<String, String> params) {
        if(!TextUtils.isEmpty(category) && !TextUtils.isEmpty(name) && params != null) {
            try {
                params.putAll(commonParams);
            } catch (Exception ignored) {
            }

            logReport(category, name, params);
            return statSender.report(category, name, 0L, params);
        } else {
            return false;
        }
    }

    /**
     * Passes the common map itself as params, so the merge copies it onto itself and the event
     * carries only the common parameters.
     */
    public static boolean reportByName(String name) {
        return report(StatConstants.CATEGORY_UPGRADE, name, commonParams);
    }

    /**
     * Same behavior as addCommonParams; existing keys are overwritten.
     */
    public static void putCommonParams(Map<String, String> params) {
        if(params != null) {
            try {
                commonParams.putAll(params);
            } catch (Exception ignored) {
            }
        }

    }

    public static void addCommonParams(Map<String, String> params) {
        if(params != null) {
            try {
                commonParams.putAll(params);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * A null key or value is ignored rather than stored.
     */
    public static void putCommonParam(String key, String value) {
        try {
            commonParams.put(key, value);
        } catch (Exception ignored) {
        }

    }

    /**
     * Only in debug builds; the value section is always empty and each parameter follows as its
     * own bracketed pair.
     */
    private static void logReport(String category, String name, Map<String, String> params) {
        if(AppUtil.isDebug()) {
            StringBuilder log = new StringBuilder();
            log.append("[category:").append(category).append("]");
            log.append("[name:").append(name).append("]");
            log.append("[value:").append("]");
            if(params != null) {
                for (String k : params.keySet()) {
                    log.append("[").append(k).append(":").append(params.get(k)).append("]");
                }
            }

            LogFacade.warn(TAG, log.toString());
        }

    }
}
