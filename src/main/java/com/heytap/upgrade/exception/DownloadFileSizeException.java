package com.heytap.upgrade.exception;

/** The download ended with another size than the server gave. */
public class DownloadFileSizeException extends UpgradeException {
    public DownloadFileSizeException(long downloadedSize, long totalSize) {
        super("downloaded " + downloadedSize + " of " + totalSize);
    }
}
