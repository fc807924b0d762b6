package com.qq.reader.common.config;

/**
 * The reader's build switches: whether the navigation-bar setting applies, and whether the
 * add-to-shelf guide counts as shown before the user has seen it.
 */
public class AppConfig {
    public static boolean showNavigationEnabled = true;
    public static boolean defaultAddToShelfGuideShown = false;

    /** The app's settings of the book store. */
    public static final AppConfig instance = new AppConfig();

    /** The address of the ranks' data (OPPO builds). */
    public final String newRankUrl = com.qq.reader.common.utils.ServerUrls.NEW_RANK_URL;
    /** How many book covers the wall of the exclusive recommendations shows at most. */
    public final int maxCoverCount = 9;
}
