package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "readerlogin": a page asks for the user to sign in; the next-login task (set by
 * the page's host) runs when the sign-in ends.
 */
public class JSLogin extends JsBridge.JsHandler {
    private final Activity mAct;
    private LoginTask nextLoginTask;

    public JSLogin(Activity act) {
        mAct = act;
    }

    public void setNextLoginTask(LoginTask task) {
        nextLoginTask = task;
    }

    public void toLogin() {
        if (mAct instanceof ReaderBaseActivity) {
            ReaderBaseActivity activity = (ReaderBaseActivity) mAct;
            activity.runOnUiThread(() -> {
                activity.setLoginNextTask(nextLoginTask);
                activity.startLogin();
            });
        }
    }

    public String isLogin() {
        return String.valueOf(LoginManager.Companion.isLogin());
    }
}
