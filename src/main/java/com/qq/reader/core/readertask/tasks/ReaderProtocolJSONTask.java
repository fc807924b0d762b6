package com.qq.reader.core.readertask.tasks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议任务 whose body is JSON (application/json unless set otherwise); the answer is the JSON
 * text handed to the listener.
 */
public class ReaderProtocolJSONTask extends ReaderProtocolTask {
    private static final String JSON_CONTENT_TYPE = "application/json";

    public ReaderProtocolJSONTask() {
    }

    public ReaderProtocolJSONTask(ReaderProtocolTaskListener listener) {
        super(listener);
    }

    @Override
    public String getContentType() {
        String type = super.getContentType();
        return type != null ? type : JSON_CONTENT_TYPE;
    }

    /** The text as the "content" of a JSON body. */
    protected String wrapJsonData(String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("content", data);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
