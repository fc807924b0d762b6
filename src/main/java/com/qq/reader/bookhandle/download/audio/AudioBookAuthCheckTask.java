package com.qq.reader.bookhandle.download.audio;

import com.qq.reader.bookhandle.protocol.ProtocolUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Asks whether the user may listen to the whole of an audio book sold whole (code 1: bought,
 * 0: not bought).
 */
public class AudioBookAuthCheckTask extends ReaderProtocolJSONTask {
    public AudioBookAuthCheckTask(long bookId, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = String.format(ProtocolUrls.ifBookBoughtUrl, bookId);
    }
}
