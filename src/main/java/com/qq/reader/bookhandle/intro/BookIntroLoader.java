/*
 * Fetches a book's introduction JSON over the network by book id. It keeps the JSON, a Mark built
 * from it, and a BookTypeDetector for its download info. The constructor starts the request at
 * once, so a listener must be set before the response arrives to be called. On a response,
 * applyIntro fills the fields first and the listener then gets the same JSON object. Connection
 * errors and unparsable responses leave the fields as they were and call no listener.
 */
package com.qq.reader.bookhandle.intro;

import com.qq.reader.bookhandle.common.readertask.QueryBookIntroTask;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.BookTypeDetector;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书简介的信息
 */
public class BookIntroLoader {

    /**
     * Called after the fields are set, so getMark() inside the callback already returns the new
     * mark.
     */
    public interface BookIntroListener {
        void onIntroLoaded(JSONObject jsonObject);
    }

    /**
     * Set once a response has been applied and never cleared, even when loadIntro is called again.
     */
    private boolean loaded = false;

    /**
     * 图书标识
     */
    private Mark mark;

    private BookTypeDetector downloadInfo;

    private JSONObject introJson;

    private BookIntroListener listener;

    public BookIntroLoader(String bookId) {
        loadIntro(bookId);
    }

    public void setListener(BookIntroListener listener) {
        this.listener = listener;
    }

    public void loadIntro(String bookId) {

        // A null or blank id sends no request, so getMark() stays null.
        if (bookId == null || bookId.trim().length() <= 0) {
            return;
        }
        QueryBookIntroTask queryBookIntroTask = new QueryBookIntroTask(
                new ReaderProtocolTaskListener() {
                    // Errors are dropped: no listener call, and the fields keep their previous
                    // values.
                    @Override
                    public void onConnectionError(ReaderProtocolTask task,
                                                  Exception error) {

                    }

                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask task,
                                                        String result, long status) {
                        try {
                            // A result that is not a JSON object throws JSONException, which is
                            // caught below, so neither applyIntro nor the listener runs.
                            final JSONObject jsonObject = new JSONObject(result);
                            applyIntro(jsonObject);
                            if (listener != null) {
                                listener.onIntroLoaded(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, bookId);
        ReaderTaskManager.getInstance().addTask(queryBookIntroTask);
    }

    private void applyIntro(JSONObject jsonObject) {
        introJson = jsonObject;
        mark = MarkFactory.fromJsonDetail(jsonObject);
        downloadInfo = new BookTypeDetector();

        // optInt yields 0 for a missing key, so a response without downloadType is treated as type
        // 0 and its downloadinfo is parsed.
        int type = jsonObject.optInt("downloadType");
        if (type == 0 || type == 1) {
            downloadInfo.parse(jsonObject.optJSONObject("downloadinfo"));
        }

        loaded = true;
    }

    /**
     * Null until a response has been applied.
     */
    public Mark getMark() {
        return mark;
    }
}
