/*
 * Uploads chapter feedback as a JSON POST body, with gzip requested, to the chapter feedback
 * endpoint. The constructor stores the caller's JSON object, fixes the URL and registers a
 * listener with HttpManager under that URL. The listener reports event_chapter_user_feed_back as a
 * success, or as a failure carrying the exception text.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.monitor.EventMonitor;
import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.core.http.HttpManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;
import com.qq.reader.core.readertask.tasks.ProtocolTaskListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChapterUserFeedBackTask extends ReaderProtocolJSONTask {
    /**
     * Serialized only when the request body is read, so changes made to the object before then are
     * sent; it must not be null at that point.
     */
    private JSONObject mJsonObject;

    public ChapterUserFeedBackTask(TaskCallback taskCallback, JSONObject uploadDataJson) {
        super(taskCallback);
        mJsonObject = uploadDataJson;
        mUrl = ApiUrls.CHAPTER_USER_FEEDBACK_URL;
        ProtocolTaskListener chapterUserFeedBackTask = new ProtocolTaskListener() {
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
                Map<String, String> dimen = new HashMap<>();
                if (e != null)
                    dimen.put("Exception", e.toString() + " || " + e.getMessage());
                EventMonitor.reportEvent("event_chapter_user_feed_back", false, 0, 0, dimen, true, true);
            }
        };
        // Must come after mUrl is assigned, because the URL is the key the listener is registered
        // under.
        HttpManager.getInstance().registerListener(mUrl, chapterUserFeedBackTask);
    }

    @Override
    protected boolean interuptNoConn() {
        return true;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestContent() {
        return mJsonObject.toString();
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public boolean isRequestGzip() {
        return true;
    }
}
