package com.qq.reader.common.config;

/**
 * The reader's build switches: whether the navigation-bar setting applies, and whether the
 * add-to-shelf guide counts as shown before the user has seen it, and the style of the lists.
 */
public class AppConfig {
    public static boolean showNavigationEnabled = true;
    public static boolean defaultAddToShelfGuideShown = false;
    /** Lists keep a margin at the sides (the padded list style). */
    public static boolean sidePaddingStyle = false;
    /** Lists show their rows as inset cards. */
    public static boolean insetCardStyle = false;
}
