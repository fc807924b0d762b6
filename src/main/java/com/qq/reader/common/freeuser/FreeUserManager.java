package com.qq.reader.common.freeuser;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.core.BaseApplication;

/**
 * Whether the reader reads free (with ads) rather than paying: the free mode is kept in the app's
 * settings ("free_user"), with the days left before the reader may change it; a reader who never
 * chose pays. The free store's ranks and entrances follow it.
 */
public class FreeUserManager {
    private static final String PREFS = "free_user";
    private static final String KEY_FREE = "is_free_user";
    private static final String KEY_DAYS = "free_user_days";
    private static volatile FreeUserManager instance;

    private FreeUserManager() {
    }

    public static FreeUserManager getInstance() {
        if (instance == null) {
            synchronized (FreeUserManager.class) {
                if (instance == null) {
                    instance = new FreeUserManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.Companion.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isFree() {
        return prefs().getBoolean(KEY_FREE, false);
    }

    /** The days before the reader may change the mode again. */
    public int getDays() {
        return prefs().getInt(KEY_DAYS, 0);
    }

    /** The entrance to the free mode shows for free readers. */
    public boolean isShowEntrance() {
        return isFree();
    }
}
