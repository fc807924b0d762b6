package com.oppo.common;

/**
 * The server environment of the statistics SDK (URLProvider: 0 release, 1 test, 2 develop,
 * 3 gamma) and its debug output.
 */
public class EnvConstants {
    public static int ENV = 0;
    public static boolean DEBUG = false;
}
