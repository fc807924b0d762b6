/*
 * Each field holds one protocol base URL copied from its matching ServerUrls field by refresh(). A
 * field keeps the value it was given until refresh() runs again, so later changes to ServerUrls
 * show only after that call.
 */
package com.qq.reader.common.utils;

/**
 * Base URLs of the protocol tasks, taken from the hosts that ServerUrls picked; ServerUrls.setup
 * refreshes them whenever the server environment changes.
 */
public class ApiUrls {

    public static String ROOT_URL;
    public static String SERVER_URL;
    public static String COMMON_SERVER_URL;
    public static String AUTH_SERVER_URL;
    public static String BOOK_STORE_URL;
    public static String CHAPTER_USER_FEEDBACK_URL;
    public static String CHARGE_LIST_URL;
    public static String MONTH_VIP_LIST_URL;
    public static String PLUGIN_URL;
    public static String SKIN_URL;
    public static String QUERY_BOOK_INFO_URL;
    public static String QUERY_NEW_URL;
    public static String READ_GENE_URL;
    public static String READ_TIME_EXCHANGE_TICKET_URL;
    public static String REPORT_USER_TAG_URL;

    static {
        // The fields are filled when the class first loads; without this they would stay null
        // until the first refresh() call.
        refresh();
    }

    /**
     * This method is package-private, so only code in com.qq.reader.common.utils can re-copy the
     * URLs.
     */
    static void refresh() {
        ROOT_URL = ServerUrls.mainUrl;
        SERVER_URL = ServerUrls.mainV8Url;
        COMMON_SERVER_URL = ServerUrls.commonApiUrl;
        AUTH_SERVER_URL = ServerUrls.mainApiUrl;
        // The book store shares its base URL with SERVER_URL.
        BOOK_STORE_URL = ServerUrls.mainV8Url;
        CHAPTER_USER_FEEDBACK_URL = ServerUrls.chapterUserFeedbackUrl;
        CHARGE_LIST_URL = ServerUrls.chargeListUrl;
        // The trailing "?" lets callers append the query directly, such as "key=value".
        MONTH_VIP_LIST_URL = ServerUrls.queryMonthVipListUrl + "?";
        PLUGIN_URL = ServerUrls.pluginUpdateUrl;
        SKIN_URL = ServerUrls.themeGetUrl;
        QUERY_BOOK_INFO_URL = ServerUrls.queryBookInfoUrl;
        QUERY_NEW_URL = ServerUrls.queryNewUrl;
        READ_GENE_URL = ServerUrls.readGeneUrl;
        READ_TIME_EXCHANGE_TICKET_URL = ServerUrls.readTimeRedeemUrl;
        REPORT_USER_TAG_URL = ServerUrls.reportUserTagUrl;
    }
}
