/*
 * Handles push actions for a given context. handleQurlAction routes the push's qurl through
 * UrlRouter and carries the data stored by setPushData, and jumpWithIntent dispatches a ready-made
 * intent. setContext must be called first with an Activity, because both methods cast the context
 * to Activity.
 */
package com.qq.reader.common.utils.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qq.reader.common.dispatch.DispatchCenter;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class PushQurlAction {
    public static boolean enabled = true;
    private Context context;
    private String sourceTag;
    private String pushData = null;

    public void setContext(Context con) {
        this.context = con;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Does nothing for a null payload; optString yields an empty string when the "qurl" key is
     * missing, and that value is still routed.
     */
    public void handleQurlAction(JSONObject content) {
        if (content != null) {
            String qurl = content.optString("qurl");
            Log.d("PushHandleAction",
                    "jump from PushActionManager in handleQurlAction:" + qurl);
            JumpActivityParameter jp = new JumpActivityParameter();
            // Sends whatever setPushData stored last, which is null if it was never called.
            jp.setData(pushData);

            UrlRouter.route((Activity) context, qurl, jp);
        }
    }

    // The remaining action handlers are intentionally no-ops.
    public void handleActionA(JSONObject content) {
    }

    public void handleActionB(JSONObject content) {
    }

    public void handleActionC(JSONObject content) {
    }

    public void handleActionD(JSONObject content) {
    }

    public void handleActionE(JSONObject content) {
    }

    public void handleActionF(JSONObject content) {
    }

    public void handleActionG(JSONObject content) {
    }

    public void handleActionI(JSONObject content) {
    }

    public void handleActionJ(JSONObject content) {
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    /**
     * Passes the intent straight to DispatchCenter, using the stored context as the Activity.
     */
    public void jumpWithIntent(Intent intent) {
        DispatchCenter.dispatchDirect((Activity) context, intent);
    }
}
