/*
 * Screen helpers for the reading view: device checks, reads of system screen settings, and the
 * reader's own day and night brightness. The levels live in the static
 * CommonConfig.brightnessOfDay and brightnessOfNight, with CommonConfig.isNightMode choosing the
 * current one and ReaderSettings holding the lowest allowed level. initBrightness fills both
 * levels from saved or system values, and adjustBrightness clamps the current level and writes it
 * to the window using whatever values are there. setBrightness, setDayMode and setFollowSystem
 * change that state first and then reapply it.
 */
package com.qq.reader.readengine.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;

/**
 * 屏幕亮度/超时/保护/方向 工具类
 */
public class ScreenBrightnessUtils {

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isSamsungI9500Series() {
        return Build.DEVICE != null && (Build.MODEL.toUpperCase().startsWith("GT-I950") || Build.MODEL.toUpperCase().startsWith("GT-I930"));
    }

    public static boolean isIcsOrLater() {
        return (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() >= 14);
    }

    public static boolean isLtDevice() {
        return Build.DEVICE != null && Build.DEVICE.toUpperCase().startsWith("LT");
    }

    public static boolean isMeizuM040() {
        return "Meizu_M040".equals(Build.MANUFACTURER + "_" + Build.MODEL);
    }

    public static int getScreenOffTimeout(Context mContext) {
        // 30,000 ms is returned when the system timeout can't be read.
        int mlaterTime = 30000;
        try {
            mlaterTime = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            Log.printErrStackTrace("Config", e, null, null);
            Log.e("initScreenOffTime", e.toString());
        }
        return mlaterTime;
    }

