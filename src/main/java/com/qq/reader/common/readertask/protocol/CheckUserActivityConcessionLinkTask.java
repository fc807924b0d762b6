/*
 * Queries ad positions for concession links in one JSON POST. The position ids are taken from
 * ConcessionLinkDataHandler when the task is constructed, and the body is rebuilt from them on
 * each getRequestContent call.
 */
package com.qq.reader.common.readertask.protocol;

import android.text.TextUtils;

import com.qq.reader.common.concession.ConcessionLinkDataHandler;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckUserActivityConcessionLinkTask extends ReaderProtocolJSONTask {

    /**
     * Captured once in the constructor, so ids added later are not sent by this task.
     */
    private String[] positionIds;
    private UserAccount userInfo;

    public CheckUserActivityConcessionLinkTask(ReaderProtocolTaskListener sListener) {
        super(sListener);
        positionIds = ConcessionLinkDataHandler.getInstance().getActivityIds();
        userInfo = LoginManager.Companion.getLoginUser();
        mUrl = ServerUrls.BASE_URL + "bookad/batchQueryAds";
        Log.d("CheckActivityAreaReddotTask", "CheckActivityAreaReddotTask mUrl=" + mUrl);
    }

    @Override
    protected String getRequestContent() {
        // Sends positionIds, the user preference as property, the channel id, and
        // justNowOrWithFuture fixed at 1. Null or empty ids are dropped; for example,
        // ["a","",null,"b"] is sent as ["a","b"]. Any exception, including a null id array, is
        // caught and the object built so far is returned; with a null array that object is {}.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (String id : positionIds) {
                if (!TextUtils.isEmpty(id)) {
                    jsonArray.put(id);
                }
            }
            jsonObject.put("positionIds", jsonArray);
            jsonObject.put("property", CommonConfig.getWebUserLike());
            jsonObject.put("channel", CommonUtility.getChannelId());
            jsonObject.put("justNowOrWithFuture", 1);
            Log.i("CheckUserActivityConcessionLinkTask",
                    "UploadBadgeStatusTask mBadgeTreeNodeItems prams="
                            + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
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
