package com.qq.reader.common.config;

/**
 * The reader's build switches: whether the navigation-bar setting applies, and whether the
 * add-to-shelf guide counts as shown before the user has seen it; and the feature switches of the
 * reading and buying pages (instance), off unless a configuration turns them on.
 */
public class AppConfig {
    public static boolean showNavigationEnabled = true;
    public static boolean defaultAddToShelfGuideShown = false;

    /** The feature switches. */
    public static final Switches instance = new Switches();

    public static class Switches {
        /** Special offers (new-user book vouchers) on the buy dialog. */
        public boolean enableSpecialOffer;
        /** Discounted buying of several chapters at once. */
        public boolean batchBuyDiscountEnable;
        /** The education pay option. */
        public boolean eduPayEnabled;
        /** The new-user gift dialog on the buy page. */
        public boolean showNewUserGiftDialog;
        /** The tip about batch buying in the reader's top menu. */
        public boolean showBatchBuyTip;
        /** The navigation-bar switch in the reader settings. */
        public boolean navigationBarSwitch = true;
    }
}
