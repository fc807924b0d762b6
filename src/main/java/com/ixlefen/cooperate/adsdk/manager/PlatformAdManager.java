package com.ixlefen.cooperate.adsdk.manager;

import android.app.Activity;

/**
 * Base for the managers that AdManagerRegistry builds per platform id and hands the main
 * Activity to.
 */
public abstract class PlatformAdManager {
    private int platform;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public abstract void init(Activity activity);
}
