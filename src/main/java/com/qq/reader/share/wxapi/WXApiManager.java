/*
 * Shares a title and link to WeChat by starting one of WeChat's own share screens with a
 * plain-text send intent: the chat screen or the moments screen. One shared instance serves all
 * callers. Each share first asks the package manager whether WeChat is installed, and only logs a
 * warning when it is not.
 */
package com.qq.reader.share.wxapi;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

/**
 * Sharing to WeChat: a chat (session) or the moments (timeline). Without WeChat's SDK the share
 * goes to WeChat's own share screens as a text share; without WeChat installed nothing is shared.
 */
public class WXApiManager {
    private static final String TAG = "WXApiManager";
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String WX_SESSION = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private static final WXApiManager INSTANCE = new WXApiManager();

    public static WXApiManager getInstance() {
        return INSTANCE;
    }

    private WXApiManager() {
    }

    public boolean isWxInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which means
            // not installed; any other exception is left to the caller.
            BaseApplication.getInstance().getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** WeChat's moments take shares from its share screen (every WeChat that is installed). */
    public boolean isTimelineSupported() {
        return isWxInstalled();
    }

    public void shareToSession(String title, Bitmap cover, String summary, String url) {
        share(WX_SESSION, title, summary, url);
    }

    public void shareToTimeline(String title, Bitmap cover, String summary, String url) {
        share(WX_TIMELINE, title, summary, url);
    }

    private void share(String screen, String title, String summary, String url) {
        if (!isWxInstalled()) {
            Log.w(TAG, "WeChat is not installed");
            return;
        }
        // The text is the title, then a space and the url when there is one; a null title with url
        // "u" gives " u", and an empty url gives just the title.
        StringBuilder text = new StringBuilder(title == null ? "" : title);
        if (!TextUtils.isEmpty(url)) {
            text.append(' ').append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Naming WeChat's screen as the component skips the system chooser, and the screen chosen
        // decides between chat and moments.
        intent.setComponent(new ComponentName(WX_PACKAGE, screen));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Starting an activity from the application context rather than an activity needs a new
        // task, or startActivity fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A screen that is missing or refuses the intent is only logged, so the caller never sees
        // the failure.
        try {
            BaseApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }
}
