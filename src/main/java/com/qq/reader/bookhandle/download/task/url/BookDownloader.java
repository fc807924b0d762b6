/*
 * Downloads a book task's address into its temporary file and reports progress to ObtainUrlTask.
 * If the temporary file already holds bytes, it asks the server to continue from there with an
 * HTTP Range header. Progress is reported and the task state checked after every 64 KiB written.
 * If the task is no longer Started at a check, the method returns early and leaves the partial
 * file to be resumed later. Otherwise it moves the file to its final path and dispatches Finish,
 * Install and InstallFinish in that order. HTTP, I/O and move failures reach the caller as
 * IOException.
 */
package com.qq.reader.bookhandle.download.task.url;

import android.content.Context;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.ObtainUrlTask;
import com.qq.reader.bookhandle.download.task.state.TaskActionEnum;
import com.qq.reader.common.download.BookTask;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.core.http.HttpRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a book file into its temporary file, going on from what an earlier try left, and moves
 * it to its place when complete (Finished, then Installing and InstallCompleted). Stops when the task is no
 * longer Started (paused).
 */
public class BookDownloader {

    /**
     * Reports come once per 65536 bytes written, not once per 8 KiB buffer read, so Receive is
     * dispatched at most about every eighth read.
     */
    private static final int REPORT_STEP = 64 * 1024;

    private final ObtainUrlTask manager;
    private final BookTask task;
    private final Context context;

    public BookDownloader(ObtainUrlTask manager, BookTask task, Context context) {
        this.manager = manager;
        this.task = task;
        this.context = context;
    }

    public void download() throws IOException {
        File temp = new File(task.getTempFilePath());
        File dir = temp.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Bytes kept from an earlier try; for example, 100000 bytes on disk sends "Range:
        // bytes=100000-".
        long have = temp.exists() ? temp.length() : 0;
        Map<String, String> headers = new HashMap<String, String>();
        if (have > 0) {
            headers.put("Range", "bytes=" + have + "-");
        }
        Response response = HttpRequester.get(task.getObjectURI(), headers);
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + task.getObjectURI());
            }
            // Only a 206 answer continues the file; a 200 means the whole file is coming again, so
            // the count restarts at 0 and the stream overwrites rather than appends.
            boolean append = have > 0 && response.code() == 206;
            if (!append) {
                have = 0;
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty answer " + task.getObjectURI());
            }
            long length = body.contentLength();
            if (length >= 0) {
                // contentLength is only the bytes still to come, -1 when unknown; for example,
                // 100000 kept + 400000 sent gives a size of 500000, and an unknown length leaves
                // the earlier size.
                task.setSize(have + length);
            }
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(temp, append);
            try {
                byte[] buffer = new byte[8192];
                long sinceReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    have += n;
                    sinceReport += n;
                    if (sinceReport >= REPORT_STEP) {
                        sinceReport = 0;
                        report(have);
                        // Returning here skips the move and the finish actions, but both finally
                        // blocks still close the file and the response, so the partial file stays
                        // for a Range resume.
                        if (task.getState() != TaskStateEnum.Started) {
                            return;
                        }
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
        // A last report counts the tail that was shorter than REPORT_STEP, so progress reaches the
        // full size before Finish.
        report(have);
        File target = new File(task.getFilePath());
        // An old file at the target path is deleted first, so that the rename does not fail on it.
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot move " + temp + " to " + target);
        }
        manager.dispatchAction(task, TaskActionEnum.Finish);
        // the file stands in its place: the book is installed, its shelf row reading that file (the
        // reader offers it on Installing)
        if (task instanceof DownloadBookTask) {
            MarkDbHandler.getInstance().updateMarkPath(MarkDbHandler.getInstance().getMark(String.valueOf(task.getId()), true), task.getFilePath());
        }
        manager.dispatchAction(task, TaskActionEnum.Install);
        manager.dispatchAction(task, TaskActionEnum.InstallFinish);
    }

    /**
     * Percent is computed in long, for example 250000 * 100 / 500000 = 50; with an unknown total
     * of 0, progress is left as it was but Receive is still dispatched.
     */
    private void report(long have) {
        task.setCurrentSize(have);
        long total = task.getSize();
        if (total > 0) {
            task.setProgress((int) (have * 100 / total));
        }
        manager.dispatchAction(task, TaskActionEnum.Receive);
    }
}
