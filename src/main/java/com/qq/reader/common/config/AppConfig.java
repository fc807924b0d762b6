package com.qq.reader.common.config;

/**
 * The reader's build switches: whether the navigation-bar setting applies, whether the
 * add-to-shelf guide counts as shown before the user has seen it, the style of the lists, and how
 * new-user vouchers are used when buying.
 */
public class AppConfig {
    public static boolean showNavigationEnabled = true;
    public static boolean defaultAddToShelfGuideShown = false;

    /** The app's settings of the book store. */
    public static final AppConfig instance = new AppConfig();

    /** The reader's top bar shows the server's batch-buy tip for an online book. */
    public boolean showBatchBuyTip = true;
    /** Buying many chapters at once at a discount is offered in the reader. */
    public boolean batchBuyDiscountEnable = true;
    /** The reader offers the new-user gift dialog. */
    public boolean showNewUserGiftDialog = true;
    /** Chapters may be paid for with education credits in the reader's buy dialog. */
    public boolean eduPayEnabled = false;

    /** The address of the ranks' data (OPPO builds). */
    public final String newRankUrl = com.qq.reader.common.utils.ServerUrls.NEW_RANK_URL;
    /** How many book covers the wall of the exclusive recommendations shows at most. */
    public final int maxCoverCount = 9;
    /** Lists keep a margin at the sides (the padded list style). */
    public static boolean sidePaddingStyle = false;
    /** Lists show their rows as inset cards. */
    public static boolean insetCardStyle = false;
    /**
     * The new-user voucher experiment: a pending new-user voucher is taken off the price of a
     * purchase instead of being claimed with its own button.
     */
    public static boolean newUserVoucherMode = false;

    /** The action of the intent that a tap on a search suggestion sends (query in "suggest_intent_query"). */
    public static final String ACTION_SEARCH_SUGGEST = "com.qq.reader.action.SEARCH_SUGGEST_CLICK";
    /** The action of an intent a screen only hands on to DispatchCenter (its link) and closes. */
    public static final String ACTION_DISPATCH = "com.qq.reader.action.DISPATCH";

    /** Where shares made from the app say they come from. */
    public static class Share {
        public static final String source = "oppo_reader";
    }
}
