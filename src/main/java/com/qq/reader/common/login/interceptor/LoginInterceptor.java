/*
 * Gates route navigation on login. For routes carrying the matching extra flag, it reads the web
 * URL from the route's extras. When that URL points at the today-task page and the user is not
 * logged in, it sends a login broadcast and interrupts the route. Every other case continues. The
 * context stored by init is used by process for that broadcast, so init has to run before process.
 */
package com.qq.reader.common.login.interceptor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.CommonConstant;

public class LoginInterceptor implements IInterceptor {
    /**
     * Set in init. Process needs it only on the interrupt path, where it supplies the application
     * context for the broadcast.
     */
    Context context;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Only routes flagged with 100000 are checked; all others continue directly
        if (postcard.getExtra() == 100000) {
            Bundle extras = postcard.getExtras();
            if (extras != null) {
                String url = extras.getString("com.qq.reader.WebContent");
                // The today-task test runs first, so a URL containing both todaytask.html and
                // task/optask takes the login-gated branch. A null URL continues, for example a
                // route with extras but no web content key.
                if (url == null || !url.contains("todaytask.html")) {
                    if (url == null || !url.contains("task/optask")) {
                        Log.d("LoginInterceptor", "green Channel");
                        callback.onContinue(postcard);
                    } else {
                        // Both outcomes of this login check continue the route. Only the
                        // not-logged-in case writes a log line.
                        if (!LoginManager.Companion.isLogin()) {
                            callback.onContinue(postcard);
                            Log.d("LoginInterceptor", url.contains("task/optask") + "=optask");
                        } else {
                            callback.onContinue(postcard);
                        }
                    }
                } else {
                    Log.d("LoginInterceptor", url.contains("todaytask.html") + "=todaytask");
                    if (LoginManager.Companion.isLogin()) {
                        callback.onContinue(postcard);
                    } else {
                        // Not logged in: ask for a login by broadcast instead of continuing the route
                        Intent intent = new Intent("com.qq.reader.login.coopsdk");
						// Only receivers holding CommonConstant.BROADCAST_PERMISSION get this
						// broadcast.
						context.getApplicationContext().sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
						// Each branch ends in exactly one callback call. Here it is onInterrupt,
						// which stops the navigation and passes this exception along.
						callback.onInterrupt(new RuntimeException("login required"));
                    }
                }
            } else {
                // Flagged routes without extras have no URL to check, so they continue.
                callback.onContinue(postcard);
            }
            return;
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        Log.d("testInterceptor", LoginInterceptor.class.getName() + " has init.");
    }
}
