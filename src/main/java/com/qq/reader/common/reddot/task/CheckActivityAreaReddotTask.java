/*
 * Builds the activity check request URL, which asks whether the activity zone has news since a
 * given time. The time comes from the stored new-user red dot. ReddotTaskHandler creates this task
 * and hands the reply to handleActivityAreaResult.
 */
package com.qq.reader.common.reddot.task;

import com.qq.reader.common.reddot.RedDotPrefs;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.reddot.model.RedDotData;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

public class CheckActivityAreaReddotTask extends ReaderProtocolJSONTask {
    public CheckActivityAreaReddotTask(ReaderProtocolTaskListener objListener) {
        super(objListener);
        RedDotData newUsRedDot = RedDotManager.getInstance().getRedDot("activityZoneNewUser", false);
        long requestTime = newUsRedDot.getTime();
        boolean clicked = RedDotPrefs.isActivityZoneClicked();
        // Until the activity zone has been clicked, the stored activity zone time is sent instead
        if (!clicked) {
            requestTime = RedDotPrefs.getActivityZoneTime();
        }
        // The time is appended unchanged as a query parameter, so a stored time of 1700 gives
        // activityCheck?time=1700 after the activity base URL.
        mUrl = ServerUrls.activityUrl + "activityCheck?time=" + requestTime;
        Log.d("CheckActivityAreaReddotTask", "CheckActivityAreaReddotTask mUrl=" + mUrl);
    }
}
