package com.qq.reader.core.readertask.tasks;

/**
 * Statistics callback of the requests to one url (HttpManager.registerListener): the members of
 * NetTaskCallback under the names its callers use.
 */
public interface ProtocolTaskListener extends NetTaskCallback {

    int checkResponse(String message);

    void onSuccess(boolean isSuccess, int httpCode, long time);

    void onError(boolean isCancel, Throwable e, int httpCode, long time);

    @Override
    default int parseStatus(String message) {
        return checkResponse(message);
    }

    @Override
    default void onNetResult(boolean isSuccess, int errorType, long contentLength) {
        onSuccess(isSuccess, errorType, contentLength);
    }

    @Override
    default void onNetError(boolean isSuccess, Throwable exception, int errorType, long contentLength) {
        onError(isSuccess, exception, errorType, contentLength);
    }
}
