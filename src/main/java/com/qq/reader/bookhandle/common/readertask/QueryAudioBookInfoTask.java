/*
 * Builds the request URL for an audio book's info by formatting the given id into the media info
 * URL template, and logs that URL. Sending and parsing are left to the base JSON task.
 */
package com.qq.reader.bookhandle.common.readertask;

import android.util.Log;

import com.qq.reader.bookhandle.protocol.ProtocolUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class QueryAudioBookInfoTask extends ReaderProtocolJSONTask {
    public QueryAudioBookInfoTask(ReaderProtocolTaskListener readerProtocolTaskListener, String str) {
        super(readerProtocolTaskListener);
        // The id is the only format argument, so a template that needs two or more arguments would
        // throw when this runs.
        this.mUrl = String.format(ProtocolUrls.mediaInfoUrl, new Object[]{str});
        Log.d("QueryAudioBookInfoTask", "audio book mUrl = " + this.mUrl);
    }
}
