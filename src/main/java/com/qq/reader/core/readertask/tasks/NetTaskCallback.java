/*
 * Callback for network tasks: success and error reports carry an error type and content length,
 * and parseStatus maps a message to an int.
 */
package com.qq.reader.core.readertask.tasks;

public interface NetTaskCallback {
    // 数据接收完毕
    void onNetResult(boolean isSuccess, int errorType, long contentLength);

    // 数据发生错误
    void onNetError(boolean isSuccess, Throwable exception, int errorType, long contentLength);

    int parseStatus(String message);

}
