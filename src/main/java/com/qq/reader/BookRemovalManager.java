/*
 * Deletes a book's local download, its DRM files and its caches, resets the book's Mark record and
 * persists it, all inside a ReaderDBTask queued on ReaderTaskManager. deleteExpiredLimitTimeBooks
 * applies this to every limited-time download whose end time has passed or is empty. deleteBook
 * applies it to one Mark, unless that book's id is already in the stored list. Both read the
 * ";"-separated id list from ReaderSettings, append each book they handle, and write the list back
 * within the same task, so the record of cleaned books grows across runs.
 */
package com.qq.reader;

import android.text.TextUtils;

import com.qq.reader.bookhandle.db.handle.BookLimitTimeDownloadHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.download.task.url.BookTaskStore;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.drm.DrmFileHelper;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.readengine.prefs.ReaderSettings;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class BookRemovalManager {
    /**
     * Created lazily by getInstance; the manager holds no other state, so every method only builds
     * and queues a task.
     */
    private static BookRemovalManager instance;

    private BookRemovalManager() {}

    public static BookRemovalManager getInstance() {
        if (instance == null) {
            synchronized (BookRemovalManager.class) {
                if (instance == null) {
                    instance = new BookRemovalManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns as soon as the task is queued; the scan, the deletions and the settings update all
     * run later on the task thread.
     */
    public void deleteExpiredLimitTimeBooks() {
        ReaderDBTask dbTask = new ReaderDBTask() {
            @Override
            public void run() {
                List<BookLimitTimeDownloadHandler.BookLimitDownloadData> list = BookLimitTimeDownloadHandler.getInstance().getAllBookLimitDownloads();
                // ";"-separated ids of books already cleaned up after their free period ended
                String ids = ReaderSettings.getLimitExpireBooks(AbsReaderApplication.getInstance2());
                if (list != null && list.size() > 0) {
                    for (BookLimitTimeDownloadHandler.BookLimitDownloadData data : list) {
                        // A missing end time counts as expired; only a parsed end time still in
                        // the future keeps the book.
                        if (!TextUtils.isEmpty(data.bookLimitEndTime) && DateTimeUtils.parseDateTimeOrNow(data.bookLimitEndTime) > System.currentTimeMillis()) {
                            continue;
                        }
                        Mark mark = MarkDbHandler.getInstance().getMark(data.bookMarkId, true);
                        if (mark == null) {
                            continue;
                        }
                        if (mark.getBookPath() != null) {
                            DownloadBookTask task = BookTaskStore.getInstance().getTaskByPath(mark.getBookPath());
                            // The download manager is initialized with the application context
                            // only when a matching task exists, right before that task is removed.
                            DownloadTaskManager taskManager = (DownloadTaskManager) TaskModuleCenter.getOrCreateManager(1001);
                            if (task != null) {
                                if (!taskManager.isInitialized()) {
                                    taskManager.initialize(AbsReaderApplication.getInstance2().getApplicationContext());
                                }
                                taskManager.removeTask(task);
                            }
                        }
                        // The cover image, the DRM info and key files, and the EPUB cache paths
                        // are all derived from the book path, so they are cleared only when a path
                        // is set.
                        if (!TextUtils.isEmpty(mark.getBookPath())) {
                            FileUtils2.deleteFile(new File(mark.getImagePath()));
                            FileUtils2.deleteFile(new File(mark.getBookPath()));
                            FileUtils2.deleteFile(new File(DrmFileHelper.getDrmInfoPath(mark.getBookPath())));
                            FileUtils2.deleteFile(new File(DrmFileHelper.getDrmKeyPath(mark.getBookPath())));
                            format.epub.common.cache.EpubCache.deleteCache(mark.getBookPath());
                        }
                        com.qq.reader.bookhandle.chapter.cache.ChapterFileCache.deleteBookCache(ReaderApplication.getReaderApplication().getApplicationContext(), mark);
                        // Only the expiry path deletes the Mark's related data here, yet the Mark
                        // itself is still saved again further down.
                        MarkDbHandler.getInstance().deleteMarkRelatedData(java.util.Collections.singletonList(mark));
                        // Lower-casing lets ".CHM" match as well; the extracted CHM folder is
                        // found by book name under the temp directory, not by path.
                        if (mark.getBookPath().toLowerCase(Locale.CHINA).endsWith(".chm")) {
                            String chmDir = com.qq.reader.common.config2.AppConfig.chmTempDir + mark.getBookName() + "/";
                            File file = new File(chmDir);
                            if (file.exists()) {
                                FileUtils2.deleteDir(file);
                            }
                        }
                        // The book file was just deleted, so this mostly depends on the
                        // case-sensitive ".teb" suffix. A type 3 Mark whose download info lacks
                        // "qteb" is moved to type 2, with encoding -1 and position reset to
                        // chapter 1.
                        if (!new File(mark.getBookPath()).exists() && mark.getBookPath().endsWith(".teb")) {
                            if (mark.getDownloadInfo() != null && !mark.getDownloadInfo().contains("qteb")
                                    && mark.getType() == 3) {
                                mark.setType(2);
                                mark.setEncoding(-1);
                                mark.setStartPoint(0L);
                                mark.setCurChapterId(1);
                            }
                        }
                        // Any Mark still at type 3 after the check above restarts from position 0.
                        if (mark.getType() == 3) {
                            mark.setStartPoint(0L);
                        }
                        mark.setLimitFreeEndTime("");
                        MarkDbHandler.getInstance().saveMark(mark);
                        // Example: with stored ids "101;202", book 303 gives "101;202;303"; with
                        // an empty string it gives just "303".
                        if (TextUtils.isEmpty(ids)) {
                            ids = "" + mark.getBookId();
                        } else {
                            ids = ids + ";" + mark.getBookId();
                        }
                    }
                    // Written once after the loop, so an empty or null download list leaves the
                    // stored ids untouched.
                    ReaderSettings.setLimitExpireBooks(AbsReaderApplication.getInstance2(), ids);
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(dbTask);
    }

    /**
     * The null check runs on the caller's thread; the Mark object itself is captured and changed
     * later inside the task.
     */
    public void deleteBook(Mark mark) {
        if (mark == null) {
            return;
        }
        ReaderDBTask dbTask = new ReaderDBTask() {
            @Override
            public void run() {
                String ids = ReaderSettings.getLimitExpireBooks(AbsReaderApplication.getInstance2());
                // The id is matched as text anywhere in the stored string, and a book already
                // recorded is neither deleted nor saved again.
                if (ids.contains("" + mark.getBookId())) {
                    return;
                }
                if (mark.getBookPath() != null) {
                    DownloadBookTask task = BookTaskStore.getInstance().getTaskByPath(mark.getBookPath());
                    DownloadTaskManager taskManager = (DownloadTaskManager) TaskModuleCenter.getOrCreateManager(1001);
                    if (task != null) {
                        if (!taskManager.isInitialized()) {
                            taskManager.initialize(AbsReaderApplication.getInstance2().getApplicationContext());
                        }
                        taskManager.removeTask(task);
                    }
                }
                if (!TextUtils.isEmpty(mark.getBookPath())) {
                    FileUtils2.deleteFile(new File(mark.getImagePath()));
                    FileUtils2.deleteFile(new File(mark.getBookPath()));
                    FileUtils2.deleteFile(new File(DrmFileHelper.getDrmInfoPath(mark.getBookPath())));
                    FileUtils2.deleteFile(new File(DrmFileHelper.getDrmKeyPath(mark.getBookPath())));
                    format.epub.common.cache.EpubCache.deleteCache(mark.getBookPath());
                }
                // Chapter cache removal does not depend on the book path, so it runs even when the
                // path is empty.
                com.qq.reader.bookhandle.chapter.cache.ChapterFileCache.deleteBookCache(ReaderApplication.getReaderApplication().getApplicationContext(), mark);
                if (mark.getBookPath().toLowerCase(Locale.CHINA).endsWith(".chm")) {
                    String chmDir = com.qq.reader.common.config2.AppConfig.chmTempDir + mark.getBookName() + "/";
                    File file = new File(chmDir);
                    if (file.exists()) {
                        FileUtils2.deleteDir(file);
                    }
                }
                if (!new File(mark.getBookPath()).exists() && mark.getBookPath().endsWith(".teb")) {
                    if (mark.getDownloadInfo() != null && !mark.getDownloadInfo().contains("qteb")
                            && mark.getType() == 3) {
                        mark.setType(2);
                        mark.setEncoding(-1);
                        mark.setStartPoint(0L);
                        mark.setCurChapterId(1);
                    }
                }
                if (mark.getType() == 3) {
                    mark.setStartPoint(0L);
                }
                mark.setLimitFreeEndTime("");
                // Saving persists the reset type, position and cleared limit-free end time, while
                // the Mark's related data stays in place.
                MarkDbHandler.getInstance().saveMark(mark);
                if (TextUtils.isEmpty(ids)) {
                    ids = "" + mark.getBookId();
                } else {
                    ids = ids + ";" + mark.getBookId();
                }
                // Written on every call, so each deleted book adds its id and a later call for the
                // same book returns early.
                ReaderSettings.setLimitExpireBooks(AbsReaderApplication.getInstance2(), ids);
            }
        };
        ReaderTaskManager.getInstance().addTask(dbTask);
    }
}
