package com.qq.reader.cservice.onlineread;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.module.bookshelf.OnlineTagListener;

/**
 * Sets or clears the update tag of an online book on the shelf (new chapters the user has not
 * seen), keeps it with the book's mark and tells the listener.
 */
public class OnlineTagHandler {

    private final OnlineTagListener listener;

    public OnlineTagHandler(OnlineTagListener listener) {
        this.listener = listener;
    }

    public void updateOnlineTag(final Mark mark, boolean tagged) {
        if (mark == null || mark.hasNewContent() == tagged) {
            return;
        }
        mark.setHasNewContent(tagged);
        ReaderTaskManager.getInstance().addTask(new ReaderDBTask() {
            @Override
            public void run() {
                MarkDbHandler.getInstance().updateMark(mark);
            }
        });
        if (listener != null) {
            listener.onOnlineTagChanged(mark);
        }
    }
}
