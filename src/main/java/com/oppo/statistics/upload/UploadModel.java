/*
 * Moves stored statistics from DBHandler to the server through HttpRequestHelper, one data type
 * per method. Each method reads a batch, sends it (some types are packed into JSON by JsonProvider
 * first) and clears it from the database only after a successful send. A failed or empty upload
 * clears nothing and returns 0, so the records wait for a later call. uploadUserAction and
 * uploadDownloadAction declare Exception, which their callers must handle.
 */
package com.oppo.statistics.upload;

import android.content.Context;

import com.oppo.statistics.data.AppLogBean;
import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.BaseEventBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.ExceptionBean;
import com.oppo.statistics.data.NativeInfoBean;
import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.net.HttpRequestHelper;
import com.oppo.statistics.provider.JsonProvider;
import com.oppo.statistics.storage.DBHandler;
import com.oppo.statistics.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Uploads the stored records of one data type: a batch is read oldest first, sent, and removed
 * once the server took it. Each method returns how many records went up (0 when none did).
 */
public class UploadModel {
    private static final String TAG = "com.android.statistics";

    public int uploadAppStart(Context context) {
        List<AppStartBean> list = DBHandler.readAppStart(context);
        // The check short-circuits, so an empty or null batch never reaches the network. With 40
        // records read and a true answer, 40 are cleared and 40 are returned.
        if (isEmpty(list) || !HttpRequestHelper.uploadAppStart(context, list)) {
            return 0;
        }
        // The batch size is passed with the clear, which ties the removal to how many records were
        // read and sent.
        DBHandler.clearUploadedInfoOfAppStart(context, list.size());
        return list.size();
    }

    public int uploadUserAction(Context context) throws Exception {
        List<UserActionBean> list = DBHandler.readUserAction(context);
        if (isEmpty(list) || !HttpRequestHelper.uploadUserAction(context, list)) {
            return 0;
        }
        DBHandler.clearUploadedInfoOfUserAction(context, list.size());
        return list.size();
    }

    public int uploadPageVisit(Context context) {
        LinkedList<PageVisitBean> list = DBHandler.readPageVisit(context);
        // Page visits are packed into one JSON body before sending, unlike app starts and user
        // actions, which are sent as lists.
        if (isEmpty(list) || !HttpRequestHelper.uploadPageVisit(context, JsonProvider.packPageVisit(context, list))) {
            return 0;
        }
        DBHandler.clearUploadedInfoOfPageVisit(context, list.size());
        return list.size();
    }

    public int uploadAppLog(Context context) {
        LinkedList<AppLogBean> list = DBHandler.readAppLog(context);
        if (isEmpty(list) || !HttpRequestHelper.uploadAppLog(context, JsonProvider.packAppLog(context, list))) {
            return 0;
        }
        DBHandler.clearUploadedInfoOfAppLog(context, list.size());
        return list.size();
    }

    public int uploadException(Context context) {
        LinkedList<ExceptionBean> list = DBHandler.readException(context);
        if (isEmpty(list) || !HttpRequestHelper.uploadException(context, JsonProvider.packException(context, list))) {
            return 0;
        }
        DBHandler.clearUploadedInfoOfException(context, list.size());
        return list.size();
    }

    /** Asks the server for a newer upload strategy; 1 when the answer was taken. */
    public int updateServerConfig(Context context) {
        // This is not a record count: 1 means the helper reported success, and 0 means it did not.
        return HttpRequestHelper.updateServerConfig(context, NativeInfoBean.getNativeInfo(context)) ? 1 : 0;
    }

    public int uploadSpecialAppStart(Context context) {
        List<SpecialAppStartBean> list = DBHandler.readSpecialAppStart(context);
        if (isEmpty(list)) {
            return 0;
        }
        int count = 0;
        // Each special app start goes in its own request, so some can succeed while others fail;
        // count holds how many succeeded.
        for (SpecialAppStartBean bean : list) {
            if (HttpRequestHelper.uploadSpecialAppStart(context, bean)) {
                count++;
            }
        }
        // The table is cleared only when every record went up. With 3 of 4 sent, 3 is returned and
        // all 4 stay stored for the next call.
        if (count == list.size()) {
            DBHandler.clearUploadedInfoOfSpecialAppStart(context);
        }
        return count;
    }

    public int uploadDownloadAction(Context context) throws Exception {
        List<DownloadActionBean> list = DBHandler.readDownloadAction(context);
        if (isEmpty(list) || !HttpRequestHelper.uploadDownloadAction(context, list)) {
            return 0;
        }
        DBHandler.clearUploadedInfoOfDownloadAction(context, list.size());
        return list.size();
    }

    public int uploadBaseEvent(Context context) {
        LinkedList<BaseEventBean> list = DBHandler.readBaseEvent(context);
        if (isEmpty(list) || !HttpRequestHelper.uploadBaseEvent(context, JsonProvider.packBaseEvent(context, list))) {
            return 0;
        }
        DBHandler.clearUploadedInfoOfBaseEvent(context, list.size());
        // The line is logged only after clearing, so it reports a batch the server took.
        LogUtil.d(TAG, "uploadBaseEvent--count:" + list.size());
        return list.size();
    }

    /**
     * A null read is treated the same as an empty one.
     */
    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
