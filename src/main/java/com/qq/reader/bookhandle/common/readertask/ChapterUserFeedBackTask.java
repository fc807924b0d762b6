/*
 * Sends a chapter feedback JSON object to the chapter feedback server URL as a POST with content
 * type application/json. The request also asks for gzip. The object is kept by reference and is
 * turned into text only when the request body is built.
 */
package com.qq.reader.bookhandle.common.readertask;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import org.json.JSONObject;

public class ChapterUserFeedBackTask extends ReaderProtocolJSONTask {
    private JSONObject mJsonObject;

    public ChapterUserFeedBackTask(ReaderProtocolTaskListener readerProtocolTaskListener, JSONObject jsonObject) {
        super(readerProtocolTaskListener);
        this.mJsonObject = jsonObject;
        this.mUrl = ServerUrls.chapterUserFeedbackUrl;
    }

    @Override
    public String getRequestContent() {
        // The object is serialized at send time, so fields added to it after construction but
        // before sending are included; a null object passed to the constructor fails here with
        // NullPointerException.
        return this.mJsonObject.toString();
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    protected boolean interuptNoConn() {
        return true;
    }

    @Override
    public boolean isRequestGzip() {
        return true;
    }
}
