package com.qq.reader.common.utils;

import com.qq.reader.core.config.AppConstant;

/**
 * Shared constants and process-wide values of the common module.
 */
public class CommonConstant {

    /** Permission that the app's own broadcasts are sent and received with. */
    public static String BROADCAST_PERMISSION = "com.heytap.book.whitecard.permission";

    /** Action of the broadcast that tells the ad views to reload all ads. */
    public static final String BROADCASTRECEIVER_UPDATE_ALL_ADV = "com.qq.reader.adv.updateall";

    /** User agent sent with requests that must look like they come from the web view. */
    public static String DEFAULT_WEBVIEW_USER_AGENT = System.getProperty("http.agent", "");

    /** Default text size of a normal screen; -1 until CommonConfig has computed it. */
    public static float TEXT_NORMAL_SCREEN_DEFAULT_SIZE = -1.0f;

    /** Id of the book last opened from the bookshelf; cleared when the reader has handled it. */
    public static String BID_ENTERED_FROM_BOOK_SHELF = "";

    public static String ADV_DB = AppConstant.ROOT_PATH + "adv.db";
    public static String CONFIG_RECORD = AppConstant.ROOT_PATH + "record.db";
    public static String CONFIG_RECORD_GZIP = AppConstant.ROOT_PATH + "recordzip.db";
}
