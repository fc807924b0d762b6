package com.qq.reader.cservice.cloud;

import com.qq.reader.common.bookmark.BookMark;
import com.qq.reader.common.bookmark.ChapterInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's answer to saving notes: the result code and, per book, the state of its notes on the
 * cloud (0 in step, 1000 in conflict with the device's, 2000 deleted) with the cloud's notes.
 */
public class CloudNoteSynSaveTask {
    public static CloudNoteSyncResult parseNoteSaveReceiveData(String data) {
        CloudNoteSyncResult result = new CloudNoteSyncResult();
        result.notes = new ArrayList<>();
        try {
            JSONObject o = new JSONObject(data);
            result.resultCode = o.optInt("code", -1);
            JSONArray books = o.optJSONArray("notes");
            for (int i = 0; books != null && i < books.length(); i++) {
                JSONObject b = books.getJSONObject(i);
                ChapterInfo info = new ChapterInfo();
                info.setAuthor(b.optString("author", ""));
                info.setChapterId(b.optLong("bid"));
                info.setChapterIndex(b.optInt("version"));
                info.setTimestamp(b.optLong("timestamp"));
                info.setStatus(b.optInt("status"));
                List<BookMark> marks = new ArrayList<>();
                JSONArray list = b.optJSONArray("list");
                for (int k = 0; list != null && k < list.length(); k++) {
                    JSONObject m = list.getJSONObject(k);
                    marks.add(new BookMark(m.optLong("id"), m.optLong("time"), "", m.optString("start"),
                            m.optString("end"), m.optString("digest"), m.optString("note"), 0,
                            m.optInt("startChapter"), m.optLong("startOffset"), m.optInt("endChapter"),
                            m.optLong("endOffset"), info.getChapterId(), 1));
                }
                info.setMarks(marks);
                result.notes.add(info);
            }
        } catch (Exception e) {
            result.resultCode = -1;
        }
        return result;
    }
}
