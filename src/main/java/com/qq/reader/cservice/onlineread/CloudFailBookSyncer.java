package com.qq.reader.cservice.onlineread;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.cservice.cloud.CloudConfigManager;
import com.qq.reader.cservice.cloud.CloudNoteItem;
import com.qq.reader.cservice.cloud.CloudNoteSyncResult;
import com.qq.reader.cservice.cloud.NoteSyncCallback;
import com.qq.reader.cservice.cloud.action.CloudAddBookAction;

import java.util.List;

/**
 * Puts the shelf books whose cloud add failed (CommonConfig's comma-separated cloud fail ids) on
 * the cloud shelf again, with their reading positions; a book the cloud took leaves the list.
 */
public class CloudFailBookSyncer {

    public void sync(List<Long> bookIds, final NoteSyncCallback callback) {
        NoteSyncCallback listener = new NoteSyncCallback() {
            @Override
            public void onItemSynced(CloudNoteItem item, boolean success) {
                if (success) {
                    removeFailedId(item.getBookId());
                }
                if (callback != null) {
                    callback.onItemSynced(item, success);
                }
            }

            @Override
            public void onSyncFinished(CloudNoteSyncResult result) {
                if (callback != null) {
                    callback.onSyncFinished(result);
                }
            }
        };
        Mark[] marks = new Mark[bookIds.size()];
        int last = -1;
        for (int i = 0; i < bookIds.size(); i++) {
            marks[i] = MarkDbHandler.getInstance().getMark(String.valueOf(bookIds.get(i)), true);
            if (marks[i] != null) {
                last = i;
            }
        }
        for (int i = 0; i < bookIds.size(); i++) {
            long bookId = bookIds.get(i);
            Mark mark = marks[i];
            if (mark == null) {
                // gone from the shelf meanwhile: nothing to put on the cloud shelf
                removeFailedId(bookId);
                continue;
            }
            // the last one still on the shelf commits the queue
            CloudConfigManager.getInstance(BaseApplication.Companion.getInstance()).addAction(
                    new CloudAddBookAction(bookId, mark.getCurChapterId(), (int) mark.getStartPoint(),
                            mark.getCloudSynTime()), i < last, listener);
        }
    }

    private static synchronized void removeFailedId(long bookId) {
        StringBuilder kept = new StringBuilder();
        for (String id : CommonConfig.getCloudFailBookIds().split(",")) {
            if (!id.isEmpty() && !id.equals(String.valueOf(bookId))) {
                kept.append(kept.length() > 0 ? "," : "").append(id);
            }
        }
        CommonConfig.setCloudFailBookIds(kept.toString());
    }
}
