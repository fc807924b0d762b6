package com.ixlefen.paylibrary.net;

/** The pay library's server addresses by environment: 0 test, 1 release. */
public class UrlManager {
    private static final String[] HOSTS = {"https://pay-test.ixlefen.example/", "https://pay.ixlefen.example/"};

    public static String getHost(int env) {
        return HOSTS[env == 0 ? 0 : 1];
    }

    /** Where the statistics (YWStatistics) go. */
    public static String getUploadLogUrl(int env) {
        return getHost(env) + "api/stat/v1/upload";
    }
}
