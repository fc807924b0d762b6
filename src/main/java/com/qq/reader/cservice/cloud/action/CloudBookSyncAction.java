package com.qq.reader.cservice.cloud.action;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Syncs the reading positions of the shelf with the cloud shelf: the cloud answers with its books
 * ("books": bid, cid, offset, synctime); a book on the shelf whose cloud position is newer than
 * the one it was last synced with takes the cloud's position. One sync waits at a time.
 */
public class CloudBookSyncAction extends CloudBookAction {

    public CloudBookSyncAction() {
        super(0, 0, 0, 0);
        actionName = "sync";
        priority = 0;
    }

    /**
     * Takes the cloud's newer positions into the shelf's marks; returns how many books changed.
     */
    public int merge(JSONObject answer) {
        JSONArray books = answer == null ? null : answer.optJSONArray("books");
        int changed = 0;
        for (int i = 0; books != null && i < books.length(); i++) {
            JSONObject book = books.optJSONObject(i);
            if (book == null) {
                continue;
            }
            Mark mark = MarkDbHandler.getInstance().getMark(String.valueOf(book.optLong("bid")), true);
            long syncTime = book.optLong("synctime");
            if (mark == null || syncTime <= mark.getCloudSynTime()) {
                continue;
            }
            mark.setCurChapterId(book.optInt("cid", mark.getCurChapterId()));
            mark.setStartPoint(book.optLong("offset", mark.getStartPoint()));
            mark.setCloudSynTime(syncTime);
            mark.setRead(true);
            MarkDbHandler.getInstance().updateMark(mark);
            changed++;
        }
        return changed;
    }
}
