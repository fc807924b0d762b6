/*
 * Queries book information through QUERY_BOOK_INFO_URL, formatted with four arguments: book id,
 * type, sync chapter id and seek stamp. One constructor takes only a book id string, the other
 * takes all four numbers. Each constructor sets mUrl, calls setFailedType with its own arguments
 * and then registers an event-reporting listener with HttpManager under that URL.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.monitor.EventMonitor;
import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.http.HttpManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;
import com.qq.reader.core.readertask.tasks.ProtocolTaskListener;

import java.util.HashMap;
import java.util.Map;

public class QueryBookIntroTask extends ReaderProtocolJSONTask {
    public static final int QUERYBOOKINFO_TID_BOOKTYPE = -100;
    public static final int QUERYBOOKINFO_TID_SYNC_CHAPTERINFO = -101;

    public QueryBookIntroTask(TaskCallback taskCallback, String bookId) {
        super(taskCallback);
        // The string form fills the last three format slots with 0, so for book 123 the template
        // receives 123, 0, 0, 0.
        mUrl = String.format(ApiUrls.QUERY_BOOK_INFO_URL, bookId, 0, 0, 0);
        this.setFailedType(1, 3);
        ProtocolTaskListener requestTask = new ProtocolTaskListener() {
            @Override
            public int checkResponse(String response) {
                return 0;
            }

            @Override
            public void onSuccess(boolean isSuccess, int httpCode, long time) {
                // Success reports a timed event using the request time; the failure branch below
                // also passes the time but no exception details.
                EventMonitor.reportTimedEvent("event_query_bookinfo", true, time, 0, null);
            }

            @Override
            public void onError(boolean isCancel, Throwable e, int httpCode, long time) {
                EventMonitor.reportEvent("event_query_bookinfo", false, time, 0, null, true, false);
            }
        };
        // Registered after mUrl is formatted, because the listener is keyed by the final URL
        // string.
        HttpManager.getInstance().registerListener(mUrl, requestTask);
    }

    @Override
    protected boolean interuptNoConn() {
        return true;
    }

    public QueryBookIntroTask(TaskCallback taskCallback, long bookId, long bookType, long sync_chapterId, long seekstamp) {
        super(taskCallback);
        // The numeric form puts all four values into the URL in order, e.g. book 123, type 1,
        // chapter 5, stamp 0.
        mUrl = String.format(ApiUrls.QUERY_BOOK_INFO_URL, bookId, bookType, sync_chapterId, seekstamp);
        this.setFailedType(1, 2);
        ProtocolTaskListener uploadAllFeedBacksTask = new ProtocolTaskListener() {
            @Override
            public int checkResponse(String response) {
                return 0;
            }

            @Override
            public void onSuccess(boolean isSuccess, int httpCode, long time) {
                EventMonitor.reportEvent("event_chapter_user_feed_back", true, 0, 0, null, false, true);
            }

            @Override
            public void onError(boolean isCancel, Throwable e, int httpCode, long time) {
                // On failure the exception text goes into the Exception dimension, joined with "
                // || "; this listener's success branch reports no timing.
                Map<String, String> dimen = new HashMap<>();
                if (e != null)
                    dimen.put("Exception", e.toString() + " || " + e.getMessage());
                EventMonitor.reportEvent("event_chapter_user_feed_back", false, 0, 0, dimen, true, true);
            }
        };
        HttpManager.getInstance().registerListener(mUrl, uploadAllFeedBacksTask);
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
