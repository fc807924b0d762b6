/*
 * Uploads local notes and applies the server's per-note verdicts to the local database. saveNotes
 * queues a CloudNoteSynSaveTask on ReaderTaskManager, and handleSaveResponse parses the reply. It
 * marks clean notes synced, takes the server copy when the local one is not longer, and keeps the
 * local copy for notes the server reports deleted. Cases that need the user are passed to the
 * single listener; connection errors are only logged.
 */
package com.qq.reader.cservice.cloud;

import com.qq.reader.bookhandle.db.handle.NoteDbHandler;
import com.qq.reader.common.bookmark.ChapterInfo;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import java.util.List;

/**
 * 笔记云同步,单例调用方式
 */
public class NoteSyncManager {

    /**
     * Held statically once getInstance first creates it.
     */
    private static NoteSyncManager sInstance;

    public static final int STATUS_NOTE_OK = 0x0000;
    public static final int STATUS_NOTE_CONFLICT = 0x03E8;
    public static final int STATUS_NOTE_DELETE = 0x07D0;

    /**
     * Only one listener is kept: setListener replaces the previous one, and null turns
     * notifications off.
     */
    private NoteSyncListener listener = null;

    private NoteSyncManager() {
    }

    public static NoteSyncManager getInstance() {
        if (sInstance == null) {
            sInstance = new NoteSyncManager();
        }

        return sInstance;
    }

    public void setListener(NoteSyncListener listener) {
        this.listener = listener;
    }

    /**
     * The result comes back through the task listener below, not as a return value.
     */
    public void saveNotes(List<ChapterInfo> notes) {
        CloudNoteSynSaveTask task = new CloudNoteSynSaveTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String strReceiveData,
                    long offset) {
                handleSaveResponse(readerProtocolTask, strReceiveData);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                Log.e("saveLocalNotes onConnectionError: ", e.toString());
            }
        }, notes);
        ReaderTaskManager.getInstance().addTask(task);
    }

    private void handleSaveResponse(ReaderProtocolTask readerProtocolTask, String strReceiveData) {
        CloudNoteSyncResult result = CloudNoteSynSaveTask.parseNoteSaveReceiveData(strReceiveData);
        // Set when any note, or the whole result, needs the user, so the listener hears at most
        // once per response rather than once per note.
        boolean isManual = false;
        if (result != null) {
            if (result.resultCode >= 0) {
                // 检验是否有冲突
                for (ChapterInfo note : result.notes) {
                    // =0 正常状态,无冲突，不处理；=1000 表示云上的笔记和本地笔记有冲突，需要自己选择；=2000 表示被删除
                    if (note.getStatus() == STATUS_NOTE_OK) {
                        NoteDbHandler.getInstance().updateSyncState(note.getAuthor(), note.getChapterId(), note.getChapterIndex(),
                                note.getTimestamp(), true);
                    } else if (note.getStatus() == STATUS_NOTE_CONFLICT) {
                        ChapterInfo localNote = NoteDbHandler.getInstance().getNote(note.getAuthor(), note.getChapterId());
                        // Example: a 400-word local note against a 600-word server note is
                        // overwritten by the server copy with timestamp 0. A 700-word local note
                        // against it stays untouched and flags the response for the user.
                        if (localNote.getWordCount() <= note.getWordCount()) {
                            if (NoteDbHandler.getInstance().saveNote(note)) {
                                NoteDbHandler.getInstance().updateSyncState(note.getAuthor(), note.getChapterId(), note.getChapterIndex(), 0,
                                        true);
                            }
                        } else {
                            // 冲突了，交给监听者提示用户
                            isManual = true;
                        }
                    } else if (note.getStatus() == STATUS_NOTE_DELETE) {
                        // 请求的笔记被删除了, 把自己的笔记当作最新的版本
                        NoteDbHandler.getInstance().updateSyncState(note.getAuthor(), note.getChapterId(), 0, System.currentTimeMillis(), true);
                    }
                }
            } else if (result.resultCode == -1000) {
                // The helper's checkConflicts answers this same code with a login check.
                isManual = true;
            }
        }
        // A null parse result never reaches the listener, because isManual stays false.
        if (listener != null && isManual) {
            listener.onSyncResult(result);
        }
    }

}
