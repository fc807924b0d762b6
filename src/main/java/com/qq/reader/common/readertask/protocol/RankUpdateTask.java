/*
 * Calls the rank inventoryCheck endpoint with the given time string; unlike the other tasks in
 * this package it keeps the base class's headers.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;

public class RankUpdateTask extends ReaderProtocolJSONTask {

    public RankUpdateTask(TaskCallback taskCallback, String time) {
        super(taskCallback);
        mUrl = ApiUrls.BOOK_STORE_URL + "rank/inventoryCheck?time=" + time;
    }
}
