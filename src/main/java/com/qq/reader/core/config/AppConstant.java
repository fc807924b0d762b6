package com.qq.reader.core.config;

import android.os.Environment;

/**
 * Process-wide values of the app base: storage roots (set again by the environment config once
 * the application runs), screen metrics (filled by BaseApplication.initDevice) and start flags.
 */
public class AppConstant {
    /** Folder of the app under external storage, appended to SysDeviceUtils.getExternalStoragePath(). */
    public static final String DEFAULT_PATH = "/OppoBook/";

    public static String ROOT_PATH = Environment.getExternalStorageDirectory() + DEFAULT_PATH;
    public static String CACHE_ROOT_PATH = ROOT_PATH + "cache/";
    public static String INNER_ROOT_PATH = ROOT_PATH + "inner/";

    public static int screenWidth;
    public static int screenHeight;
    public static float screen_density = 1.0f;
    public static int screen_dpi = 160;
    public static int statusBarHeight;
    public static int navigationBarHeight;

    /** The launcher activity, for intents that restart the app (badge, notifications). */
    public static Class<?> SplashActivityClass;
    /** True while the app was opened through a scheme link rather than the launcher. */
    public static boolean isFromScheme;
    /** Prints request and response bodies in LogInterceptor (test environments). */
    public static boolean isShowNetLog;
}
