/*
 * Prepares a JSON protocol request that asks the server about red dots for two message groups. The
 * URL is built once in the constructor from a notice start time and an interaction start time, so
 * the query stays fixed for the life of the task.
 */
package com.qq.reader.module.qmessage.data;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class CheckMessageRedDotTask extends ReaderProtocolJSONTask {

    public static final String KEY_DISPLAY_NOTICE_RED = "displayNoticeRed";

    public static final String KEY_DISPLAY_INTERACTION_RED = "displayInteractionRed";
    
    public CheckMessageRedDotTask(long noticeStartTime, long interactionStartTime) {
        super();
        mUrl = buildUrl(noticeStartTime, interactionStartTime);
    }

    private String buildUrl(long noticeStartTime, long interactionStartTime) {
        StringBuilder builder = new StringBuilder(ServerUrls.baseUrl);
        builder.append("nativepage/message/red").append("?");
        // Long.MAX_VALUE puts no upper bound on the end time, so only the two start times limit
        // the window.
        builder.append("endtime=").append(Long.MAX_VALUE);
        builder.append("&noticeStartTime=").append(noticeStartTime);
        builder.append("&interactionStartTime=").append(interactionStartTime);
        return builder.toString();
    }
}
