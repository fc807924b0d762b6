package com.oppo.statistics.agent;

import android.content.Context;

import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.upload.thread.RecordThread;
import com.oppo.statistics.util.AccountUtil;
import com.oppo.statistics.util.TimeInfoUtil;

/** Records the start of a session of the app (PageVisitAgent and ClientPageVisit tell when). */
public class AppStartAgent {
    public static void recordAppStart(Context context) {
        RecordThread.addTask(context, new AppStartBean(AccountUtil.getSsoId(context), TimeInfoUtil.getFormatTime()));
    }
}
