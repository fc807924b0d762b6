/*
 * Holds the playing book's Mark in one process-wide instance and pushes listening progress from it
 * to the local mark database and to cloud sync. The player supplies the mark with setMark.
 * syncFromMark, syncProgress, resetStartPoint and updateFromMark then copy new values onto that
 * held mark and save it through MarkDbHandler. The first three commit a clone to CloudSyncManager
 * only when a mark for the book is already stored, while updateFromMark commits without that
 * check. release drops the mark and the handler, so the progress methods do nothing until setMark
 * is called again.
 */
package com.qq.reader.audiobook.player.model;

import android.content.Intent;
import android.os.Handler;

import com.qq.reader.bookhandle.AppResources;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.util.IntentDispatcher;
import com.qq.reader.bookhandle.util.ResourceUtil;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.cloud.sync.CloudSyncManager;
import com.tencent.mars.xlog.Log;

public class AudioPlaySyncModel {

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built object
     * to other threads.
     */
    private volatile static AudioPlaySyncModel instance;

    public static AudioPlaySyncModel getInstance() {
        if (instance == null) {
            synchronized (AudioPlaySyncModel.class) {
                if (instance == null) {
                    instance = new AudioPlaySyncModel();
                }
            }
        }
        return instance;
    }

    private AudioPlaySyncModel() {

    }

    private Mark mark;


    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMark(Mark mark) {
        // The log line reads the book id before the assignment, so the argument must not be null.
        Log.i("AudioPlaySyncModel", "setCurAudioMark audioMark = " + mark.getBookId());
        this.mark = mark;
    }

    public Mark getMark() {
        return mark;
    }

    public void setChapterId(int chapterId) {
        if (mark != null) {
            Log.d("AudioPlaySyncModel", "setChapterId bid= " + mark.getBookId() + " curChapterId = " + mark.getCurChapterId() + " chapterid=" + chapterId);
            mark.setCurChapterId(chapterId);
        }
    }

    public void syncFromMark(Mark audioMark) {
        Log.i("AudioPlaySyncModel", "syncAudioBook");
        // Ignores progress for a different book, and any call made before setMark or after
        // release.
        if (audioMark == null || mark == null || audioMark.getBookId() != mark.getBookId()) {
            return;
        }
        Log.d("AudioPlaySyncModel", "syncAudioBook bid = " + audioMark.getBookId() + " startPoint = " + audioMark.getStartPoint());
        Log.d("AudioPlaySyncModel", "syncAudioBook curbid = " + mark.getBookId() + " curStartPoint = " + mark.getStartPoint());
        // The operate time is set to now rather than copied from audioMark, so the saved mark
        // counts as just changed.
        mark.setOperateTime(System.currentTimeMillis());
        mark.setCurChapterId(audioMark.getCurChapterId());
        mark.setPercentStr(audioMark.getPercentStr());
        mark.setLastReadChapterName(audioMark.getLastReadChapterName());
        mark.setStartPoint(audioMark.getStartPoint());

        MarkDbHandler.getInstance().saveMark(mark, true);
        // Only a book that already has a row in the mark database is committed to the cloud.
        if (isBookStored(mark)) {
            Mark cloneAudioMark = mark.clone();
            commitCloudBook(cloneAudioMark);
        }
    }


    /**
     * currentTime becomes the start point, and newChapterId becomes both the chapter id and the
     * number in the episode_n label. Only the chapter id goes through the int cast; the label gets
     * the full long value.
     */
    public void syncProgress(long newChapterId, String chapterName, long currentTime) {
        if (mark != null) {
            Log.d("AudioPlaySyncModel", "syncAudioBook bid = " + mark.getBookId() + " currentTime = " + currentTime + " chapterName = " + chapterName);
            mark.setOperateTime(System.currentTimeMillis());
            mark.setStartPoint(currentTime);
            mark.setCurChapterId((int) newChapterId);
            String percent = ResourceUtil.getFormattedString(AppResources.StringIds.episode_n, Long.valueOf(newChapterId));
            mark.setPercentStr(percent);
            mark.setLastReadChapterName(chapterName);
            MarkDbHandler.getInstance().saveMark(mark, true);
            if (isBookStored(mark)) {
                Mark cloneAudioMark = mark.clone();
                commitCloudBook(cloneAudioMark);
            }
        }
    }

