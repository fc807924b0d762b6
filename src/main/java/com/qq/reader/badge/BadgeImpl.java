/*
 * Carries out the badge work for BadgeManager. updateBadgeCount records the count in BadgePrefs
 * and pushes a capped value to the launcher badge content provider. handleBadgeMessage opens a
 * stored push message in one of two ways: through the push routing service, or by starting the
 * splash activity with the message as its data URI. The instance keeps no state of its own, and
 * the current count stored in BadgePrefs decides whether a provider write happens.
 */
package com.qq.reader.badge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.pref.BadgePrefs;
import com.qq.reader.route.RouteHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内通知回调实现
 */
public class BadgeImpl implements BadgeHandler {
    private static int badgeCount = -1;

    @Override
    public void updateBadgeCount(int badgeCount) {
        applyBadgeCount(badgeCount);
    }

    public BadgeImpl() {
    }

    /**
     * 处理服务器消息
     */
    @Override
    public void handleBadgeMessage(Activity mainActivity, final String resultMessage, boolean isFirstStart) {
        // Every failure below is caught and only printed, including a failed route cast or
        // activity start. When no splash class is configured, nothing is opened.
        Log.d("BadgeManager","BadgeImpl isFirstStart: " + isFirstStart);
        try {
            if (AppConstant.SplashActivityClass == null) {
                return;
            }
            if (isFirstStart) {
                // On a first start the message is wrapped as JSON with qqaction badge_message and
                // handed to the handler registered at /push/actionHandle, tagged HW_PUSH.
                JSONObject object = new JSONObject();
                try {
                    object.put("qqaction", "badge_message");
                    object.put("message_content", resultMessage);
                    ((RouteHandler) ARouter.getInstance().build("/push/actionHandle")
                            .navigation())
                            .navigate(object.toString(), "HW_PUSH", mainActivity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(mainActivity, AppConstant.SplashActivityClass);
                intent.setData(Uri.parse(resultMessage));
                // In the background case CLEAR_TOP is added, so a splash instance already in the
                // task is brought forward and the activities above it are closed.
                if (SysDeviceUtils.isAppBackground()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mainActivity.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置桌面角标数量，最多显示为1
     */
    private void applyBadgeCount(int count) {
        // The stored count is the uncapped value, so counts 3 then 4 both write 1 to the provider,
        // while a repeat of 4 returns here without any call.
        Context context = BaseApplication.getInstance().getApplicationContext();
        if (BadgePrefs.getCurrentBadgeCount() == count) {
            return;
        }

        BadgePrefs.setCurrentBadgeCount(count);
        // Caps positive counts at 1, so 5 becomes 1, while 0 and negative counts pass through
        // unchanged.
        int badgeCount = count > 1 ? 1 : count;

        try {
            Bundle extra = new Bundle();
            extra.putInt("app_badge_count", badgeCount);
            context.getContentResolver().call(
                    Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", null, extra);

            Log.d("BadgeImpl", "setAppBadgeCount() badgeCount: " + badgeCount);
        } catch (Exception e) {
            // The stored count was already updated above, so a later call with the same count
            // returns early and does not repeat this write.
            Log.d("BadgeImpl", "Write unread number FAILED!!! e = " + e);
        }
    }
}
