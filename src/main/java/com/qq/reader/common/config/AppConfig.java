package com.qq.reader.common.config;

/**
 * The reader's build switches: whether the navigation-bar setting applies, and whether the
 * add-to-shelf guide counts as shown before the user has seen it.
 */
public class AppConfig {
    public static boolean showNavigationEnabled = true;
    public static boolean defaultAddToShelfGuideShown = false;

    /** Where shares made from the app say they come from. */
    public static class Share {
        public static final String source = "oppo_reader";
    }
}
