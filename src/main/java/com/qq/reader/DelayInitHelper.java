/*
 * Starts the statistics reporter, XLog file logging and QAPM monitoring outside the main startup
 * path, either inline or as zero-delay ReaderShortTask jobs on ReaderTaskManager.
 * initForSubProcess runs all three only in auxiliary, background, service or remote processes.
 * Statistics start inline when RomUtils allows sync init, are queued in inner-storage mode, and
 * are skipped otherwise. The static timingLogger is shared by every caller and records splits
 * around statistics startup.
 */
package com.qq.reader;

import android.text.TextUtils;
import android.util.Log;
import android.util.TimingLogger;

import com.qq.reader.qapm.ColorAlertController;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.monitor.StatisticsBase;
import com.qq.reader.common.monitor.StatisticsManagerImpl;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.netconfig.HttpEnvironment;
import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.InitHandleListener;

/**
 * 延迟初始化各 SDK
 */
public class DelayInitHelper {
    /**
     * 在子进程中初始化统计、XLog 和 QAPM
     */
    public static void initForSubProcess() {
        Log.i(logTag, "initSDKForSubProcess " + SysDeviceUtils.getProcessName());
        if (SysDeviceUtils.isAuxiliaryProcess()
                || SysDeviceUtils.isBackgroundProcess()
                || SysDeviceUtils.isServiceProcess()
                || SysDeviceUtils.isRemoteProcess()) {
            initStatistics(null);
            scheduleXLogInit();
            initQAPM();
        }

    }

    /**
     * 初始化统计上报
     */
    public static void initStatistics(final InitHandleListener listener) {
        if (RomUtils.isSyncInitEnabled()) {
            doInitStatistics(listener);
        } else if (RomUtils.isInnerStorageMode()) {
            // Queued with a 0 ms delay so init runs as a ReaderShortTask rather than inside the
            // caller; when neither branch holds, statistics are not started here.
            ReaderTaskManager.getInstance().addTaskWithDelay(
                    new ReaderShortTask() {
                        @Override
                        public void run() {
                            super.run();
                            doInitStatistics(listener);
                        }
                    }, 0L);

        }
    }

    public static boolean isStatisticsReady() {
        return StatisticsManagerImpl.getInstance().isReady();
    }

    /**
     * Casts the singleton to StatisticsBase to reach setEnabled; a ClassCastException follows if
     * the instance is not one.
     */
    public static void setStatisticsEnabled(boolean enabled) {
        ((StatisticsBase) StatisticsManagerImpl
                .getInstance()).setEnabled(enabled);
    }

    private static void doInitStatistics(final InitHandleListener listener) {
        Log.i(logTag, "initStatistics " + SysDeviceUtils.getProcessName());

        // These two splits bracket both the manager init and the QQ upload, so the measured span
        // includes the login lookup.
        timingLogger.addSplit("initStatisticsAgent start");
        StatisticsManagerImpl.getInstance().init(
                BaseApplication.getInstance(), listener);

        // 将当前登录的 QQ 号设置到上报系统
        String qq = LoginManager.session.getLoginUser().getUin();
        // A null or empty uin is skipped, so UserAction only receives a non-empty QQ number.
        if (qq != null && qq.length() > 0) {
            UserAction.setQQ(qq);
        }
        timingLogger.addSplit("initStatisticsAgent over");

    }

    /**
     * 在后台任务中初始化 XLog
     */
    public static void scheduleXLogInit() {
        ReaderTaskManager.getInstance().addTaskWithDelay(
                new ReaderShortTask() {
                    @Override
                    public void run() {
                        super.run();
                        initXLog();
                    }
                }, 0L);
    }

    private static void initXLog() {
        Log.i(logTag, "initXLog " + SysDeviceUtils.getProcessName());

        String primaryPath = "";
        String backupPath = "";
        String identifier = "";
        // Inner-storage mode writes first under INNER_ROOT_PATH with the QIMEI as identifier;
        // otherwise the two roots swap roles and the identifier is the TEA-encoded device id.
        if (RomUtils.isInnerStorageMode()) {
            primaryPath = AppConstant.INNER_ROOT_PATH + "Log/";
            backupPath = AppConstant.ROOT_PATH + "Log/";
            identifier = CommonUtility.getQIMEI();

        } else {
            primaryPath = AppConstant.ROOT_PATH + "Log/";
            backupPath = AppConstant.INNER_ROOT_PATH + "Log/";
            identifier = CommonUtility
                    .encryptTeaCoding(SysDeviceUtils.getDeviceId());
            // Every '/' is stripped from the encoded id; a null or empty result goes to Log.init
            // unchanged.
            if (!TextUtils.isEmpty(identifier))
                identifier = identifier.replaceAll("/", "");
        }
        // With HttpEnvironment.enabled set, Log.init is never called; only debugLog(0) runs, so
        // the paths chosen above go unused.
        if (HttpEnvironment.enabled) {
            com.tencent.mars.xlog.Log.debugLog(0);
        } else {
            com.tencent.mars.xlog.Log.init(primaryPath, identifier, backupPath);
        }
    }

    /**
     * 初始化 QAPM
     */
    public static void initQAPM() {
        Log.i(logTag, "initQAPM " + SysDeviceUtils.getProcessName());
        ColorAlertController.init();
    }

    public static String logTag = "AppDelayInitLog";


    /**
     * Android's TimingLogger only records splits when the "timing" tag is loggable at VERBOSE.
     */
    public static TimingLogger timingLogger = new TimingLogger("timing",
            "timelogger");
}
