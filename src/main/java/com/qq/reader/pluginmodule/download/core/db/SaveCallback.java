/*
 * Outcome of a background save, which the repositories deliver on the main looper.
 */
package com.qq.reader.pluginmodule.download.core.db;

public interface SaveCallback {
    void onSuccess();
    void onFailure();
}
