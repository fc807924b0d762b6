package com.qq.reader.bookhandle.module.bookchapter.online;

import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import android.os.Message;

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

    /** Loads the list (the one on disk, else the server's) and tells handler. */
    public void startLoad(Handler handler) {
        setHandler(handler);
        loadData(false);
    }

    /** How the loaded book is sold: OnlineBookInfo's chargeType (by chapter or as a whole), -1 before it is loaded. */
    public int getDownloadType() {
        BookChapterProvider provider = chapterProvider;
        return provider == null || provider.getBookInfo() == null ? -1 : provider.getChargeType();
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
                loadList(checkServer);
            }
        });
    }

    /**
     * How the book is to be had, with the list at hand: 0 a free book, 1 a book sold as a whole,
     * 2 charged by chapter, 3 by chapter in the monthly plan, 4 no list. Without the list (or with
     * checkServer) the list is loaded first (MSG_CHAPTERS) and -2 comes back.
     */
    public int load(boolean checkServer) {
        if (chapterProvider == null || checkServer) {
            loadData(checkServer);
            return -2;
        }
        int payMode = getPayMode();
        return payMode < 0 ? 4 : payMode;
    }

    /** The caller is done with this load: no more messages to its handler. */
    public void finishLoad() {
        handler = null;
    }

    /** Pay mode of the loaded list (as load answers it), -1 before a list is loaded. */
    public int getPayMode() {
        BookChapterProvider provider = chapterProvider;
        OnlineBookInfo info = provider == null ? null : provider.getBookInfo();
        if (info == null) {
            return -1;
        }
        if (info.getFreeType() == OnlineBookInfo.FREE_TYPE_FREE) {
            return 0;
        }
        if (info.getChargeType() == OnlineBookInfo.CHARGE_BY_BOOK) {
            return 1;
        }
        return info.getFreeType() == OnlineBookInfo.FREE_TYPE_MONTH ? 3 : 2;
    }

    /**
     * Fetches the server's list for the book; the listener gets its text (and the list is the
     * loaded one), or the error.
     */
    public void requestChapterInfo(final ReaderProtocolTaskListener listener) {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                BookChapterProvider local = new BookChapterProvider(mark);
                boolean hasLocal = local.init();
                BookChapterProvider fresh = download(local, hasLocal);
                if (fresh == null || fresh.getBookInfo() == null) {
                    listener.onConnectionError(null, new IOException("chapter list of " + mark.getBookId()));
                    return;
                }
                chapterProvider = fresh;
                listener.onConnectionRecieveData(null, fresh.getBookInfo().getRawJson(), System.currentTimeMillis());
            }
        });
    }

    /**
     * After the list changed (message 1248): reads the stored list again and, when the chapter
     * being read lost its cached text, tells syncHandler (1250 with the chapter id).
     */
    public void verifyCache(final Handler syncHandler) {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                BookChapterProvider stored = new BookChapterProvider(mark);
                if (stored.init()) {
                    chapterProvider = stored;
                }
                int current = mark.getCurChapterId();
                String path = mark.getReadFileName(current);
                if (syncHandler != null && path != null && !new File(path).exists()) {
                    Message.obtain(syncHandler, 1250, current, 0).sendToTarget();
                }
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

    private void loadList(boolean checkServer) {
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
            if (mark.getType() == Mark.TYPE_TING) {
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
