/*
 * A single background worker that saves statistic beans to the database and then drives uploads.
 * addTask filters out excluded apps and blacklisted regions, then hands the bean to a lazily
 * created thread. onTask starts UploadService in record mode, saves the bean according to its data
 * type, raises the pending count, and calls UploadManager.uploadRecord. The thread quits after
 * three idle minutes and is recreated on the next task.
 */
package com.oppo.statistics.upload.thread;

import android.content.Context;

import com.oppo.statistics.data.AppLogBean;
import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.BaseEventBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.StatisticBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.storage.DBHandler;
import com.oppo.statistics.upload.StrategyManager;
import com.oppo.statistics.upload.UploadManager;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.SystemInfoUtil;

public class RecordThread extends TaskThread<StatisticBean> {

    private static volatile RecordThread instance = null;

    /**
     * Guards creation and clearing of instance, so at most one live thread is handed out.
     */
    private static Object lock = new Object();
    private Context context;

    public static void addTask(Context context, StatisticBean bean) {
        // Both checks run on the caller's thread before queuing, and they read preferences on each
        // call.
        if (!StrategyManager.isNeedless(context) && StrategyManager.isRegionNeedUpload(context, SystemInfoUtil.getRegion())) {
            try {
                // The thread may finish between obtainThread and addTask, which then throws
                // IllegalThreadStateException. The retry gets a fresh thread, and a second failure
                // propagates to the caller.
                obtainThread(context).addTask(bean, 0);
            } catch (IllegalThreadStateException e) {
                obtainThread(context).addTask(bean, 0);
            }
        }
    }

    private RecordThread(Context context) {
        super("RecordThread");
        this.context = context;
    }

    private static RecordThread obtainThread(Context context) {
        synchronized (lock) {
            if (instance == null || instance.isFinished()) {
                // Keeps the application context rather than the caller's, since the thread
                // outlives its callers.
                context = context.getApplicationContext();
                instance = new RecordThread(context);
                instance.start();
            }
            return instance;
        }
    }

    /**
     * Types 5 and 6 have no case and are not saved, and unknown types reach default. Each case
     * casts to the bean class for its type, so a mismatched bean throws ClassCastException, which
     * onTask catches.
     */
    private void saveBean(Context context, StatisticBean bean) throws Exception {
        switch (bean.getDataType()) {
            case 1: {
                AppStartBean startBean = (AppStartBean) bean;
                DBHandler.addAppStart(context, startBean.getSsoid(), startBean.getTime());
            }
            break;
            case 2: {
                UserActionBean userActionBean = (UserActionBean) bean;
                DBHandler.addUserAction(context, userActionBean.getActionCode(), userActionBean.getActionDate(),
                        userActionBean.getActionAmount());
            }
            break;
            case 3:
                DBHandler.addPageVisit(context, (PageVisitBean) bean);
                break;
            case 4:
                DBHandler.addAppLog(context, (AppLogBean) bean);
                break;
            case 7:
                DBHandler.addSpecialAppStart(context, (SpecialAppStartBean) bean);
                break;
            case 8:
                DBHandler.addDownloadAction(context, (DownloadActionBean) bean);
                break;
            case 9:
                DBHandler.addBaseEvent(context, (BaseEventBean) bean);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTask(StatisticBean bean) {
        if (bean != null) {
            try {
                // Starts the service in record mode before saving, so its one-shot receiver is
                // armed while records accumulate.
                UploadManager.startUploadService(context, "taskTypeRecord");
                saveBean(context, bean);
                // Reached only if saveBean did not throw, so failed saves are not counted.
                UploadManager.changeCount(1);
                LogUtil.d("com.android.statistics", "RecordThread--count:" + UploadManager.getCount());
                // Example: a count of 31 is greater than 30 and triggers a full upload.
                if (UploadManager.getCount() > UploadManager.MaxRecordCount) {
                    UploadManager.uploadAllRecordNow(context);
                }
            } catch (Exception e) {
                LogUtil.e("com.android.statistics", e);
            }
            // 类型5的数据不走常规上传流程
            if (5 != bean.getDataType()) {
                UploadManager.uploadRecord(context, bean);
            }
        }
    }

    @Override
    protected long getIdelMillis() {
        // 3*60*1000
        return 3 * 60 * 1000L;
    }

    @Override
    protected void onFinishThread() {
        super.onFinishThread();
        synchronized (lock) {
            context = null;
            // Clears instance only while it still points to this thread, so a newer thread created
            // after this one finished is kept.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
