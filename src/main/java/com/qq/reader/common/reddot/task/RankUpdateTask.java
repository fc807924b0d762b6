/*
 * Requests the rank inventory check with the caller's time string appended unchanged, so "123"
 * gives rank/inventoryCheck?time=123 after the rank base URL.
 */
package com.qq.reader.common.reddot.task;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class RankUpdateTask extends ReaderProtocolJSONTask {
    public static final String UPDATE_CHECK = "rank/inventoryCheck";
    public static final String NEW_RANK_URL = "rank";

    public RankUpdateTask(ReaderProtocolTaskListener objListener, String requestTime) {
        super(objListener);
        mUrl = ServerUrls.rankUrl + UPDATE_CHECK + "?time=" + requestTime;
    }
}
