package com.qq.reader.bookhandle.module.bookchapter.online;

import android.content.Context;
import android.os.Handler;

import com.qq.reader.bookhandle.protocol.ProtocolUrls;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Response;

/**
 * Loads the chapter list of an online book on the task threads and hands it to the handler:
 * message 21000 with the BookChapterProvider (arg1 1: the list on disk, the server's is still
 * coming; arg2 2: the server's list replaced a different one on disk), or 21001 when there is
 * no list at all.
 */
public class OnlineChapterLoader {
    private static final String TAG = "OnlineChapterLoader";
    public static final int MSG_CHAPTERS = 21000;
    public static final int MSG_ERROR = 21001;

    private final Context context;
    private final Mark mark;
    private volatile Handler handler;
    private volatile boolean cancelled;
    private volatile BookChapterProvider chapterProvider;

    public OnlineChapterLoader(Context context, Mark mark) {
        this.context = context;
        this.mark = mark;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Mark getMark() {
        return mark;
    }

    /** The list loaded last, or null. */
    public BookChapterProvider getChapterProvider() {
        return chapterProvider;
    }

    /**
     * Loads the list on disk, and the server's when checkServer is set or there is none on disk.
     */
    public void loadData(final boolean checkServer) {
        cancelled = false;
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                load(checkServer);
            }
        });
    }

    /** Fetches the server's list and, when it differs, tells the handler (message 1248). */
    public void syncChapterList(final Handler syncHandler) {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                BookChapterProvider local = new BookChapterProvider(mark);
                boolean hasLocal = local.init();
                BookChapterProvider fresh = download(local, hasLocal);
                if (fresh != null && hasLocal
                        && fresh.getChapterDirTimeStamp() != local.getChapterDirTimeStamp()) {
                    OnlineChapterSync.sendChapterSyncMessage(syncHandler);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
        handler = null;
    }

    public void release() {
        cancel();
        chapterProvider = null;
    }

    private void load(boolean checkServer) {
        BookChapterProvider local = new BookChapterProvider(mark);
        boolean hasLocal = local.init();
        if (hasLocal) {
            chapterProvider = local;
            send(MSG_CHAPTERS, checkServer ? 1 : 0, 0, local);
            if (!checkServer) {
                return;
            }
        }
        BookChapterProvider fresh = download(local, hasLocal);
        if (fresh == null) {
            if (hasLocal) {
                send(MSG_CHAPTERS, 0, 0, local);
            } else {
                send(MSG_ERROR, 0, 0, null);
            }
            return;
        }
        boolean changed = hasLocal && fresh.getChapterDirTimeStamp() != local.getChapterDirTimeStamp();
        chapterProvider = fresh;
        send(MSG_CHAPTERS, 0, changed ? 2 : 0, fresh);
    }

    /**
     * The server's list, stored over the one on disk; null when it can't be had. A changed list
     * drops the chapters on disk that it changed (OnlineChapterSync).
     */
    private BookChapterProvider download(BookChapterProvider local, boolean hasLocal) {
        try {
            if (mark.getType() == 4) {
                downloadAudioIndex();
            } else {
                new OnlineBookDirDownloader(context, mark).downloadChapterDir();
            }
        } catch (Exception e) {
            Log.e(TAG, "chapter list of " + mark.getBookId() + ": " + e);
            return null;
        }
        BookChapterProvider fresh = new BookChapterProvider(mark);
        if (!fresh.init()) {
            return null;
        }
        if (fresh.getChapterCount() > mark.getTotalChapterCount()) {
            mark.setTotalChapterCount(fresh.getChapterCount());
        }
        if (hasLocal && fresh.getChapterDirTimeStamp() != local.getChapterDirTimeStamp()) {
            new OnlineChapterSync(this).cleanChapterCache(fresh, local.getChapterList(),
                    fresh.getChapterList(), handler);
        }
        return fresh;
    }

    /**
     * The chapter list of an audio book (a mark of type 4): the media index of the book
     * (QueryAudioBookDirTask's address), which answers the chapter list itself; it becomes the
     * book's toc file.
     */
    private void downloadAudioIndex() throws IOException {
        String url = String.format(ProtocolUrls.mediaIndexUrl, mark.getBookId());
        Response response = HttpRequester.get(url, null);
        try {
            if (!response.isSuccessful()) {
                throw new IOException("media index " + mark.getBookId() + ": HTTP " + response.code());
            }
            String text = response.body().string();
            File toc = new File(mark.getTocFilePath());
            FileUtils2.ensureDir(toc.getParentFile());
            try (FileOutputStream out = new FileOutputStream(toc)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            response.close();
        }
    }

    /** The book's data of the loaded list, null until a list is loaded. */
    public OnlineBookInfo getBookInfo() {
        BookChapterProvider provider = chapterProvider;
        return provider == null ? null : provider.getBookInfo();
    }

    /** What the loaded list offers for buying many chapters at once. */
    public BatchBuyInfo getBatchBuyInfo() {
        BookChapterProvider provider = chapterProvider;
        if (provider != null && provider.getBookInfo() != null) {
            return provider.getBookInfo().getBatchBuyInfo();
        }
        return BatchBuyInfo.parse(null);
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        Handler target = handler;
        if (cancelled || target == null) {
            return;
        }
        target.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
}
