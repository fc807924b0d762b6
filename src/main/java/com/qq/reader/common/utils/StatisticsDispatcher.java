/*
 * Receives statistics events from the account SDK, logs them, and forwards them to the statistics
 * library using the application-wide context.
 */
package com.qq.reader.common.utils;

import android.util.Log;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.usercenter.accountsdk.UCIStatisticsDispatcher;
import com.qq.reader.ReaderApplication;

import java.util.Map;

public class StatisticsDispatcher implements UCIStatisticsDispatcher {
    @Override
    public void onStatistics(String systemId, String categoryId, String eventId, Map<String, String> map) {
        Log.d("systemID。。。。", systemId);
        com.platform.usercenter.common.lib.log.LogUtil.log("StatisticsDispatcher", "埋点log:systemID" + systemId + ",categoryID" + categoryId + ",eventID" + eventId + ",hashMap" + map.toString());
        // systemId must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException out of this callback.
        NearMeStatistics.onCommon(ReaderApplication.getReaderApplication().getApplicationContext(), Integer.valueOf(systemId).intValue(), categoryId, eventId, map);
    }
}
