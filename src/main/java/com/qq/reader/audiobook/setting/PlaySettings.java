/*
 * Stores playback preferences in the "SETTING" group through BaseConfig's static typed getters and
 * putters.
 */
package com.qq.reader.audiobook.setting;

import com.qq.reader.core.utils.BaseConfig;

public class PlaySettings extends BaseConfig {

    private static final String KEY_IS_FIRST_SHOW_PLAY_FLOAT_WINDOW = "is_first_show_play_float_window";

    private static final String KEY_PLAY_SPEED = "play_speed";

    public static void setFirstShowPlayFloatWindow(boolean isFirstShowPlayFloatWindow) {
        putBoolean("SETTING", KEY_IS_FIRST_SHOW_PLAY_FLOAT_WINDOW, isFirstShowPlayFloatWindow);
    }

    public static boolean isFirstShowPlayFloatWindow() {
        // Returns true until setFirstShowPlayFloatWindow stores false.
        return getBoolean("SETTING", KEY_IS_FIRST_SHOW_PLAY_FLOAT_WINDOW, true);
    }

    public static void setPlaySpeed(float speed) {
        putFloat("SETTING", KEY_PLAY_SPEED, speed);
    }

    public static float getPlaySpeed() {
        // Returns 1.0f, normal speed, until a speed has been saved.
        return getFloat("SETTING", KEY_PLAY_SPEED, 1.0f);
    }
}
