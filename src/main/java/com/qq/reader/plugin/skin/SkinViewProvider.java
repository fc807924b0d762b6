package com.qq.reader.plugin.skin;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's screens that the skin changed, for SkinManager: a broadcast inside the app
 * carrying the new skin id.
 */
public final class SkinViewProvider {

    public static final SkinViewProvider INSTANCE = new SkinViewProvider();

    public static final String ACTION_SKIN_CHANGED = "com.qq.reader.skin.changed";
    public static final String EXTRA_SKIN_ID = "skinId";

    private SkinViewProvider() {
    }

    public void notifySkinChanged(Context context, String skinId) {
        Intent intent = new Intent(ACTION_SKIN_CHANGED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SKIN_ID, skinId);
        context.sendBroadcast(intent);
    }
}
