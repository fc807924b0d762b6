/*
 * Deletes shelf books and exports the shelf list, backed by MarkDbHandler. A delete first drops
 * any download registered for the book's path. deleteMarks then releases the player if a deleted
 * audiobook is playing, queues a cloud delete for online books, and schedules a ReaderDBTask. That
 * task removes the marks from the database, optionally wipes files and caches, then notifies the
 * caller's Handler. Membership checks and the JSON export query MarkDbHandler directly on the
 * calling thread.
 */
package com.qq.reader.cservice.onlineread;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qq.reader.ReaderApplication;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.bookhandle.chapter.cache.ChapterFileCache;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.audio.AudioDownloadManager;
import com.qq.reader.bookhandle.download.audio.AudioDownloadDbHandler;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.download.task.url.BookTaskStore;
import com.qq.reader.cservice.cloud.CloudConfigManager;
import com.qq.reader.cservice.cloud.action.CloudBatDelBookAction;
import com.qq.reader.cservice.cloud.action.CloudBookAction;
import com.qq.reader.cservice.cloud.NoteSyncCallback;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.drm.DrmFileHelper;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import format.epub.common.cache.EpubCache;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookShelfStoreImpl implements BookShelfStore {

    @Override
    public void deleteBook(Mark mark, boolean isDeleteFile, Handler handler) {
        if (mark != null)
        {
            // Any download task for this path is removed from manager 1001 before the mark is
            // deleted. OnlineBookActions uses the same manager for book downloads.
            DownloadBookTask dlTask = BookTaskStore.getInstance().getTaskByPath(mark.getBookPath());
            DownloadTaskManager downloadManager = (DownloadTaskManager) TaskModuleCenter.getOrCreateManager(1001);
            if (dlTask != null) {
                downloadManager.removeTask(dlTask);
            }
            List deleteMarks = new ArrayList();
            deleteMarks.add(mark);
            deleteMarks(deleteMarks, isDeleteFile, handler);
        }
    }

    /**
     * The player release and the cloud delete happen on the calling thread. Database rows, files
     * and the Handler message are handled in a task queued on ReaderTaskManager. That task
     * captures localMarks, a new list holding the same marks.
     */
    protected void deleteMarks(List<Mark> deleteMarks, final boolean isDeleteFile, final Handler handler) {
        final List localMarks = new ArrayList();
        List bookIds = new ArrayList();
        SongInfo songInfo = null;
        PlayController playerController = PlayController.getInstance();
        // The current song is read only when the player service is connected. A failure is logged
        // and leaves songInfo null, which skips the playback check below.
        if (playerController != null && playerController.isServiceConnected()) {
            try {
                songInfo = playerController.getCurrentSong();
            } catch (Exception e){
                Log.printErrStackTrace("AbsBaseBookListFragment", e, null, null);
                e.printStackTrace();
            }
        }
        for (Mark mark : deleteMarks) {
            localMarks.add(mark);
            if (mark.isOnlineBook()) {
                bookIds.add(Long.valueOf(mark.getBookId()));
            }
            // If an audiobook being deleted is the current song, the player is released before its
            // data goes. For example, a TYPE_TING mark with book id 42 matches a current song
            // whose book id is 42.
            if (mark.getType() == Mark.TYPE_TING && songInfo != null
                    && songInfo.getBookId() == mark.getBookId()) {
                playerController.release(BaseApplication.Companion.getInstance());
            }
        }
        // Only online marks reach the cloud. Deleting one online and one local mark sends a single
        // id, and an empty id list sends nothing. The null callback means no result is reported
        // back.
        deleteCloudBooks(bookIds, null);
        ReaderDBTask dbTask = new ReaderDBTask() {
            public void run() {
                // Files and related data are touched only when the database delete reports success
                // and the caller asked for file deletion. Otherwise only the Handler message goes
                // out.
                if (((MarkDbHandler.getInstance().deleteMarks(localMarks))) &&
                        (isDeleteFile)) {
                    MarkDbHandler.getInstance().deleteMarkRelatedData(localMarks);
                    for (Mark m : (List<Mark>) localMarks) {
                        // Only marks with a book path get their cover, book file, DRM key and info
                        // files, and EPUB cache removed. The DRM paths are derived from the book
                        // path.
                        if (!TextUtils.isEmpty(m.getBookPath())) {

                            FileUtils2.deleteFile(new File(m.getImagePath()));
                            FileUtils2.deleteFile(new File(m.getBookPath()));
                            FileUtils2.deleteFile(new File(DrmFileHelper.getDrmKeyPath(m.getBookPath())));
                            FileUtils2.deleteFile(new File(DrmFileHelper.getDrmInfoPath(m.getBookPath())));
                            EpubCache.deleteCache(m.getBookPath());
                        }
                        // The chapter cache is cleared for every mark, including marks with no
                        // book path.
                        ChapterFileCache.deleteBookCache(ReaderApplication.getInstance().getApplicationContext(), m);
                    }

                    for (Mark mark : deleteMarks) {
                        // A .chm book, matched case-insensitively, also has a folder under
                        // chmTempDir named after the book. A book named Guide maps to chmTempDir +
                        // "Guide/", which is removed only if it exists.
                        if (mark
                                .getBookPath()
                                .toLowerCase(Locale.CHINA)
                                .endsWith(".chm")) {
                            String tmpDir = AppConfig.chmTempDir
                                    + mark.getBookName()
                                    + "/";
                            File chmsFile = new File(tmpDir);
                            if (chmsFile.exists()) {
                                FileUtils2.deleteDirectory(chmsFile);
                            }
                        }
                    }

                    for (Mark mark : deleteMarks) {
                        if (mark.getType() == Mark.TYPE_TING) {
                            AudioDownloadDbHandler
                                    .getInstance().removeBook(mark.getBookId());
                            AudioDownloadManager
                                    .getInstance().refreshTaskList();
                        }
                    }
                }
                // The message is sent whether or not the delete and cleanup ran, with what 70001
                // and obj holding the list of marks.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = localMarks;
                    msg.what = 70001;
                    handler.sendMessage(msg);
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(dbTask);
    }
    public void deleteCloudBooks(List<Long> bookIds, NoteSyncCallback callback) {
        // An empty list sends nothing; otherwise one batch action carries all ids.
        if (bookIds.size() > 0) {
            CloudBookAction action = new CloudBatDelBookAction(bookIds);
            action.setStatus(hashCode());
            CloudConfigManager.getInstance(ReaderApplication.getInstance().getApplicationContext()).addAction(action, false, callback);
        }
    }

    @Override
    public boolean isBookOnShelf(long bookId){
        return MarkDbHandler.getInstance().getMark(String.valueOf(bookId)) != null;
    }

    @Override
    public String exportBookListJson() {
        // Produces {"bookList":[{"id":..,"bookName":..,"author":..}, ...]} in the order
        // getAllMarks returns, or {"bookList":[]} for an empty shelf.
        List<Mark> markList = MarkDbHandler.getInstance().getAllMarks();
        JSONObject json = new JSONObject();
        JSONArray bookList = new JSONArray();
        try {
            for (int i = 0, n = markList.size(); i < n; ++i) {
                Mark mark = markList.get(i);
                JSONObject bookJson = new JSONObject();
                bookJson.put("id", mark.getBookId());
                bookJson.put("bookName", mark.getBookName());
                bookJson.put("author", mark.getAuthor());
                bookList.put(bookJson);
            }
            json.put("bookList", bookList);
        } catch (Exception e) {
            return null;
        }
        return json.toString();
    }
}
