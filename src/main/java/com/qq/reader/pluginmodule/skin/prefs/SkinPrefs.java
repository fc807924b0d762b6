package com.qq.reader.pluginmodule.skin.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.core.utils.BasePreferences;

/**
 * Skin settings: the skin in use and the one-time default-skin marker.
 */
public class SkinPrefs extends BasePreferences {

    private static final String SETTINGS = "SKIN_SETTING";
    private static final String CURRENT_SKIN_ID = "current_skin_id";
    private static final String DEFAULT_SKIN_RECORD = "default_skin_record";

    /**
     * The built-in skin, used when no other skin has been chosen.
     */
    public static final String DEFAULT_SKIN_ID = "2017";

    public static String getCurrentSkinId(Context context) {
        return getString(SETTINGS, CURRENT_SKIN_ID, DEFAULT_SKIN_ID);
    }

    public static String getSkinId(Context context) {
        return getCurrentSkinId(context);
    }

    public static void setCurrentSkinId(Context context, String skinId) {
        putString(SETTINGS, CURRENT_SKIN_ID, skinId);
    }

    public static String getDefaultSkinRecord(Context context) {
        return getString(SETTINGS, DEFAULT_SKIN_RECORD, "");
    }

    public static void setDefaultSkinRecord(Context context, String record) {
        putString(SETTINGS, DEFAULT_SKIN_RECORD, record);
    }

    /**
     * A removed skin that was in use gives way to the built-in one.
     */
    public static void onSkinRemoved(Context context, String skinId) {
        if (!TextUtils.isEmpty(skinId) && skinId.equals(getCurrentSkinId(context))) {
            setCurrentSkinId(context, DEFAULT_SKIN_ID);
        }
    }
}
