/*
 * Callback for a ReaderProtocolTask: it receives either the response text with its content length
 * or the exception.
 */
package com.qq.reader.core.readertask.tasks;

public interface ReaderProtocolTaskListener {

    // 数据接收完毕
    void onConnectionRecieveData(ReaderProtocolTask task, String msg, long contentLength);

    // 数据发生错误
    void onConnectionError(ReaderProtocolTask task, Exception exception);
}
