package com.qq.reader.cservice.cloud;

/** Hears the cloud's answer to a note sync when notes are in conflict. */
public interface NoteSyncListener {
    void onSyncConflict(CloudNoteSyncResult result);
}
