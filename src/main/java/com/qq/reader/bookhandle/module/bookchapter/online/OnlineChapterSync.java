/*
 * Keeps a book's locally cached chapters consistent with a newer chapter directory from the
 * server. checkChapterSync compares directory timestamps and asks the OnlineChapterLoader to
 * resync the list when they differ. cleanChapterCache compares old and new chapter lists on a
 * background IO task, deletes stale cached chapter files, moves the saved reading position through
 * adjustMarkChapter and broadcasts the result. isChapterChanged holds the change rule used for the
 * saved chapter, and sendChapterSyncMessage signals a Handler. reportChapterSyncStatus queues a DB
 * task that sends reading progress for up to two online books.
 */
package com.qq.reader.bookhandle.module.bookchapter.online;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.bookhandle.common.readertask.ChapterUserFeedBackTask;
import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineChapterSync {

    /**
     * Supplies the current BookChapterProvider and receives resync requests. checkChapterSync
     * reads the provider on each call, and a null provider skips the check.
     */
    private OnlineChapterLoader chapterLoader = null;

    public OnlineChapterSync(OnlineChapterLoader chapterLoader) {
        this.chapterLoader = chapterLoader;
    }

    /**
     * 用于比较目录版本
     */
    public void checkChapterSync(OnlineChapter lastUpdateChapter, Handler handler) {
        long chapterDirTimeStamp = lastUpdateChapter.getChapterDirTimeStamp();
        BookChapterProvider loader = chapterLoader.getChapterProvider();
        if (loader == null) return;
        long twiceDirTimeStamp = loader.getChapterDirTimeStamp();
        // 这里的操作是,比对最新的章节目录,与当前本地的目录版本信息,是否一样
        boolean isChapterUpdate = chapterDirTimeStamp != 0 && twiceDirTimeStamp != 0 && chapterDirTimeStamp != twiceDirTimeStamp;
        if (isChapterUpdate) {
            // 如果发现新版本的目录, 则尝试进行下载章节列表
            chapterLoader.syncChapterList(handler);

            Map bidMap = new HashMap<>();
            if (lastUpdateChapter != null) {
                bidMap.put("bid", lastUpdateChapter.getBookId());
            }
            // The event reports success false when the directories differ, and true when they
            // match or a timestamp is missing.
            UserActionReporter.onUserAction("event_chapter_over_sync", false, 0, 0, bidMap);
        } else {
            UserActionReporter.onUserAction("event_chapter_over_sync", true, 0, 0, null);
        }
    }

    /**
     * 比较新旧章节
     */
    public static boolean isChapterChanged(OnlineChapter oldChapter, OnlineChapter newChapter) {
        // True when both MD5 values are present and differ, or when a free chapter (price 0) now
        // costs more than 0. Example: old md5 "a" and new "b" gives true. An empty old md5 falls
        // through to the price test, where old price 0 and new 1.5 gives true.
        if ((!TextUtils.isEmpty(oldChapter.getChapterMD5()) && !TextUtils.isEmpty(newChapter.getChapterMD5()) && !oldChapter.getChapterMD5()
                .equals(newChapter
                        .getChapterMD5()))
                || (oldChapter.getPrice() == 0f && newChapter.getPrice() > 0))
            return true;
        else
            return false;
    }

    /**
     * 1.清除章节md5不一样的章节缓存<br>
     * 2.如果遇到章节下线，被删除的情形，也清缓存<br>
     * 3.通过广播通知其他<br>
     */
    public void cleanChapterCache(final BookChapterProvider onlineBookOperator, final List<OnlineChapter> oldChapterList,
            final List<OnlineChapter> newChapterList, final Handler handler) {
        // All work runs inside a ReaderIOTask handed to ReaderTaskManager, so this method returns
        // without doing the comparison itself. Any exception inside the task is only printed.
        ReaderIOTask ioTask = new ReaderIOTask() {
            @Override
            public void run() {
                try {
                    int oldArrayLength = oldChapterList.size();
                    int newArrayLength = newChapterList.size();
                    OnlineChapter oldOutLine;
                    OnlineChapter newOutLine;
                    final OnlineCacheVerifyResult result = new OnlineCacheVerifyResult();
                    // result carries the new directory timestamp and the new list's UUID-to-index
                    // map. Filled below, it also holds the old chapters judged stale, keyed by
                    // chapter id as a string.
                    result.mChapterListTimeStamp = onlineBookOperator.getBookInfo().getChapterDirTimeStamp();
                    result.oldNeedDelChapterMap = new HashMap<String, OnlineChapter>(oldArrayLength);
                    result.newUUIDSparseArray = onlineBookOperator.getBookInfo().getUuidIndexMap();
                    Log.w("ChapterSync", "compareChapter ChapterListTimeStamp : " + result.mChapterListTimeStamp);
                    int chapterId;
                    List<Integer> needDelIds = new ArrayList<>();
                    String bid = onlineBookOperator.getBookId();
                    int chapterCount = onlineBookOperator.getBookInfo().getChapterCount();
                    // Old and new lists are compared by position i, not by chapter id or UUID.
                    for (int i = 0; i < oldArrayLength; i++) {
                        oldOutLine = oldChapterList.get(i);
                        chapterId = oldOutLine.getChapterId();
                        // Chapters past the end of the new list, or with an id above chapterCount,
                        // are treated as removed. Their cached file is queued for deletion and the
                        // chapter is recorded for the result.
                        if (i >= newArrayLength || oldOutLine.getChapterId() > chapterCount) {
                            // 服务器列表中，没有此章节，需要删除章节缓存
                            String filePath = ReaderCacheFiles.getChapterFilePath(bid, chapterId);
                            File oldFile = new File(filePath);
                            if (oldFile.exists()) {
                                // Only chapters whose cache file exists are queued for deletion.
                                // Every stale chapter still goes into oldNeedDelChapterMap, so the
                                // saved reading position can be moved.
                                needDelIds.add(chapterId);
                            }
                            result.oldNeedDelChapterMap.put(chapterId + "", oldOutLine);
                        } else {
                            // 服务器列表中，有此章节，但md5有变化，需要删除章节缓存
                            newOutLine = newChapterList.get(i);

                            // Unlike isChapterChanged, only the new MD5 is tested for emptiness
                            // here. An empty new MD5 leaves only the free-to-paid price test.
                            if ((!TextUtils.isEmpty(newOutLine.getChapterMD5()) && !oldOutLine
                                    .getChapterMD5().equals(
                                            newOutLine.getChapterMD5()))
                                    || (oldOutLine.getPrice() == 0f && newOutLine.getPrice() > 0)) {
                                // 新旧版本的md5不同, 进行相应的处理
                                String filePath = ReaderCacheFiles.getChapterFilePath(bid, chapterId);
                                File oldFile = new File(filePath);
                                if (oldFile.exists()) {
                                    needDelIds.add(chapterId);
                                }
                                result.oldNeedDelChapterMap.put(chapterId + "", oldOutLine);
                            }
                        }
                    }
                    // Files are deleted in one call after the loop, using the ids collected above.
                    ReaderCacheFiles.deleteChapters(onlineBookOperator.getBookId(), needDelIds);
                    if (result.oldNeedDelChapterMap.size() > 0) {
                        // The saved position is adjusted only when some chapter was judged stale,
                        // and only for a book with a stored mark.
                        Mark mark = MarkDbHandler.getInstance().getMark(bid, true);
                        if (mark != null) {
                            adjustMarkChapter(onlineBookOperator, mark, result);
                        }
                    }
                    if (result.oldNeedDelChapterMap.size() > 0) {
                        // SYNC_CHAPTER_ACTION listeners receive the whole result under the extra
                        // "syncresult" whenever at least one chapter was judged stale.
                        Intent intent = new Intent();
                        intent.setAction(BookPaths.SYNC_CHAPTER_ACTION);
                        intent.putExtra("syncresult", result);
                        LocalBroadcastManager.getInstance(BaseApplication.Companion.getInstance()).sendBroadcast(intent);
                    }
                    // The cleanup event reports false when cached files were deleted and true when
                    // none were.
                    if (needDelIds.size() > 0) {
                        Map<String, String> bidMap = new HashMap<>();
                        if (onlineBookOperator != null) {
                            bidMap.put("bid", onlineBookOperator.getBookId());
                        }
                        UserActionReporter.onUserAction("event_chapter_sync_clean_cache", false, 0, 0, bidMap);
                    } else {
                        UserActionReporter.onUserAction("event_chapter_sync_clean_cache", true, 0, 0, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(ioTask);
    }

    /**
     * 同当前handler通信, 告诉目录需要刷新
     */
    public static void sendChapterSyncMessage(Handler handler) {
        if (handler == null) {
            return;
        }

        // The hasMessages check keeps at most one pending message of this kind in the queue, so
        // repeated calls before it is handled don't stack up.
        if (!handler.hasMessages(1248)) {
            handler.sendEmptyMessage(1248);
        }
    }

    /**
     * 当前章节有改变的话, 调整用户的阅读进度
     *
     * @return 是否需要刷新阅读进度
     */
    public static boolean adjustMarkChapter(BookChapterProvider onlineBookOperator, Mark mark, OnlineCacheVerifyResult result) {
        // If the mark's current chapter is among the stale ones, the reader is moved by UUID to
        // the same chapter in the new directory, clamped to chapterCount. When the UUID is found,
        // a refresh is needed only if isChapterChanged says so. When it is missing, the old id is
        // kept (clamped) and a refresh is forced; for example, id 50 with chapterCount 40 gives 40
        // and true. A non-stale current chapter returns false with no update.
        int curChapterId;
        boolean isRefreshBook = false;
        try {
            curChapterId = mark.getCurChapterId();
            OnlineChapter chapter = result.oldNeedDelChapterMap.get(String.valueOf(curChapterId));
            int chapterCount = onlineBookOperator.getBookInfo().getChapterCount();
            if (chapter != null) {
                // 将最后阅读章节id替换成，章节对应的新的id
                int uuid = (int) chapter.getUUID();
                int newChapterId = chapterCount;
                LongSparseArray<Integer> newUUIDSparseArray = onlineBookOperator.getBookInfo().getUuidIndexMap();
                boolean isContainsUUID = false;
                if (newUUIDSparseArray != null) {
                    isContainsUUID = newUUIDSparseArray.get(uuid) != null;
                }
                if (isContainsUUID) {
                    newChapterId = newUUIDSparseArray.get(uuid);
                    newChapterId = Math.min(newChapterId, chapterCount);
                    OnlineChapter newChapter = onlineBookOperator.getBookInfo().getChapter(newChapterId);
                    isRefreshBook = isChapterChanged(chapter, newChapter);
                } else {
                    newChapterId = Math.min(curChapterId, chapterCount);
                    isRefreshBook = true;
                }

                mark.setCurChapterId(newChapterId);

                // The new position is saved through MarkDbHandler whether or not a refresh is
                // needed.
                MarkDbHandler.getInstance().updateMark(mark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRefreshBook;
    }

    public static void reportChapterSyncStatus() {
        // The work is wrapped in a ReaderDBTask and handed to ReaderTaskManager rather than run
        // inline.
        class ReportChapterSyncStatusTask extends ReaderDBTask {
            @Override
            public void run() {
                super.run();
                try {
                    List<Mark> marks = MarkDbHandler.getInstance().getAllMarks();
                    int bookCount = 0;
                    JSONObject chapterFeedInfo = new JSONObject();
                    JSONArray dataArray = new JSONArray();
                    for (Mark mark : marks) {
                        // Collection stops after two online books. bookCount rises for every
                        // online mark even when its reload returns null, so the data array holds
                        // at most two entries.
                        if (bookCount >= 2) {
                            break;
                        }
                        if (mark.isOnlineBook()) {
                            bookCount++;
                            // The mark is reloaded by id from MarkDbHandler. lc and mc come from
                            // this copy, while bid and lastcname come from the list entry.
                            Mark m = MarkDbHandler.getInstance().getMark(String.valueOf(mark.getBookId()), true);
                            if (m != null) {
                                long bid = mark.getBookId();
                                int lc = m.getCurChapterId();
                                int mc = m.getTotalChapterCount();
                                // A new provider is built and initialized only to read the local
                                // directory timestamp reported as cts.
                                BookChapterProvider provider = new BookChapterProvider(m);
                                provider.init();
                                long cts = provider.getChapterDirTimeStamp();
                                JSONObject chapterInfo = new JSONObject();
                                chapterInfo.put("bid", bid);// 书id
                                chapterInfo.put("lc", lc);// 最后阅读所在章节
                                chapterInfo.put("mc", mc);// 总章节数
                                chapterInfo.put("cts", cts);// 书章节版本号
                                chapterInfo.put("lastcname", mark.getLastReadChapterName());
                                dataArray.put(chapterInfo);
                            }
                        }
                    }
                    chapterFeedInfo.put("data", dataArray);
                    // The collected entries are sent under "data" by a ChapterUserFeedBackTask
                    // queued on ReaderTaskManager.
                    ChapterUserFeedBackTask task = new ChapterUserFeedBackTask(null, chapterFeedInfo);
                    ReaderTaskManager.getInstance().addTask(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        ReportChapterSyncStatusTask task = new ReportChapterSyncStatusTask();
        ReaderTaskManager.getInstance().addTask(task);
    }

}
