/*
 * Handles three broadcast actions for the book open in ReaderPageActivity. A correction map that
 * names the current book queues a ChangeChapterTask with that book's chapter id. A sync result
 * whose chapter-list timestamp differs from the loaded one queues a ChapterVerifyTask, while an
 * unchanged timestamp posts the result to the handler after 500 ms. A chapter-correction set
 * containing the current book sends message 1248 at most once while it is pending.
 */
package com.qq.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineCacheVerifyResult;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.HashSet;

class ChapterSyncReceiver extends BroadcastReceiver {

    /** 外部类的实例 */
    final ReaderPageActivity activity;

    /**
     * @param reader 外部类的实例
     */
    ChapterSyncReceiver(ReaderPageActivity reader) {
        this.activity = reader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action != null) {
                Log.w("ChapterSync", "correctErrBookReceiver action : " + action);
            }
            if (BookPaths.CORRECT_ERR_BOOK_ACTION.equals(action)) {
                // 纠错书籍广播
                @SuppressWarnings("unchecked")
                HashMap<Long, Integer> errBookMap = (HashMap<Long, Integer>) intent
                        .getSerializableExtra("errorbookmap");
                // nowBid stays null when there is no online reader or no current mark, and that
                // skips the branch below.
                Long nowBid = null;
                Mark curMark = null;
                if (activity.onlineReader != null
                        && (curMark = activity.onlineReader.getCurrentMark()) != null) {
                    nowBid = curMark.getBookId();
                }
                if ((nowBid != null)
                        && (errBookMap != null && errBookMap.containsKey(nowBid))) {
                    // For example, a map {123 -> 45} received while book 123 is open queues a task
                    // that jumps to chapter 45.
                    final int cid = errBookMap.get(nowBid);
                    //最新章节任务
                    ReaderTaskManager.getInstance().addTask(
                            new ChangeChapterTask(this, cid));
                }
            }

            else if (ReadEngineConfig.SYNC_CHAPTER_KEY.equals(action)) {
                // 同步最新章节核对的广播
                OnlineCacheVerifyResult syncResult = (OnlineCacheVerifyResult) intent
                        .getSerializableExtra("syncresult");
                if ((syncResult != null)
                        && (activity.chapterLoader != null)) {
                    long newChapterListTimeStamp = syncResult.mChapterListTimeStamp;
                    long timeStamp = activity.chapterLoader.getChapterInfo().getChapterListTimeStamp();

                    // A zero or negative timestamp on either side is treated as unknown, and then
                    // nothing is sent.
                    if ((newChapterListTimeStamp > 0) && (timeStamp > 0)) {
                        if (timeStamp != newChapterListTimeStamp) {
                            // 章节信息有变化
                            ChapterVerifyTask verifyTask = new ChapterVerifyTask(
                                    this, syncResult);
                            ReaderTaskManager.getInstance().addTask(verifyTask);
                        }
                        // 章节列表时间戳未变化
                        else {
                            // With the chapter list unchanged no reload is needed, so the result
                            // goes straight to the handler as message 21102, the same message
                            // ChapterVerifyTask sends after its reload.
                            Message msg = Message.obtain();
                            msg.what = 21102;
                            msg.obj = syncResult;
                            activity.mHandler.sendMessageDelayed(msg, 500);
                        }
                    }
                }
            }

            else if (BookPaths.CORRECT_CHAPTER_PUSH_ACTION.equals(action)) {
                // 纠错章节广播
                @SuppressWarnings("unchecked")
                HashSet<Long> bidSet = (HashSet<Long>) intent
                        .getSerializableExtra("bidset");
                // 如果包含在这里
                if ((bidSet != null)
                        && (activity.chapterLoader != null)
                        && bidSet.contains(activity.chapterLoader.getChapterInfo().getBookId())) {
                    // The hasMessages check keeps a burst of broadcasts from queueing message 1248
                    // again while one is still waiting.
                    if (activity.mHandler != null
                            && !activity.mHandler.hasMessages(1248)) {
                        activity.mHandler.sendEmptyMessage(1248);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including a bad cast of an extra, is logged and swallowed so the
            // receiver never throws.
            Log.printErrStackTrace("ReaderPageActivity", e, null, null);
        }
    }
}
