package com.qq.reader.common.push;

import android.content.Context;

import com.qq.reader.common.utils.push.PushQurlAction;
import com.qq.reader.route.RouteHandler;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The provider at "/push/actionHandle": takes a push or badge message (JSON) and opens the in-app
 * screen its link names, through PushQurlAction.
 */
public class PushHandleAction implements RouteHandler {

    @Override
    public void init(Context context) {
    }

    /**
     * @param pushData  the message, a JSON object
     * @param sourceTag where it came from (e.g. "HW_PUSH")
     */
    @Override
    public void navigate(String pushData, String sourceTag, Context context) {
        try {
            JSONObject message = new JSONObject(pushData);
            PushQurlAction action = new PushQurlAction();
            action.setContext(context);
            action.setSourceTag(sourceTag);
            action.setPushData(pushData);
            if ("badge_message".equals(message.optString("qqaction"))) {
                // A badge message carries its link as the content (BadgeImpl opens the splash
                // screen with the same content as its URI when the app is not starting).
                JSONObject content = new JSONObject();
                content.put("qurl", message.optString("message_content"));
                action.handleQurlAction(content);
            } else {
                action.handleQurlAction(message);
            }
        } catch (JSONException e) {
            Log.e("PushHandleAction", "navigate: not a message: " + pushData);
        }
    }
}
