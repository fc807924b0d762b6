package com.qq.reader.core.readertask.tasks;

import java.io.InputStream;

/**
 * Receives the response of a protocol task as a stream (registerNetTaskListener); the stream is
 * open only during onReceiveData.
 */
public interface NetTaskListener {

    void onReceiveData(ReaderProtocolTask task, InputStream inputStream, long contentLength);

    void onError(ReaderProtocolTask task, Exception e);
}
