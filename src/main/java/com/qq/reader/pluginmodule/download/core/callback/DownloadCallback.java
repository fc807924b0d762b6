/*
 * Listener for one download's lifecycle: start, progress and retry counts, success with a file
 * URL, failure, pause and cancel.
 */
package com.qq.reader.pluginmodule.download.core.callback;

public interface DownloadCallback {
    void onStart();

    void onProgress(long total, long completed);

    void onSuccess(String fileUrl);

    void onFailure();

    void onRetry(long total, long completed);

    void onPause();

    void onCancel();
}
