/*
 * Schedules uploads of stored statistics onto UploadThread and keeps a process-wide count of
 * records saved but not yet uploaded. RecordThread raises the count after each save, and
 * UploadThread lowers it by the number each upload reports. uploadRecord applies the strategy to
 * decide whether a type is sent now and whether the gap period has elapsed. uploadAllRecordNow
 * queues every type from both strategy lists with no delay.
 */
package com.oppo.statistics.upload;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oppo.statistics.data.StatisticBean;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.upload.thread.UploadThread;
import com.oppo.statistics.util.LogUtil;

import java.util.List;

public class UploadManager {
    /**
     * Clamped at 0 by changeCount; RecordThread compares it against MaxRecordCount.
     */
    private static int count = 0;
    /**
     * RecordThread starts a full upload once the count exceeds this, that is, on the 31st pending
     * record.
     */
    public static final int MaxRecordCount = 30;
    /**
     * Set at the start of each uploadRecord call and reset to 0 at its end; uploadAllRecordNow
     * passes 0 directly.
     */
    private static long uploadDelayMillis = 0;

    public synchronized static void changeCount(int i) {
        count += i;
        // An upload can report more rows than were counted in this process, so a negative total is
        // logged and clamped to 0.
        if (count < 0) {
            LogUtil.d("com.android.statistics", "changeCount--count:" + count + ",i" + i);
            count = 0;
        }
    }

    public synchronized static void resetCount() {
        count = 0;
    }

    public synchronized static int getCount() {
        return count;
    }

    public static void startUploadService(Context context, String taskType) {

        Intent intent = new Intent(UploadService.ACTION_SERVICE);
        intent.putExtra(UploadService.TASK_TYPE, taskType);
        // Limits the intent to this app's own package, so only its own service receives the
        // action.
        intent.setPackage(context.getPackageName());
        try {
            // startService can throw IllegalStateException when the app may not start a background
            // service; the request is then logged and dropped.
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.e("com.android.statistics", "startService error: " + e.toString());
        }
    }

    /**
     * @param context
     * @param bean    上传数据
     */
    public synchronized static void uploadRecord(Context context, StatisticBean bean) {
        // The preference is in seconds and is converted to milliseconds here.
        uploadDelayMillis = PreferenceHandler.getUploadDelayTime(context) * 1000L;
        int dataType = bean.getDataType();
        // Timely types are queued on every record, after the configured delay.
        if (StrategyManager.isTimelyUpload(context, dataType)) {
            LogUtil.d("com.android.statistics", "uploadRecord:upload timely.");
            UploadThread.addTask(context, dataType, uploadDelayMillis);
        }
        long uploadTime = PreferenceHandler.getUploadTime(context);
        long currentTime = System.currentTimeMillis();
        long timeGap = currentTime - uploadTime;
        // Converts minutes to milliseconds; a period of 30 gives 1,800,000 ms.
        long period = StrategyManager.getUploadPeriod(context) * 60000L;
        LogUtil.d("com.android.statistics", "uploadRecord--type:" + dataType + ",gap:" + timeGap + ",period:" + period
                + ",gap>=period:" + (timeGap >= period));
        // Example: last upload at T, now T+2,000,000 ms, period 30 minutes; the gap 2,000,000 is
        // at least 1,800,000, so the time is stamped and both lists are queued. Stamping first
        // means records arriving within the next period skip this branch.
        if (timeGap >= period) {
            PreferenceHandler.setUpLoadTime(context, currentTime);
            addUploadTasks(context, StrategyManager.getGapUploadList(context), uploadDelayMillis);
            // Timely types may already be waiting from the call above; TaskThread.enqueue ignores
            // a type that is already in its queue.
            addUploadTasks(context, StrategyManager.getTimelyUploadList(context), uploadDelayMillis);
        }
        uploadDelayMillis = 0;
    }

    /**
     * 立即上传全部数据
     *
     * @param context
     */
    public synchronized static void uploadAllRecordNow(Context context) {
        List<Integer> gapList = StrategyManager.getGapUploadList(context);
        addUploadTasks(context, gapList, 0);
        List<Integer> timelyList = StrategyManager.getTimelyUploadList(context);
        addUploadTasks(context, timelyList, 0);
        LogUtil.d("com.android.statistics",
                "uploadAllRecordNow--gapList:" + (gapList != null ? gapList.size() : 0) + ",timelyList:" + (timelyList != null ? timelyList.size() : 0));
        uploadDelayMillis = 0;
    }

    private static void addUploadTasks(Context context, List<Integer> list, long delayMillis) {
        if (list != null && list.size() > 0) {
            for (Integer dataType : list) {
                UploadThread.addTask(context, dataType, delayMillis);
            }
        }
    }
}
