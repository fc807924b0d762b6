/*
 * Posts a comment on a reward vote. The constructor fixes the address and serializes the reward
 * id, target id and text once into mJsonString, which is then sent as an application/json POST
 * body.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the comment written after a reward vote (VoteRewardCommentDialog) to the reward-comment
 * address, as a JSON body naming the reward, its target and the text.
 */
public class VoteRewardCommentTask extends ReaderProtocolJSONTask {

    /**
     * Built once in the constructor, so each send of this task posts the same body.
     */
    private String mJsonString;

    public VoteRewardCommentTask(long rewardId, String targetId, String comment, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.rewardCommentUrl;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rewardId", rewardId);
            jsonObject.put("targetId", targetId);
            jsonObject.put("content", comment);
        } catch (JSONException e) {
            // A failing put is only logged, and the body then lacks the keys after it. Separately,
            // a null targetId or comment leaves its key out of the body.
            Log.printErrStackTrace("VoteRewardCommentTask", e, null, null);
        }
        mJsonString = jsonObject.toString();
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
