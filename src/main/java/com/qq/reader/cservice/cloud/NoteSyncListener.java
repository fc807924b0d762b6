package com.qq.reader.cservice.cloud;

/**
 * Told the result of a note upload when the user has to settle it (a note that differs on the
 * cloud, or a sign-in that is needed).
 */
public interface NoteSyncListener {
    void onSyncResult(CloudNoteSyncResult result);
}
