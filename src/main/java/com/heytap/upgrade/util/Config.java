package com.heytap.upgrade.util;

import android.content.Context;

/**
 * Settings of the upgrade SDK: logging, the package it upgrades and the check server.
 */
public class Config {
    public static boolean logEnabled = false;
    public static int logLevel = 0;
    /** Set by each check; empty until then, when the context's own package is used. */
    public static String packageName = "";

    private static final String SERVER_URL = "https://upgrade.example/upgrade/check";

    public static String getServerUrl(Context context) {
        return SERVER_URL;
    }
}
