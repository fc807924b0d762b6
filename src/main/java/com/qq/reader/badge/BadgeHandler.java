/*
 * Callback contract for opening pushed badge messages and setting launcher badge counts.
 */
package com.qq.reader.badge;

import android.app.Activity;

/**
 * 站内通知回调
 */
public interface BadgeHandler {
    void handleBadgeMessage(Activity mainActivity, String message, boolean isFirstStart);
    void updateBadgeCount(int badgeCount);
}
