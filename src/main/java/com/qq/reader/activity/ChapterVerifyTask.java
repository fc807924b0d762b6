/*
 * Runs as an IO task after the chapter-list timestamp changed: it reloads the chapter info, sends
 * it to the activity handler as message 21000, then sends the verify result as message 21102 after
 * 500 ms.
 */
package com.qq.reader.activity;

import android.os.Message;

import com.qq.reader.bookhandle.module.bookchapter.online.OnlineCacheVerifyResult;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;

class ChapterVerifyTask extends ReaderIOTask {

    /** 外部类的实例 */
    final ChapterSyncReceiver receiver;
    
    /** 核对结果 */
    final OnlineCacheVerifyResult verifyResult;



    /**
     * @param receiver 外部类的实例
     * @param verifyResult 核对结果
     */
    ChapterVerifyTask(ChapterSyncReceiver receiver,
            OnlineCacheVerifyResult verifyResult) {
        this.receiver = receiver;
        this.verifyResult = verifyResult;
    }



    @Override
    public void run() {
        super.run();
        ReaderPageActivity activity = receiver.activity;
        if (activity.chapterLoader != null) {
            // The reload runs on this background thread before the handler is told, so message
            // 21000 carries the refreshed chapter info.
            activity.chapterLoader.getChapterInfo()
                    .reload();
            if (activity.mHandler != null) {
                Message msg = Message.obtain();
                msg.what = 21000;
                msg.obj = activity.chapterLoader.getChapterInfo();
                activity.mHandler.sendMessage(msg);

                // 延迟发送核对结果
                Message msg2 = Message.obtain();
                // Sent with a delay so it is handled after message 21000, which went out with
                // none.
                msg2.what = 21102;
                msg2.obj = verifyResult;
                activity.mHandler.sendMessageDelayed(msg2, 500);
            }
        }
    }
}
