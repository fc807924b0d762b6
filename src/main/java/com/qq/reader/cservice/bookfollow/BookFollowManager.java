package com.qq.reader.cservice.bookfollow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.netconfig.AppBuildInfo;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the updates of the online books on the shelf ("order service"): started once the app
 * may use the network, it asks the server which of them got new chapters since the shelf last
 * knew (then every few hours while it runs), stores what changed in each book's mark (new-content
 * tag, last chapter, chapter count, finished) and tells the shelf to show it. Stopped again when
 * network use is paused.
 */
public class BookFollowManager {

    private static final String TAG = "BookFollowManager";

    /** Sent (local broadcast) when marks on the shelf changed behind the shelf's back. */
    public static final String ACTION_SHELF_UPDATED = "com.qq.reader.bookshelf.updated";

    /** Time between two checks while the service runs. */
    private static final long CHECK_INTERVAL = 4 * 60 * 60 * 1000L;

    private static boolean started = false;
    private static Context appContext;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable periodicCheck = new Runnable() {
        @Override
        public void run() {
            checkUpdates();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    /**
     * Starting again while running does nothing.
     */
    public static synchronized void startOrderService(Context context) {
        if (started) {
            return;
        }
        started = true;
        appContext = context.getApplicationContext();
        Log.i(TAG, "order service started");
        handler.post(periodicCheck);
    }

    public static synchronized void stopOrderService(Context context) {
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacks(periodicCheck);
        Log.i(TAG, "order service stopped");
    }

    /** Asks the server for the updates of the online books on the shelf, now. */
    public static void checkUpdates() {
        List<Mark> followed = new ArrayList<>();
        for (Mark mark : MarkDbHandler.getInstance().getAllMarks()) {
            if (mark.isOnlineBook() && mark.getBookId() > 0) {
                followed.add(mark);
            }
        }
        if (followed.isEmpty()) {
            return;
        }
        ReaderTaskManager.getInstance().addTask(new ShelfUpdateTask(followed, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long length) {
                try {
                    applyUpdates(new JSONObject(data));
                } catch (JSONException e) {
                    Log.e(TAG, "update answer unreadable: " + e);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                Log.e(TAG, "update check failed: " + e);
            }
        }));
    }

    /**
     * Applies the answer {"code":0,"books":[{"bid","lastUpdateTime","lastChapter","totalChapter",
     * "finished"}]}: a book with an update time after the one its mark knows gets the new-content
     * tag. Returns how many books changed.
     */
    static int applyUpdates(JSONObject answer) {
        if (answer.optInt("code", -1) != 0) {
            return 0;
        }
        JSONArray books = answer.optJSONArray("books");
        int changed = 0;
        for (int i = 0; books != null && i < books.length(); i++) {
            JSONObject book = books.optJSONObject(i);
            if (book == null) {
                continue;
            }
            Mark mark = MarkDbHandler.getInstance().getMark(String.valueOf(book.optLong("bid")), true);
            long updateTime = book.optLong("lastUpdateTime");
            if (mark == null || updateTime <= mark.getLastUpdateTime()) {
                continue;
            }
            mark.setLastUpdateTime(updateTime);
            mark.setLastUpdateChapter(book.optString("lastChapter", mark.getLastUpdateChapter()));
            mark.setTotalChapterCount(book.optInt("totalChapter", mark.getTotalChapterCount()));
            mark.setFinished(book.optInt("finished", mark.isFinished() ? 1 : 0));
            mark.setHasNewContent(true);
            MarkDbHandler.getInstance().updateMark(mark);
            changed++;
        }
        if (changed > 0 && appContext != null) {
            Log.i(TAG, changed + " followed books have new chapters");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(ACTION_SHELF_UPDATED));
        }
        return changed;
    }

    /**
     * Posts the followed books as {"books":[{"bid","lastUpdateTime","totalChapter"}]} to the shelf
     * update url.
     */
    private static class ShelfUpdateTask extends ReaderProtocolJSONTask {

        ShelfUpdateTask(List<Mark> books, ReaderProtocolTaskListener listener) {
            super(listener);
            mUrl = ServerUrls.shelfUpdateUrl + AppBuildInfo.version;
            JSONObject request = new JSONObject();
            try {
                JSONArray list = new JSONArray();
                for (Mark mark : books) {
                    JSONObject json = new JSONObject();
                    json.put("bid", mark.getBookId());
                    json.put("lastUpdateTime", mark.getLastUpdateTime());
                    json.put("totalChapter", mark.getTotalChapterCount());
                    list.put(json);
                }
                request.put("books", list);
            } catch (JSONException e) {
                Log.e(TAG, "update request: " + e);
            }
            mRequest = request.toString();
        }

        @Override
        public String getRequestMethod() {
            return "POST";
        }
    }
}
