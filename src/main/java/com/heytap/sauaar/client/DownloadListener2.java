/*
 * Empty callback base whose download status, progress and state hooks do nothing until a subclass
 * overrides them.
 */
package com.heytap.sauaar.client;

public class DownloadListener2 {
    public void onDownloadStatus(String packageName, int status ){}

    public void onDownloadProgress(String packageName, long progress , long speed, long max, int id){}

    public void onDownloadState(String packageName, int state){}

}
