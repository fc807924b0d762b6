/*
 * Answers the page's login call on the main thread: a UserEntity whose result is 30001001 gives a
 * success carrying its token and account name, and anything else gives a failure, both through the
 * callback held by the LoginExecutor.
 */
package com.synerel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.heytap.vip.webview.Executor.LoginExecutor;
import com.heytap.vip.webview.VipExecutorResponse;
import com.nearme.aidl.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the account app's reply to the page's showLogin call and answers the page: the token
 * and account name on success, the failure text otherwise.
 */
public class LoginHandler extends Handler {
    public final LoginExecutor executor;

    public LoginHandler(LoginExecutor executor) {
        // Bound to the main looper, so messages sent from any thread are handled on the UI thread.
        super(Looper.getMainLooper());
        this.executor = executor;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null obj, or an obj of another type, counts as a failure with MSG_FAIL.
        UserEntity userEntity = msg.obj instanceof UserEntity ? (UserEntity) msg.obj : null;
        if (userEntity != null && userEntity.getResult() == 30001001) {
            JSONObject data = new JSONObject();
            try {
                data.put("token", userEntity.getAuthToken());
                data.put("accountName", userEntity.getUsername());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VipExecutorResponse.invokeSuccess(executor.mCallback, data);
        } else {
            VipExecutorResponse.invokeFail(executor.mCallback,
                    userEntity == null ? VipExecutorResponse.MSG_FAIL : userEntity.getResultMsg());
        }
    }
}
