package com.qq.reader.bridge.cloud;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The cloud sync of reading places as a service other modules reach through the router
 * (/cloudProxy/service): attach to a handler, send a book's place to the cloud or fetch it.
 */
public interface CloudSyncBridge extends IProvider {
    void attach(Context context, Handler uiHandler);

    /** Sends the book's place to the cloud. */
    void commitBookMark(long bookId, String bookPath, Object mark);

    /** Fetches the book's place from the cloud. */
    void pushBookMark(long bookId, String bookPath, Object mark);

    void initMark(Object mark);

    void release();
}
