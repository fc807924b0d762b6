package com.qq.reader.bookhandle.module.bookchapter.online;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import org.json.JSONObject;

/**
 * Loads the chapter list of an online book from the server (queryChapterLoad) and hands it to the
 * handler: message 21000 with the BookChapterProvider, 21001 when it failed.
 */
public class OnlineChapterLoader {
    public static final int MSG_LOADED = 21000;
    public static final int MSG_FAILED = 21001;

    private final Context context;
    private final Mark mark;
    private Handler handler;
    private BookChapterProvider provider;
    private volatile boolean cancelled;
    private boolean loading;
    private ReaderProtocolTaskListener infoListener;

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

    public BookChapterProvider getChapterProvider() {
        return provider;
    }

    public OnlineBookInfo getBookInfo() {
        return provider == null ? null : provider.getBookInfo();
    }

    /** 1 for a book sold by the chapter, 0 before the list is loaded. */
    public int getPayMode() {
        return provider == null ? 0 : 1;
    }

    /** What this loader loads: 1 text chapters. */
    public int getChapterLoaderType() {
        return 1;
    }

    /** Starts loading; 0 when a load is already running, 1 when one started. */
    public int load(boolean force) {
        if (loading && !force) {
            return 0;
        }
        loading = true;
        cancelled = false;
        String url = ServerUrls.queryChapterLoadUrl + "bid=" + mark.getBookId();
        ReaderProtocolJSONTask task = new ReaderProtocolJSONTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask obj, String msg, long contentLength) {
                loading = false;
                try {
                    BookChapterProvider p = new BookChapterProvider(mark);
                    p.parse(new JSONObject(msg));
                    provider = p;
                    send(MSG_LOADED, p);
                } catch (Exception e) {
                    send(MSG_FAILED, null);
                }
                if (infoListener != null) {
                    infoListener.onConnectionRecieveData(obj, msg, contentLength);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask obj, Exception exception) {
                loading = false;
                send(MSG_FAILED, null);
                if (infoListener != null) {
                    infoListener.onConnectionError(obj, exception);
                }
            }
        });
        task.setUrl(url);
        ReaderTaskManager.getInstance().addTask(task);
        return 1;
    }

    /** Loads the list and tells the listener as well. */
    public void requestChapterInfo(ReaderProtocolTaskListener listener) {
        this.infoListener = listener;
        load(true);
    }

    private void send(int what, Object obj) {
        if (cancelled || handler == null) {
            return;
        }
        Message m = Message.obtain(handler, what, obj);
        handler.sendMessage(m);
    }

    /** Loads the list again, for the newest chapters. */
    public void refreshChapterList(Handler handler) {
        setHandler(handler);
        load(true);
    }

    /** Checks the cached chapters against the list again (a new load). */
    public void verifyCache(Handler handler) {
        refreshChapterList(handler);
    }

    /** A chapter changed on the server: its cached text is no longer valid. */
    public void onChapterUpdated(OnlineChapter chapter, Handler handler) {
        if (provider != null && chapter != null) {
            provider.getBookInfo().addChapter(chapter);
        }
    }

    /** Whether two versions of a chapter differ (their uuid or name). */
    public boolean isChapterChanged(OnlineChapter oldChapter, OnlineChapter newChapter) {
        if (oldChapter == null || newChapter == null) {
            return oldChapter != newChapter;
        }
        return oldChapter.getUUID() != newChapter.getUUID()
                || !String.valueOf(oldChapter.getChapterName()).equals(newChapter.getChapterName());
    }

    public void finishLoad() {
        loading = false;
    }

    public void cancel() {
        cancelled = true;
        loading = false;
    }
}
