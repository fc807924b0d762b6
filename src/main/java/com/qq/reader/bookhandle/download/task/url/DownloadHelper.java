/*
 * Gives one lazily created DownloadHelper per process, built under a class lock with
 * double-checked locking on a volatile field.
 */
package com.qq.reader.bookhandle.download.task.url;

public class DownloadHelper {
    private static volatile DownloadHelper instance;

    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }
}
