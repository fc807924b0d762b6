package com.qq.reader.core.readertask.tasks;

import java.io.InputStream;

/**
 * Receives a downloaded response as a stream (registerNetTaskListener); the stream is open only
 * during onDataReceived.
 */
public interface ReaderDownloadListener {

    void onDataReceived(ReaderProtocolTask task, InputStream inputStream, long contentLength);

    void onError(ReaderProtocolTask task, Exception ex);
}