    public  void resetStartPoint(){
        Log.i("AudioPlaySyncModel", "resetStartPoint");
        // A negative start point is left as it is. A zero start point still passes this check, so
        // it is saved and committed again.
        if (mark != null && mark.getStartPoint() >= 0) {
            mark.setStartPoint(0);
            mark.setOperateTime(System.currentTimeMillis());
            MarkDbHandler.getInstance().saveMark(mark, true);
            if (isBookStored(mark)) {
                commitCloudBook(this.mark.clone());
            }
        }
    }

    /**
     * Unlike syncFromMark, this makes no book-id comparison and commits to the cloud even when no
     * stored mark exists.
     */
    public void updateFromMark(Mark localMark) {
        if (localMark == null || mark == null) {
            return;
        }
        mark.setOperateTime(System.currentTimeMillis());
        mark.setStartPoint(localMark.getStartPoint());
        mark.setCurChapterId(localMark.getCurChapterId());
        mark.setPercentStr(localMark.getPercentStr());
        mark.setLastReadChapterName(localMark.getLastReadChapterName());
        // A clone is passed to saveMark, then the held mark itself to updateMark, in that order.
        MarkDbHandler.getInstance().saveMark(mark.clone(), true);
        MarkDbHandler.getInstance().updateMark(mark);
        commitCloudBook(mark.clone());
    }


    /**
     * The work runs as a ReaderTaskManager task. Only an intent that already carries a "read_type"
     * extra has it set to 1 and is dispatched; any other intent is dropped.
     */
    public void updateReadType(final Intent intent) {
        ReaderShortTask task = new ReaderShortTask() {
            @Override
            public void run() {
                if (intent != null && intent.hasExtra("read_type")) {
                    intent.putExtra("read_type", 1);
                    IntentDispatcher.dispatch(intent, BaseApplication.getInstance());
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * No stored-mark check is made here, so callers that need one do it before calling.
     */
    public void commitCloudBook(Mark mark) {
        long bid = mark.getBookId();
        Log.d("AudioPlaySyncModel", "doCloudSynCommitBook bid = " + bid + " chapterId = " + mark.getCurChapterId());
        // The file name comes from the mark's current chapter, so the chapter fields must be set
        // before this call.
        String path = mark.getReadFileName(mark.getCurChapterId());
        prepareCloudSync(mark);
        CloudSyncManager.commitBook(BaseApplication.getInstance(), bid, path, mark);
    }

    public void updateCloudBook(Mark mark) {
        if (!isBookStored(mark)) {
            return;
        }
        long bid = mark.getBookId();
        Log.d("AudioPlaySyncModel", "doCloudSynUpdateBook bid = " + bid + " chapterId = " + mark.getCurChapterId());
        String path = mark.getReadFileName(mark.getCurChapterId());
        prepareCloudSync(mark);
        CloudSyncManager.updateBook(BaseApplication.getInstance(), bid, path, mark);
    }

    private void prepareCloudSync(Mark mark){
        // For every commit or update, CloudSyncManager is reset first, then given the handler,
        // then the mark to sync.
        CloudSyncManager.resetInstance(BaseApplication.getInstance());
        CloudSyncManager.setHandler(BaseApplication.getInstance(),handler);

        CloudSyncManager.setSyncMark(BaseApplication.getInstance(), mark);
    }

    private boolean isBookStored(Mark mark) {
        if (mark != null) {
            Mark storeMark = MarkDbHandler.getInstance().getMark(String.valueOf(mark.getBookId()));
            // Only whether a stored mark exists counts; its contents are not compared.
            return storeMark != null ? true : false;
        }
        return false;
    }

    /**
     * Until setHandler is called again, a later cloud commit hands CloudSyncManager a null
     * handler.
     */
    public void release() {
        Log.i("AudioPlaySyncModel", "release");
        mark = null;
        handler = null;
        CloudSyncManager.resetInstance(BaseApplication.getInstance());
    }
}
