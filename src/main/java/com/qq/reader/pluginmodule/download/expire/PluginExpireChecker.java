package com.qq.reader.pluginmodule.download.expire;

import android.content.Context;
import android.os.Handler;

import com.qq.reader.core.utils.PreferenceUtils;

/**
 * The licence of the time-limited font plug-in that DRM books use: whether it runs out within
 * the warning time, and renewing it (its stored end is dropped, so the plug-in is fetched and
 * licensed again on its next use).
 */
public class PluginExpireChecker {
    private static final String PREFS = "plugin_expire";
    private static final String FONT_PLUGIN_ID = "36";
    private static final long WARN_BEFORE = 3L * 24 * 60 * 60 * 1000;

    private final Context context;
    private final Handler handler;

    public PluginExpireChecker(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** True when the plug-in's licence has an end and it is less than three days away (or past). */
    public boolean isExpiring() {
        long end = PreferenceUtils.getLong(PREFS, FONT_PLUGIN_ID, 0L);
        return end > 0 && end - System.currentTimeMillis() < WARN_BEFORE;
    }

    public void renew() {
        PreferenceUtils.remove(PREFS, FONT_PLUGIN_ID);
    }
}
