package com.qq.reader.cservice.cloud.action;

/**
 * Reading progress update of a book (chapter and offset) for the cloud; a newer update of the
 * same book replaces one still queued.
 */
public class CloudSyncUpdateRequest extends CloudSingleIdAction {

    public CloudSyncUpdateRequest(long bookId, int chapterId, int startPoint, long syncTime) {
        super(bookId, chapterId, startPoint, syncTime);
        actionName = "update";
        priority = 0;
    }
}
