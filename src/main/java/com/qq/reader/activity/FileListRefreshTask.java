/*
 * Rebuilds the chapter file list for the current mark off the UI thread, then on the activity
 * handler calls downloadTaskBg, refreshes the pages and redraws the top page.
 */
package com.qq.reader.activity;

import com.qq.reader.core.readertask.tasks.ReaderShortTask;

class FileListRefreshTask extends ReaderShortTask {

    /** 外部类的实例 */
    final ReaderPageActivity activity;



    /**
     * @param activity 外部类的实例
     */
    FileListRefreshTask(ReaderPageActivity activity) {
        this.activity = activity;
    }



    @Override
    public void run() {
        activity.book.initFileList(activity.onlineReader.getCurrentMark(), true);
        activity.mHandler.post(()-> {
            activity.downloadTaskBg();
            activity.pageSwitcher.refreshPages();
            activity.pageSwitcher.getTopPage().invalidate();
        });

    }
    
}
