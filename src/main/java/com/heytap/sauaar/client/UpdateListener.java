/*
 * Base listener with empty update-status, download-progress and install-state hooks;
 * SelfUpdateAgent's observer overrides the first two.
 */
package com.heytap.sauaar.client;

public class UpdateListener {
    public void onUpdateStatus(String packageName, int status ) {}

    public void onDownloadProgress(String packageName, long progress ,long speed, long max, int id){
    }

    public void onInstallState(String packageName, int state){}
}
