package com.qq.reader.common.freeuser;

import com.qq.reader.core.utils.BasePreferenceConfig;

/**
 * Whether the user reads in the free mode (books free with ads) rather than the paid mode, the
 * days the mode has left, and whether the profile page offers the switch; kept in the settings the
 * pay-or-free page's answer fills ("free_user").
 */
public class FreeUserManager {
    private static final String PREFS = "free_user";
    private static final FreeUserManager INSTANCE = new FreeUserManager();

    public static FreeUserManager getInstance() {
        return INSTANCE;
    }

    public boolean isFree() {
        return BasePreferenceConfig.getBoolean(PREFS, "is_free", false);
    }

    public int getDays() {
        return BasePreferenceConfig.getInt(PREFS, "days", 0);
    }

    public boolean isShowEntrance() {
        return BasePreferenceConfig.getBoolean(PREFS, "show_entrance", false);
    }
}
