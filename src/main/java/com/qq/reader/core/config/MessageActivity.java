package com.qq.reader.core.config;

import com.qq.reader.activity.SplashActivity;

/**
 * Where message data lives: the folder of the message databases (the app's storage root, as the
 * other databases), and the screen that a tapped push message opens with its action as the data:
 * the splash screen, through which the app is entered from a push.
 */
public class MessageActivity {
    public static String databaseDir = AppConstant.ROOT_PATH;
    public static Class<?> targetActivityClass = SplashActivity.class;
}
