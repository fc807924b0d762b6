/*
 * Global network environment mode; loading the class also enables two HttpSettings flags.
 */
package com.qq.reader.netconfig;

import com.qq.reader.core.http.HttpSettings;

public class HttpEnvironment {

    public static int mode;
    public static boolean enabled = true;

    static {
        HttpSettings.featureEnabled = true;
        HttpSettings.extraEnabled = true;
    }

    public static boolean isTestEnv() {
        // mode defaults to 0, so until it is set this reports a test environment.
        return mode == 0 || mode == 1;
    }
}
