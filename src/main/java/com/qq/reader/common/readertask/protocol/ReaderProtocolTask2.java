/*
 * Refreshes the signed-in user's account figures. execute tells the callback it started, then
 * queues a ProfileNetTask whose listener parses the answer, copies the figures and nickname into
 * the login user, and reports the outcome through finish. The callback field is read at both ends,
 * so set it before execute; with no callback set, both reports are skipped.
 */
package com.qq.reader.common.readertask.protocol;

import android.text.TextUtils;

import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * Asks for the signed-in user's account figures and name (ProfileNetTask) and writes them into the
 * login user; the callback hears when it starts and how it ended (code 0 and success when the figures
 * came).
 */
public class ReaderProtocolTask2 {
    private static final String TAG = "ReaderProtocolTask2";

    public interface ProtocolTaskCallback {
        void onTaskStart();

        void onTaskFinished(int ret, boolean isSuccess);
    }

    private ProtocolTaskCallback callback;

    public void setCallback(ProtocolTaskCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        if (callback != null) {
            callback.onTaskStart();
        }
        ProfileNetTask task = new ProfileNetTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask t, String response, long contentLength) {
                // Starts at -1, so an answer without a code, or one that fails to parse, reports
                // failure.
                int code = -1;
                try {
                    JSONObject json = new JSONObject(response);
                    code = json.optInt("code", -1);
                    if (code == 0 && LoginManager.Companion.isLogin()) {
                        UserAccount user = LoginManager.Companion.getLoginUser();
                        JSONObject stat = json.optJSONObject("stat");
                        // The figures may sit under "stat" or at the top level of the answer; both
                        // shapes are accepted.
                        JSONObject info = stat != null ? stat : json;
                        ReadEngineUtils.fillUserInfo(user, info);
                        String nickname = info.optString("nickname");
                        // An empty nickname keeps the name the user already has.
                        if (!TextUtils.isEmpty(nickname)) {
                            user.setNickName(nickname);
                        }
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, null, null);
                    // A code of 0 read before the exception is reset here, so a half-applied
                    // update still reports failure.
                    code = -1;
                }
                // Login only decides whether the user is updated: {"code":0} with nobody logged in
                // still reports (0, true).
                finish(code, code == 0);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask t, Exception e) {
                finish(-1, false);
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    private void finish(int code, boolean success) {
        if (callback != null) {
            callback.onTaskFinished(code, success);
        }
    }
}
