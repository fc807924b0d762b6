package com.qq.reader.module.readpage;

import android.os.Handler;
import android.os.Message;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.utils.crypto.MD5Utils;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.model.IBook;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Finds out whether a local file is a book of the store: its MD5 (of the file) goes to the
 * reader's handler as message 200110, which asks the server for the match and the end page.
 */
public class LocalBookMatchHelper {
    /** The reader's message with the file's MD5 in obj. */
    public static final int MSG_MD5 = 200110;

    private static WeakReference<BookContainer> attached = new WeakReference<>(null);
    private static volatile String attachedPath;

    /** Computes the book's MD5 off the main thread (chapterMarks: the file's parsed chapters, if any). */
    public static void computeMd5(final IBook book, final Mark[] chapterMarks, final Handler handler) {
        if (book == null || book.getBookPath() == null || handler == null) {
            return;
        }
        final String path = book.getBookPath();
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                String md5 = MD5Utils.getFileMd5(new File(path));
                if (md5 != null && attached.get() != null && path.equals(attachedPath)) {
                    Message.obtain(handler, MSG_MD5, md5).sendToTarget();
                }
            }
        });
    }

    /** The reader's container of the book: the match is for the book the container still has open. */
    public static void attachParser(IBook book, BookContainer parser) {
        attachedPath = book != null ? book.getBookPath() : null;
        attached = new WeakReference<>(parser);
    }
}
