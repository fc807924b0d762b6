/*
 * Posts a comment on a topic as a JSON body that is built once in the constructor and returned
 * unchanged by getRequestContent. Passing a reply id turns the comment into a reply to that reply
 * and that user.
 */
package com.qq.reader.common.readertask.protocol;

import android.text.TextUtils;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTopicCommendTask extends ReaderProtocolJSONTask {

    private static final long serialVersionUID = 1L;
    private String mJsonString;

    public AddTopicCommendTask(String topicId, String commentContent, String replyId, String replyUserId, int srcType) {
        mUrl = ServerUrls.BASE_URL + "comment/add";
        mJsonString = getJsonString(topicId, commentContent, replyId, replyUserId, srcType);
    }

    /**
     * Fields are id, content and rtype. The repid and repuser fields are added only when replyId
     * is neither null nor empty. If a JSONException is thrown, whatever fields were already added
     * are still returned.
     */
    private String getJsonString(String topicId, String commentContent, String replyId, String replyUserId, int srcType) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", topicId);
            jsonObject.put("content", commentContent);
            jsonObject.put("rtype", srcType);
            if (!TextUtils.isEmpty(replyId)) {
                jsonObject.put("repid", replyId);
                jsonObject.put("repuser", replyUserId);
            }
        } catch (JSONException e) {
            Log.printErrStackTrace("OPPOUserInfoTask", e, null, null);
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
