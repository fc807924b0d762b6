/*
 * Callback run when a download task ends, told whether the target file is in place.
 */
package com.qq.reader.core.readertask.tasks;

public interface DownloadListener2 {

    void onDownloadFinished(boolean isIconExsists);
}
