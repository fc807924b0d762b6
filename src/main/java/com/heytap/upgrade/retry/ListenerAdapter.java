/*
 * Sits between the download task and the app's DownloadListener: start, progress, pause and
 * success are passed on unchanged, while a failure is logged and reduced to an int code. The app
 * listener may be null; then every report is dropped, though failures are still logged.
 */
package com.heytap.upgrade.retry;

import com.heytap.upgrade.DownloadListener;
import com.heytap.upgrade.exception.CheckMd5Exception;
import com.heytap.upgrade.exception.CreateDirFailedException;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.listener.DownloadListener2;
import com.heytap.upgrade.log.LogFacade;

import java.io.File;

/**
 * Hands the download task's reports to the app's listener, turning a failure into its code:
 * 22 checksum mismatch, 23 no room for the download directory, 20 any other failure.
 */
public class ListenerAdapter implements DownloadListener2 {
    /**
     * Only these three codes come out of codeOf, whatever exception it is given.
     */
    public static final int CODE_DOWNLOAD_FAIL = 20;
    public static final int CODE_MD5_ERROR = 22;
    public static final int CODE_NO_SPACE = 23;

    private final DownloadListener listener;

    public ListenerAdapter(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStartDownload() {
        if (listener != null) {
            listener.onStartDownload();
        }
    }

    @Override
    public void onDownloadProgress(int progress, long downloadedSize) {
        if (listener != null) {
            listener.onDownloadProgress(progress, downloadedSize);
        }
    }

    @Override
    public void onPauseDownload() {
        if (listener != null) {
            listener.onPauseDownload();
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        if (listener != null) {
            listener.onDownloadSuccess(file);
        }
    }

    @Override
    public void onDownloadFail(UpgradeException e) {
        LogFacade.warn("upgrade_download", "download fail : " + e);
        if (listener != null) {
            listener.onDownloadFail(codeOf(e));
        }
    }

    /**
     * Checks exception types in order; any other type, for example a ConnectException or a
     * DownloadFileSizeException, falls through to 20. A null e also gives 20, since instanceof is
     * false for null.
     */
    static int codeOf(UpgradeException e) {
        if (e instanceof CheckMd5Exception) {
            return CODE_MD5_ERROR;
        }
        if (e instanceof CreateDirFailedException) {
            return CODE_NO_SPACE;
        }
        return CODE_DOWNLOAD_FAIL;
    }
}
