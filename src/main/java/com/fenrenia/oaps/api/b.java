package com.fenrenia.oaps.api;

/**
 * The OAPS library's start-up entry, under the name ReaderApplication calls: it keeps the app id
 * and secret that the app registers with.
 */
public class b {
    private static String appId;
    private static String secret;

    public static void a(String id, String appSecret) {
        appId = id;
        secret = appSecret;
    }
}
