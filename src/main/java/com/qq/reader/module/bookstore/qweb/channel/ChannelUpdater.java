/*
 * Asks the server for the channel list in the background and stores a non-empty answer in
 * ChannelConfig as it arrives. On an empty answer or an error it falls back to initChannels, which
 * stores the bundled list only when nothing is stored yet, so a list saved earlier stays.
 */
package com.qq.reader.module.bookstore.qweb.channel;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreUrls;
import com.qq.reader.netconfig.ChannelConfig;
import com.tencent.mars.xlog.Log;

/**
 * Fetches the bookstore's channel list for the user's reading preference and stores it in
 * ChannelConfig. When the server gives nothing, the bundled list is kept (ChannelDataManager).
 */
public class ChannelUpdater {

    private static final String TAG = "ChannelUpdater";

    public static void update(Context context) {
        // The listener keeps the application context when there is one, not the caller's context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ReaderProtocolJSONTask task = new ReaderProtocolJSONTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask t, String response, long contentLength) {
                if (TextUtils.isEmpty(response)) {
                    Log.e(TAG, "empty channel list");
                    ChannelDataManager.getInstance().initChannels(appContext);
                    return;
                }
                // The answer is stored as given; nothing here checks that it is JSON.
                ChannelConfig.setChannelTabInfo(response);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask t, Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
                ChannelDataManager.getInstance().initChannels(appContext);
            }
        });
        // The user's reading preference string is appended straight to the navigation bar address.
        // The task is queued, so update returns before any answer arrives.
        task.setUrl(BookstoreUrls.navBarUrl + CommonConfig.getWebUserLike());
        ReaderTaskManager.getInstance().addTask(task);
    }
}
