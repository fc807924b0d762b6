/*
 * Handles the alarm broadcast from LoginCacheCleaner: it reads the "type" extra, defaulting to -1,
 * and goes on only while signed in and when the type is not 10.
 */
package com.qq.reader.common.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", -1);
        if (LoginManager.Companion.isLogin() && type != 10) {
            switch (type) {
                default:
                    break;
            }
        }
    }
}
