/*
 * Builds the suggestion request for a typed keyword and turns its answer into search words for the
 * search screen's handler. Calling setCancel(true) before the answer arrives drops that answer.
 * The flag is read only when the answer arrives, so cancelling after the message was posted has no
 * effect.
 */
package com.qq.reader.common.readertask.protocol;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.bookstore.search.AbsSearchWords;
import com.qq.reader.module.bookstore.search.SearchData;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the suggest server for the words that go with the keyword being typed
 * ({"suggests": [{"keyword", "qurl", "type"}]}) and hands them to the search screen's handler as
 * message 1 (obj: the words, data "searchkey": the keyword), unless the task was cancelled meanwhile
 * because the keyword changed.
 */
public class SearchKeywordAssociateTask extends ReaderProtocolJSONTask {
    /**
     * Volatile, so a write from another thread is seen when the answer is handled.
     */
    private volatile boolean cancel;

    public SearchKeywordAssociateTask(final Handler handler, final String keyword, String url, final String tag) {
        // A url ending in "?" or "&" gets "key=..." appended directly; any other url gets
        // "&key=...". The keyword is URL-encoded either way.
        mUrl = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "key=" + Uri.encode(keyword);
        registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long contentLength) {
                if (cancel) {
                    return;
                }
                ArrayList<AbsSearchWords> words = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(response).optJSONArray("suggests");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Items with no keyword are skipped, so every posted word has text to
                        // show.
                        if (item != null && item.optString("keyword").length() > 0) {
                            words.add(SearchData.parse(item));
                        }
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace(tag, e, null, null);
                    // A malformed answer posts no message at all, not even an empty list.
                    return;
                }
                // The keyword travels with the words, so the receiver can tell which input they
                // belong to.
                Message msg = handler.obtainMessage(1, words);
                Bundle data = new Bundle();
                data.putString("searchkey", keyword);
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                // A failed request is only logged; the handler is not told.
                Log.e(tag, "associate failed: " + e);
            }
        });
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