    public static int getScreenOrientation() {
        // Reads the application's configuration, not an activity's: 0 for portrait, 1 for any
        // other orientation.
        Configuration config = BaseApplication.Companion.getInstance().getApplicationContext().getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 0;
        } else {
            return 1;
        }
    }

    public static boolean isAutoBrightnessEnabled(Context context) {
        // Manual is the fallback, so a failed read reports auto brightness as off.
        int mode = android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;// 默认手动调节
        try {
            mode = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
        }
        return mode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void adjustBrightness(Activity activity, int addition) {
        int screenBrightness;
        if (CommonConfig.isNightMode) {
            // The current mode's level moves by addition, is clamped between the ReaderSettings
            // minimum and 255, and is stored back: day 240 plus 30 with minimum 25 gives 255.
            CommonConfig.brightnessOfNight = Math.max(CommonConfig.brightnessOfNight + addition, ReaderSettings.getMinBrightness(activity));
            CommonConfig.brightnessOfNight = Math.min(CommonConfig.brightnessOfNight, 255);
            screenBrightness = CommonConfig.brightnessOfNight;
        } else {
            CommonConfig.brightnessOfDay = Math.max(CommonConfig.brightnessOfDay + addition, ReaderSettings.getMinBrightness(activity));
            CommonConfig.brightnessOfDay = Math.min(CommonConfig.brightnessOfDay, 255);
            screenBrightness = CommonConfig.brightnessOfDay;
        }
        // A level of 0 or less can occur when the stored minimum is 0 or less; it falls back to
        // 25.
        if (screenBrightness <= 0) {
            screenBrightness = 25;
        }
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // The window takes brightness as a fraction from 0 to 1, so level 51 becomes 0.2.
        layoutParams.screenBrightness = (float) screenBrightness / 255;
        // On models whose name contains LT29i with system auto brightness on, ReaderSettings
        // remembers that auto was on. The system is then switched to manual before the window
        // level is applied.
        if (isAutoBrightnessEnabled(activity) && Build.MODEL.contains("LT29i")) {
            ReaderSettings.setSysAutoBrightness(activity, true);
            setBrightnessMode(activity, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        // The changed attributes take effect only once they are set back on the window.
        activity.getWindow().setAttributes(layoutParams);
    }

    public static void applyBrightness(Activity activity) {
        // When following the system, brightness is handed back to it. Otherwise adjustBrightness
        // with 0 re-clamps and applies the current mode's stored level.
        if (CommonConfig.iSFollowSysBrightness()) {
            resetBrightnessToSystem(activity);
        } else {
            ScreenBrightnessUtils.adjustBrightness(activity, 0);
        }
    }

    public static void resetBrightnessToSystem(Activity activity) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // A negative screenBrightness drops the window's override, so the system brightness
        // applies.
        attrs.screenBrightness = -1.0f;
        activity.getWindow().setAttributes(attrs);
    }

    public static void setBrightnessMode(Context context, int mode) {
        try {
            // Writing a system setting can fail, for example without permission; the failure is
            // logged and the mode stays as it was.
            Settings.System.putInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    mode);
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
        }
    }

    public static void setButtonBrightness(Activity activity, boolean value) {
        try {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // buttonBrightness is found by reflection; true sets -1 so the system default applies,
            // and false sets 0, turning the button lights off.
            Field fd = attrs.getClass().getField("buttonBrightness");
            if (fd != null && "float".equals(fd.getType().toString())) {
                fd.setFloat(attrs, value ? -1.0f : 0.0f);
                activity.getWindow().setAttributes(attrs);
            }
        } catch (NoSuchFieldException e) {
            Log.printErrStackTrace("Utility", e, null, null);
        } catch (IllegalAccessException e) {
            Log.printErrStackTrace("Utility", e, null, null);
        }
    }

    public static int getScreenProtectMillis(Context context, boolean isModeOn) {
        // With the mode on the timeout is one hour. Otherwise it is the configured minutes times
        // 60,000, so 5 gives 300,000, and any value above 30 gives -1.
        if (isModeOn) {
            return 3600000;
        } else {
            int screenProtectTime = CommonConfig.getScreenProtectTime();
            if (screenProtectTime > 30) {
                return -1;
            } else {
                return screenProtectTime * 1000 * 60;
            }
        }
    }

    public static void initBrightness(Activity activity) {
        try {
            int curBrightness = Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            // minBrightness is the stored minimum before this call and tMinBrightness the one
            // after it. An unset or non-positive minimum becomes 25, and a positive system level
            // below the minimum becomes the new minimum.
            int minBrightness = ReaderSettings.getMinBrightness(activity);
            if (minBrightness <= 0) {
                minBrightness = 25;
                ReaderSettings.setMinBrightness(activity, 25);
            }
            if (curBrightness < minBrightness && curBrightness > 0) {
                ReaderSettings.setMinBrightness(activity, curBrightness);
            }
            int tMinBrightness = ReaderSettings.getMinBrightness(activity);
            if (CommonConfig.iSFollowSysBrightness()) {
                int mode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                // When following the system, a manual system mode sets both levels to the system
                // level; under auto the saved levels are used.
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    CommonConfig.brightnessOfDay = CommonConfig.brightnessOfNight = curBrightness;
                } else {
                    CommonConfig.brightnessOfDay = CommonConfig.getDayModeBrightness();
                    CommonConfig.brightnessOfNight = CommonConfig.getNightModeBrightness();
                }
            } else {
                int day = CommonConfig.getDayModeBrightness();
                // When the minimum was just lowered, each saved level drops by the same amount and
                // is saved: a minimum lowered from 25 to 10 turns a saved 100 into 85.
                if (minBrightness > tMinBrightness) {//最低亮度已下调，保存的亮度按差值同步下调
                    day = day - (minBrightness - tMinBrightness);
                    CommonConfig.setDayModeBrightness(day);
                }
                CommonConfig.brightnessOfDay = day;
                // A day level of -1 is replaced by the current system level.
                if (CommonConfig.brightnessOfDay == -1) {
                    CommonConfig.brightnessOfDay = Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                }
                int night = CommonConfig.getNightModeBrightness();
                if (minBrightness > tMinBrightness) {
                    night = night - (minBrightness - tMinBrightness);
                    CommonConfig.setNightModeBrightness(night);
                }

                CommonConfig.brightnessOfNight = night;
                // Both levels are finally raised to at least the minimum.
                if (CommonConfig.brightnessOfDay < tMinBrightness)
                    CommonConfig.brightnessOfDay = tMinBrightness;
                if (CommonConfig.brightnessOfNight < tMinBrightness)
                    CommonConfig.brightnessOfNight = tMinBrightness;
            }
        } catch (Settings.SettingNotFoundException e) {
            Log.printErrStackTrace("Utility", e, null, null);
            Log.e("YT", "SettingNotFoundException " + e.toString());
            // If a system setting is missing, the minimum is reset to 25 and the levels keep
            // whatever values they had.
            ReaderSettings.setMinBrightness(activity, 25);
        }
    }

    public static void setKeepScreenOn(Window window, boolean value) {
        if (value) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Sets the level (0..255) of the current mode (day or night) and applies it to the window. */
    public static void setBrightness(Activity activity, int level) {
        // The level goes to the current mode only. It is applied through adjustBrightness even
        // while following the system, so it is clamped to the minimum and 255 and overrides the
        // system brightness for the window.
        if (CommonConfig.isNightMode) {
            CommonConfig.brightnessOfNight = level;
        } else {
            CommonConfig.brightnessOfDay = level;
        }
        adjustBrightness(activity, 0);
    }

    /** Day or night mode: the level of that mode is applied. */
    public static void setDayMode(Activity activity, boolean day) {
        // The mode flag has to change before applyBrightness so that the other mode's level gets
        // applied.
        CommonConfig.isNightMode = !day;
        applyBrightness(activity);
    }

    /** Whether the window follows the system brightness; applied at once. */
    public static void setFollowSystem(Activity activity, boolean follow) {
        // applyBrightness then either drops the window override or applies the current mode's
        // level.
        CommonConfig.setFollowSysBrightness(follow);
        applyBrightness(activity);
    }
}
