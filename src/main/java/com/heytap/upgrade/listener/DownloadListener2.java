package com.heytap.upgrade.listener;

import com.heytap.upgrade.exception.UpgradeException;

import java.io.File;

/**
 * What the download task reports, with the failure as it happened.
 */
public interface DownloadListener2 {
    void onStartDownload();

    void onDownloadProgress(int progress, long downloadedSize);

    void onPauseDownload();

    void onDownloadSuccess(File file);

    void onDownloadFail(UpgradeException e);
}
