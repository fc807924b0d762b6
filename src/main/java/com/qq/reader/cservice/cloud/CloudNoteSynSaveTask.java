/*
 * Builds and sends a signed-in POST that uploads a list of notes, and turns the server's answer
 * back into a CloudNoteSyncResult. The constructor serializes each ChapterInfo with toJson into a
 * "notes" array and keeps the text in mRequest, and the ReaderProtocolJSONTask base does the send.
 * parseNoteSaveReceiveData is static and independent of any instance, so the caller's listener
 * passes it the answer text it received.
 */
package com.qq.reader.cservice.cloud;

import com.qq.reader.common.bookmark.ChapterInfo;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the user's notes of books to the cloud: {"notes":[{"author","chapterId","chapterIndex",
 * "title","wordCount","timestamp"}]}; the answer is {"code", "notes":[the same fields with the
 * cloud's "status" of each: 0 kept, 1000 the cloud's differs, 2000 deleted on the cloud]}.
 */
public class CloudNoteSynSaveTask extends ReaderProtocolJSONTask {

    private static final String TAG = "CloudNoteSynSaveTask";

    /**
     * A JSONException skips the rest of the loop and the put of "notes", but mRequest is still set
     * after the try, so the body is whatever request holds at that point, at least "{}". An empty
     * list gives {"notes":[]}.
     */
    public CloudNoteSynSaveTask(ReaderProtocolTaskListener listener, List<ChapterInfo> notes) {
        super(listener);
        mUrl = ServerUrls.noteSaveUrl;
        JSONObject request = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (ChapterInfo note : notes) {
                list.put(toJson(note));
            }
            request.put("notes", list);
        } catch (JSONException e) {
            Log.e(TAG, "note request: " + e);
        }
        mRequest = request.toString();
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    /**
     * Six fields go out for each note. Status is not sent; it only comes back in the answer.
     */
    private static JSONObject toJson(ChapterInfo note) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("author", note.getAuthor());
        json.put("chapterId", note.getChapterId());
        json.put("chapterIndex", note.getChapterIndex());
        json.put("title", note.getTitle());
        json.put("wordCount", note.getWordCount());
        json.put("timestamp", note.getTimestamp());
        return json;
    }

    /**
     * The answer of an upload; null when it cannot be read. A code below 0 is a failure (-1000: not
     * signed in).
     */
    public static CloudNoteSyncResult parseNoteSaveReceiveData(String data) {
        // A missing "code" becomes -1 and so counts as a failure. A missing "notes" array or an
        // entry that is not an object just gives fewer notes, and absent fields default to "" or
        // 0. Only text that is not a JSON object returns null.
        try {
            JSONObject json = new JSONObject(data);
            CloudNoteSyncResult result = new CloudNoteSyncResult();
            result.resultCode = json.optInt("code", -1);
            result.notes = new ArrayList<>();
            JSONArray notes = json.optJSONArray("notes");
            for (int i = 0; notes != null && i < notes.length(); i++) {
                JSONObject item = notes.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                ChapterInfo note = new ChapterInfo();
                note.setAuthor(item.optString("author"));
                note.setChapterId(item.optLong("chapterId"));
                note.setChapterIndex(item.optInt("chapterIndex"));
                note.setTitle(item.optString("title"));
                note.setWordCount(item.optInt("wordCount"));
                note.setTimestamp(item.optLong("timestamp"));
                note.setStatus(item.optInt("status"));
                result.notes.add(note);
            }
            return result;
        } catch (JSONException e) {
            Log.e(TAG, "note answer unreadable: " + e);
            return null;
        }
    }
}
