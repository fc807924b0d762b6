/*
 * A queued database task that, when run, passes its list to the handler's synchronous
 * saveAppDataList.
 */
package com.qq.reader.module.bookstore.advdata;

import com.qq.reader.core.readertask.tasks.ReaderDBTask;

import java.util.ArrayList;

class SaveAppDataListTask extends ReaderDBTask {
    final  OppoAdvDbHandler handler;
    final  ArrayList cacheItems;

    SaveAppDataListTask( OppoAdvDbHandler handler, ArrayList cacheItems) {
        this.handler = handler;
        this.cacheItems = cacheItems;
    }

    @Override
    public void run() {
        this.handler.saveAppDataList(this.cacheItems);
    }
}
