/*
 * Gathers storage locations under AppConstant.ROOT_PATH together with action name strings. The
 * paths are final and are computed once when the class initializes, so ROOT_PATH must be set
 * before first use. The action strings are non-final statics that can be reassigned.
 */
package com.qq.reader.bookhandle.config;

import com.qq.reader.core.config.AppConstant;

public class BookPaths {
    /**
     * Directory constants end in a slash so that file names can be appended directly.
     */
    public static final String BOOK_DIR = (AppConstant.ROOT_PATH + "bk/");
    public static final String BOOK_LIMIT_FREE_DB_PATH = (AppConstant.ROOT_PATH + "booklimitfree.db");
    /**
     * Same database file name as BOOK_LIMIT_FREE_DB_PATH, but inside a db subfolder.
     */
    public static final String BOOK_LIMIT_FREE_DB_PATH_ALT = (AppConstant.ROOT_PATH + "db/booklimitfree.db");
    public static final String CHANNEL_DB_PATH = (AppConstant.ROOT_PATH + "channel.db");
    public static final String CHM_TEMP_DIR = (AppConstant.ROOT_PATH + "chmTemp/");
    public static final String CONFIG_DB_PATH = (AppConstant.ROOT_PATH + "config.db");
    public static final String DEFAULT_BKD_PATH = (AppConstant.ROOT_PATH + "bkd/default.m");
    public static final String DOWNLOAD_LIST_DB_PATH = (AppConstant.ROOT_PATH + "Download/downloadList.db");
    public static final String EPUB_DIR = (AppConstant.ROOT_PATH + "epub/");
    public static final String IP_LIST_DB_PATH = (AppConstant.ROOT_PATH + "iplist.db");
    public static final String ORDER_DB_PATH = (AppConstant.ROOT_PATH + "order.db");
    public static String SYNC_CHAPTER_ACTION = "com.qq.reader.correct.syncnchapter";
    public static final String USER_DIR = (AppConstant.ROOT_PATH + "user/");
    public static String CUR_BOOK_ADV_ACTION = "com.qq.reader.curbook.advinfo";
    public static String CORRECT_ERR_BOOK_ACTION = "com.qq.reader.correcterrbook";
    public static String CORRECT_CHAPTER_PUSH_ACTION = "com.qq.reader.correct.chapterpush";
    public static String CLOUD_ACTION = "com.qq.read.cloud";
    /**
     * Built from CLOUD_ACTION's value when the class initializes, so a later reassignment of
     * CLOUD_ACTION does not change it.
     */
    public static String CLOUD_BOOKID_PARAM = ("param_bookid_" + CLOUD_ACTION);
    public static String APP_CATEGORY_GOTO_ALL_ACTION = "com.qq.reader.mark.appcategorygotoallreceiver";
    public static String DB_UPDATE_ACTION = "com.qq.reader.dbupdate";
}
