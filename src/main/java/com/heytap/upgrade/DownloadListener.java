package com.heytap.upgrade;

import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;

/**
 * The app's listener for the upgrade download: progress, pause, the finished file, failure codes
 * (21 and 23 no space, 22 checksum mismatch, others a failed transfer) and the start of an install.
 */
public interface DownloadListener {
    void onStartDownload();

    void onDownloadProgress(int progress, long downloadedSize);

    void onPauseDownload();

    void onDownloadSuccess(File file);

    void onDownloadFail(int reason);

    void onStartInstall(UpgradeInfo upgradeInfo);
}
