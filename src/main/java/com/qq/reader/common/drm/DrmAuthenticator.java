package com.qq.reader.common.drm;

import android.app.Activity;

import com.qq.reader.common.drm.callback.DrmCallback;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Checks the licence of a DRM protected book: its key file and licence information file beside the
 * book (DrmFileHelper). Without them the licence is fetched from the server for the signed-in user,
 * who must have bought the book.
 */
public class DrmAuthenticator {
    private final Activity activity;
    private final String bookPath;
    private DrmCallback listener;

    public DrmAuthenticator(Activity activity, String bookPath) {
        this.activity = activity;
        this.bookPath = bookPath;
    }

    public void setListener(DrmCallback listener) {
        this.listener = listener;
    }

    /**
     * 0 the licence is here and valid; 1 there is none (online authentication needed); -2 its
     * information is unreadable; -3 it has expired; 2 there is none and nobody is signed in.
     */
    public int checkAuth() {
        File key = new File(DrmFileHelper.getDrmKeyPath(bookPath));
        File info = new File(DrmFileHelper.getDrmInfoPath(bookPath));
        if (!key.isFile() || !info.isFile()) {
            return LoginManager.Companion.isLogin() ? 1 : 2;
        }
        try {
            JSONObject o = new JSONObject(new String(java.nio.file.Files.readAllBytes(info.toPath()), "UTF-8"));
            long expire = o.optLong("expire", 0L);
            if (expire > 0 && expire < System.currentTimeMillis()) {
                return -3;
            }
            return 0;
        } catch (Exception e) {
            return -2;
        }
    }

    /** Fetches the licence of the book from the server and keeps it beside the book. */
    public void authenticate(String bookId, boolean cloudBook) {
        if (!LoginManager.Companion.isLogin()) {
            if (listener != null) listener.onIdentifyError(2);
            return;
        }
        ReaderProtocolJSONTask task = new ReaderProtocolJSONTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask obj, String msg, long contentLength) {
                try {
                    JSONObject o = new JSONObject(msg);
                    int code = o.optInt("code", -1);
                    if (code != 0) {
                        if (listener != null) listener.onIdentifyError(code == -2 ? 3 : -1);
                        return;
                    }
                    write(DrmFileHelper.getDrmKeyPath(bookPath), o.optString("key"));
                    JSONObject info = new JSONObject();
                    info.put("expire", o.optLong("expire", 0L));
                    write(DrmFileHelper.getDrmInfoPath(bookPath), info.toString());
                    if (listener != null) listener.onIdentifySuccess();
                } catch (Exception e) {
                    if (listener != null) listener.onIdentifyError(-1);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask obj, Exception exception) {
                if (listener != null) listener.onIdentifyError(-1);
            }
        });
        task.setUrl(ServerUrls.isBookBuyUrl + "bid=" + bookId + "&drm=1" + (cloudBook ? "&cloud=1" : ""));
        ReaderTaskManager.getInstance().addTask(task);
    }

    private static void write(String path, String text) throws java.io.IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
