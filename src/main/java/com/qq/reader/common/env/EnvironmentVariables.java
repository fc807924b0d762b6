package com.qq.reader.common.env;

import com.qq.reader.common.config2.AppConfig;

/**
 * Switches of the running environment.
 */
public class EnvironmentVariables {

    /** 1 while the app runs in debug mode (debug logging on), else 0. */
    public static int getLogFlag() {
        return AppConfig.isDebugMode ? 1 : 0;
    }
}
