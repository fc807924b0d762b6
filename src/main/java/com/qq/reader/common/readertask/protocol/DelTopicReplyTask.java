/*
 * Deletes a topic comment, or one reply under it, through a JSON POST whose body is built once in
 * the constructor and returned unchanged by getRequestContent.
 */
package com.qq.reader.common.readertask.protocol;

import android.text.TextUtils;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DelTopicReplyTask extends ReaderProtocolJSONTask {

    private String mJsonString;

    public DelTopicReplyTask(String topicId, String replyId) {
        mUrl = ServerUrls.BASE_URL + "comment/del";
        mJsonString = getJsonString(topicId, replyId);
    }

    /**
     * The cType field is always 15. The repid field is added only when replyId is neither null nor
     * empty; without it, the body names just the topic id.
     */
    private String getJsonString(String topicId, String replyId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", topicId);
            jsonObject.put("cType", 15);
            if (!TextUtils.isEmpty(replyId)) {
                jsonObject.put("repid", replyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getRequestContent() {
        return mJsonString;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
