package com.qq.reader.core.config;

/**
 * Where message data lives: the folder of the message databases (the app's storage root, as the
 * other databases).
 */
public class MessageActivity {
    public static String databaseDir = AppConstant.ROOT_PATH;
}
