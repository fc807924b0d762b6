/*
 * Coordinates badge state, kept entirely in BadgePrefs (id, message, count, has-badge, need-handle
 * and running-in-background flags), with a BadgeImpl created by the lazily built singleton.
 * showBadge runs when a push arrives and cancelBadge runs when the app is entered.
 * checkNotificationBadge runs at activity launch and schedules handleLaunchIntent 200 ms later;
 * that method reads a marker extra from the launch intent and may open the stored message.
 * showBadge and justShowBadge copy the running-in-background flag, so callers should set it before
 * a push is handled.
 */
package com.qq.reader.badge;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.pref.BadgePrefs;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 红点管理类（推送自定义消息）
 */
public class BadgeManager {
    private static BadgeHandler badge;
    private static BadgeManager instance;

    private BadgeManager() {
        badge = new BadgeImpl();
    }

    public static BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }

    /**
     * 收到推送，保存消息并显示红点
     */
    public void showBadge(int nodeId, String content) {
        // Worked example: with a stored count of 2 the count becomes 3, and BadgeImpl stores 3 but
        // shows 1. The need-handle flag copies the running-in-background flag, so a push received
        // while backgrounded is opened on the next qualifying launch.
        if (badge == null) {
            return;
        }
        saveBadgeId(nodeId);
        saveBadgeMessage(content);
        saveBadgeCount(getBadgeCount() + 1);
        badge.updateBadgeCount(getBadgeCount());
        setBadgeNeeded(isRunningInBackground());
        setHasBadge(true);
        Log.d("BadgeManager","showBadge() id: " + nodeId + " content :" + content + " count: " + getBadgeCount());
    }

    /**
     * 仅显示红点(不弹Notification)
     */
    public void justShowBadge() {
        if (badge == null) {
            return;
        }
        // Passes 1 without touching the stored id, message or count, so a later cancelBadge sees
        // count 0, skips the reset and still clears the launcher badge.
        badge.updateBadgeCount(1);
        setBadgeNeeded(isRunningInBackground());
        setHasBadge(true);
        Log.d("BadgeManager","justShowBadge()");
    }

    /**
     * 进入APP，隐藏红点
     */
    public void cancelBadge() {
        if (badge == null) {
            return;
        }
        // The reset runs only when pushes were counted, and the need-handle flag is left unchanged
        // in every case.
        if (getBadgeCount() > 0) {
            // 重置状态
            saveBadgeId(0);
            saveBadgeMessage("");
            saveBadgeCount(0);
        }
        badge.updateBadgeCount(0);
        setHasBadge(false);
        Log.d("BadgeManager","cancelBadge()");
    }

    /**
     * 检查角标通知
     */
    public void checkNotificationBadge(final Activity activity, final boolean isFirstStart) {
        String lastBadgeMessage = getBadgeMessage();
        Log.d("BadgeManager","lastBadgeMessage1: " + lastBadgeMessage);
        Log.d("BadgeManager","PushConfig.getIsFirstStartToday(): " + BadgePrefs.getFirstStartInSettings());
        // 曝光
        if (!TextUtils.isEmpty(lastBadgeMessage) && BadgePrefs.getFirstStartInSettings()) {
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "2");
            UserActionReporter.onUserAction("event_XG040", map);
        }

        if (badge != null) {
            try {
                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one. The 200 ms delay runs handleLaunchIntent after this method
                // returns.
                new Handler().postDelayed(() -> handleLaunchIntent(activity, isFirstStart), 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleLaunchIntent(Activity activity, boolean isFirstStart) {
        // 处理通知带来的红点标记
        Intent intent = activity.getIntent();
        if (intent != null) {
            int result = -1;
            try {
                result = intent.getIntExtra("FromNotificationForRedDot", -1);
            } catch (Exception e) {
                // 读取失败时按无标记处理
            }
            // Extra 0 clears the badge; with a stored count of 2 this also empties the stored
            // message, so the block below opens nothing. Extra 1 clears need-handle, which skips
            // that block. A missing or other value changes nothing.
            switch (result) {
                case 0:
                    // 有红点显示
                    instance.cancelBadge();// 清理红点
                    Log.d("BadgeManager","Notification_Has Red");
                    break;
                case 1:
                    // 没有红点显示
                    setBadgeNeeded(false);
                    Log.d("BadgeManager","Notification_Not_Has Red");
                    break;
                default:
                    break;
            }
            // 执行后要重置
            intent.putExtra("FromNotificationForRedDot", 2);
            activity.setIntent(intent);
        }

        Log.d("BadgeManager","isFirstStart: " + isFirstStart + " class: " + activity.getClass() + " isFromeSc: " + AppConstant.isFromScheme
                + "  isNeed: " + isBadgeNeeded() + " isTouchuan: " + BadgePrefs.getTouchuanMessage());
        // All five conditions must hold. Because isFirstStart is false inside this block, the
        // message is opened using the stored first-start flag instead.
        if (!isFirstStart  // 非第一次
                && activity.getClass() != AppConstant.SplashActivityClass  // 非闪屏
                && !AppConstant.isFromScheme  // 非Scheme
                && isBadgeNeeded() // 有需要处理的badge消息
                && BadgePrefs.getTouchuanMessage() // 有透传消息
        ) {
            String lastBadgeMessage = getBadgeMessage();
            Log.d("BadgeManager","lastBadgeMessage: " + lastBadgeMessage);
            // When the message is empty nothing is opened, but the cancelBadge call after this
            // check still clears the badge.
            if (!TextUtils.isEmpty(lastBadgeMessage)) {
                ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(getBadgeId());
                badge.handleBadgeMessage(activity, lastBadgeMessage, BadgePrefs.getFirstStart());
                Log.d("BadgeManager","跳转消息页面,并取消角标和对应notification");
            }

            // 进入APP，隐藏红点
            cancelBadge();
        }
        // The launch is marked handled on every pass, whether or not anything was opened.
        BadgePrefs.setLaunchHandled(true);
    }

    /**
     * These wrappers keep the id, message and count in BadgePrefs rather than in fields, so every
     * caller reads the same stored values.
     */
    private void saveBadgeCount(int badgeCount) {
        BadgePrefs.setBadgeCount(badgeCount);
    }

    private int getBadgeCount() {
        return BadgePrefs.getBadgeCount();
    }

    private void saveBadgeMessage(String message) {
        BadgePrefs.setBadgeMessage(message);
    }

    private String getBadgeMessage() {
        return BadgePrefs.getBadgeMessage();
    }

    private void saveBadgeId(int id) {
        BadgePrefs.setBadgeId(id);
    }

    private int getBadgeId() {
        return BadgePrefs.getBadgeId();
    }

    /**
     * Stores the argument in the has-badge flag.
     */
    private void setHasBadge(boolean hasBadge) {
        BadgePrefs.setHasBadge(hasBadge);
    }

    /**
     * Backs the need-handle flag read by handleLaunchIntent. showBadge and justShowBadge set it,
     * and extra value 1 on a launch intent clears it.
     */
    public void setBadgeNeeded(boolean badgeNeeded) {
        BadgePrefs.setNeedHandle(badgeNeeded);
    }

    public boolean isBadgeNeeded() {
        return BadgePrefs.getNeedHandle();
    }

    /**
     * showBadge copies the running-in-background value into the need-handle flag.
     */
    public void setRunningInBackground(boolean runningInBackground) {
        BadgePrefs.setRunningInBg(runningInBackground);
    }

    public boolean isRunningInBackground() {
        return BadgePrefs.getRunningInBg();
    }
}
