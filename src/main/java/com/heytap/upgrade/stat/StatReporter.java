/*
 * Builds a small parameter map for an upgrade event and passes it to the sender, catching any
 * Throwable so statistics can never fail the caller. The sender is a NoopStatSender with no setter
 * here, so reports are dropped.
 */
package com.heytap.upgrade.stat;

import android.content.Context;

import com.heytap.upgrade.model.UpgradeInfo;
import com.heytap.upgrade.util.AppUtil;
import com.heytap.upgrade.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class StatReporter {
    private static StatSender sender = new NoopStatSender();

    public StatReporter() {
    }

    public static void reportUpgradeStat(Context context, UpgradeInfo upgradeInfo, String currentResponseCode) {
        DebugLog.log("upgrade stats : " + currentResponseCode);
        Map params = new HashMap();
        // cur_ver is always set; new_ver only when upgradeInfo is non-null.
        params.put("cur_ver", AppUtil.getAppVersion(context));
        if(upgradeInfo != null) {
            params.put("new_ver", upgradeInfo.versionCode + "");
        }

        sendStat(context, "upgrade", currentResponseCode, 0, params);
    }

    private static void sendStat(Context context, String event, String eventID, int reportType, Map<String, String> appendMsg) {
        try {
            Map msg = appendMsg;
            if(appendMsg == null) {
                msg = new HashMap();
            }

            if(sender != null) {
                // The log type is fixed at 1 and reportType is passed in the duration slot.
                sender.report(event, eventID, 1, (long)reportType, msg);
            }
        } catch (Throwable t) {
            DebugLog.log("error : 没有发现统计类，无法统计，是否接入了统计sdk？" + t.getMessage());
        }

    }
}
