/*
 * Declares callbacks for one synced note item and for the finished sync.
 */
package com.qq.reader.cservice.cloud;

/**
 * 笔记同步回调接口
 */
public interface NoteSyncCallback {

    void onItemSynced(CloudNoteItem item, boolean success);

    void onSyncFinished(CloudNoteSyncResult result);
}
