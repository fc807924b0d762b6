package com.qq.reader.common.config2;

import com.qq.reader.netconfig.HttpEnvironment;

/**
 * Build flags of the start screens: a preview build, a build that logs, and the test server
 * environment.
 */
public class FeatureFlags {

    public static boolean isPreview = false;

    public static boolean isLogEnabled = com.qq.reader.netconfig.FeatureFlags.verboseLog;

    public static boolean isTestEnv = HttpEnvironment.isTestEnv();
}
