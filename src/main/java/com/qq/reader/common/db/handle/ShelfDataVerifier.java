package com.qq.reader.common.db.handle;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.cservice.bookfollow.BookFollowManager;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the shelf against the device once a process: a local book whose file is gone (deleted
 * outside the app) leaves the shelf, and the shelf is told to show it.
 */
public class ShelfDataVerifier {

    private static final String TAG = "ShelfDataVerifier";
    private static final ShelfDataVerifier instance = new ShelfDataVerifier();

    private boolean verified = false;

    public static ShelfDataVerifier getInstance() {
        return instance;
    }

    /** Runs the check on the database queue, the first time only. */
    public synchronized void verify() {
        if (verified) {
            return;
        }
        verified = true;
        ReaderTaskManager.getInstance().addTask(new ReaderDBTask() {
            @Override
            public void run() {
                List<Mark> gone = new ArrayList<>();
                for (Mark mark : MarkDbHandler.getInstance().getLocalCategoryMarks()) {
                    if (!TextUtils.isEmpty(mark.getBookPath()) && !new File(mark.getBookPath()).exists()) {
                        gone.add(mark);
                    }
                }
                if (!gone.isEmpty() && MarkDbHandler.getInstance().deleteMarks(gone)) {
                    Log.i(TAG, gone.size() + " local books without their files left the shelf");
                    LocalBroadcastManager.getInstance(BaseApplication.Companion.getInstance())
                            .sendBroadcast(new Intent(BookFollowManager.ACTION_SHELF_UPDATED));
                }
            }
        });
    }
}
