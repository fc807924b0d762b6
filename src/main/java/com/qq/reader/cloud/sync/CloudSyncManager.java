package com.qq.reader.cloud.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.cservice.cloud.CloudConfigManager;
import com.qq.reader.cservice.cloud.CloudNoteItem;
import com.qq.reader.cservice.cloud.CloudNoteSyncResult;
import com.qq.reader.cservice.cloud.NoteSyncCallback;
import com.qq.reader.cservice.cloud.action.CloudBookAction;
import com.qq.reader.cservice.cloud.action.CloudSingleIdAction;
import com.qq.reader.cservice.cloud.action.CloudSyncUpdateRequest;
import com.tencent.mars.xlog.Log;

/**
 * Cloud sync of the reading (listening) position of one book at a time, for the audiobook pages:
 * the position is sent through CloudConfigManager and the cloud's answers go to the handler that
 * is set, as the reader's CloudMarkSyncManager sends them (2000 with the item when the cloud holds
 * a newer position, 10010 with the result at the end of a commit, 10012 when sign-in is needed).
 * The sync time the cloud answers with is kept on the stored mark.
 */
public class CloudSyncManager {
    private static final String TAG = "CloudSyncManager";

    private static CloudSyncManager instance;

    private final Context context;
    private Handler handler;
    private Mark syncMark;

    private final NoteSyncCallback callback = new NoteSyncCallback() {
        @Override
        public void onItemSynced(CloudNoteItem item, boolean success) {
            if (item.getSyncState() == 100) {
                send(10012, null);
                return;
            }
            if (item.getResultCode() != 0 || item.getSyncState() == 0 || item.getSyncState() == -1) {
                return;
            }
            Mark mark = syncMark;
            if (mark == null || mark.getBookId() != item.getBookId()) {
                return;
            }
            boolean cloudNewer = item.getSyncTime() > mark.getCloudSynTime();
            mark.setCloudSynTime(item.getSyncTime());
            updateLocalTimestamp(context, item.getBookId(), null, mark);
            if (cloudNewer) {
                send(2000, item);
            }
        }

        @Override
        public void onSyncFinished(CloudNoteSyncResult result) {
            send(10010, result);
        }
    };

    private CloudSyncManager(Context context) {
        this.context = context;
    }

    private static synchronized CloudSyncManager get(Context context) {
        if (instance == null) {
            instance = new CloudSyncManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
            CloudConfigManager.getInstance(context).addListener(instance.hashCode(), instance.callback);
        }
        return instance;
    }

    public static void init(Context context) {
        get(context);
    }

    /** Drops the handler and the mark; the next call starts afresh. */
    public static synchronized void resetInstance(Context context) {
        if (instance != null) {
            CloudConfigManager.getInstance(context).removeListener(instance.hashCode());
            instance.handler = null;
            instance.syncMark = null;
            instance = null;
        }
    }

    public static void setHandler(Context context, Handler handler) {
        get(context).handler = handler;
    }

    /** The mark whose position the cloud's answers are compared with. */
    public static void setSyncMark(Context context, Mark mark) {
        get(context).syncMark = mark;
    }

    /** Sends the book's position to the cloud now; the cloud answers with its own if newer. */
    public static void commitBook(Context context, long bookId, String path, Mark mark) {
        if (mark == null || bookId <= 0) {
            return;
        }
        CloudSyncManager manager = get(context);
        manager.submit(new CloudSingleIdAction(bookId, mark.getCurChapterId(), (int) mark.getStartPoint(),
                mark.getCloudSynTime()), false);
    }

    /** Sends the book's position to the cloud now as an update of the position kept there. */
    public static void updateBook(Context context, long bookId, String path, Mark mark) {
        if (mark == null || bookId <= 0) {
            return;
        }
        get(context).submit(new CloudSyncUpdateRequest(bookId, mark.getCurChapterId(), (int) mark.getStartPoint(),
                mark.getCloudSynTime()), false);
    }

    /** Queues the book's position; it goes to the cloud with the next commit. */
    public static void addToSyncQueue(Context context, Mark mark) {
        if (mark == null || mark.getBookId() <= 0) {
            return;
        }
        get(context).submit(new CloudSingleIdAction(mark.getBookId(), mark.getCurChapterId(),
                (int) mark.getStartPoint(), mark.getCloudSynTime()), true);
    }

    /**
     * Gives the stored mark of the book the sync time of the given mark, the time of the cloud's
     * copy of the book, so the next comparison starts from there.
     */
    public static void updateLocalTimestamp(Context context, long bookId, String path, Mark mark) {
        if (mark == null) {
            return;
        }
        Mark stored = MarkDbHandler.getInstance().getMark(String.valueOf(bookId));
        if (stored != null && stored.getCloudSynTime() != mark.getCloudSynTime()) {
            stored.setCloudSynTime(mark.getCloudSynTime());
            MarkDbHandler.getInstance().updateMark(stored);
        }
    }

    private void submit(CloudBookAction action, boolean delayed) {
        action.setStatus(hashCode());
        Log.d(TAG, "submit bid = " + action.getBookId() + " cid = " + action.getChapterId() + " delayed = " + delayed);
        CloudConfigManager.getInstance(context).addAction(action, delayed, null);
    }

    private void send(int what, Object obj) {
        Handler target = handler;
        if (target != null) {
            Message msg = target.obtainMessage(what, obj);
            target.sendMessage(msg);
        }
    }
}
