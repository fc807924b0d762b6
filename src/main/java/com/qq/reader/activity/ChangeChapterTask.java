/*
 * Rebuilds the book's chapter file list for the current mark off the UI thread, then on the
 * activity handler refreshes the pages, redraws the top page and jumps to the start of the given
 * chapter; ChapterSyncReceiver queues it when a correction broadcast names the open book.
 */
package com.qq.reader.activity;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;

class ChangeChapterTask extends ReaderShortTask {

    /** 外部类的实例 */
    final ChapterSyncReceiver receiver;
    
    /** 新章节ID */
    final int newChapterId;



    /**
     * @param receiver 外部类的实例
     * @param cid 新章节ID
     */
    ChangeChapterTask(ChapterSyncReceiver receiver, int cid) {
        this.receiver = receiver;
        newChapterId = cid;
    }



    @Override
    public void run() {
        // 重新初始化章节文件列表
        receiver.activity.book.initFileList(receiver.activity.onlineReader.getCurrentMark(), true);

        // 刷新页面
        receiver.activity.mHandler.post(()-> {
            receiver.activity.pageSwitcher.refreshPages();
            receiver.activity.pageSwitcher.getTopPage().invalidate();
            // 定位
            ChapterMarkInfo chapInfo = new ChapterMarkInfo();
            // Offset 0L places the jump at the very beginning of the new chapter rather than at
            // the reader's old position.
            chapInfo.setChapterPosition(newChapterId, 0L);
            receiver.activity.jumpToPosition(chapInfo, false, true, false);
        });

    }
}
