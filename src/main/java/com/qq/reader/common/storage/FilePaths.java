/*
 * A central table of storage locations: static strings built by appending fixed file or folder
 * names to roots copied from AppConstant. Static initializers run in textual order, so each
 * derived path uses its base field's value at class load. Reassigning rootPath later changes no
 * path already built from it. Folder values end in "/" so that appending a file name gives a full
 * path. The final root* and cache* fields repeat several paths straight from AppConstant and
 * cannot be reassigned.
 */
package com.qq.reader.common.storage;

import com.qq.reader.core.config.AppConstant;

public class FilePaths {
    /**
     * Starts as null and no path in this class is built from it.
     */
    public static String basePath = null;
    /**
     * Non-final, but the paths below read it only once, during class initialization.
     */
    public static String rootPath = AppConstant.ROOT_PATH;
    public static String cacheRootPath = AppConstant.CACHE_ROOT_PATH;
    public static String innerRootPath = AppConstant.INNER_ROOT_PATH;

    /**
     * Final, unlike accountDbPath, which AccountConfig uses as the user id file.
     */
    public static final String accDbPath = rootPath + "acc.db";
    public static String accountDbPath = rootPath + "account.db";
    public static String readingDbPath = rootPath + "reading.db";
    public static String bookmarkDirPath = rootPath + "bkd/";
    /**
     * Must stay below bookmarkDirPath, since a static initializer cannot use a field declared
     * later by its simple name.
     */
    public static String defaultDbPath = bookmarkDirPath + "default.db";
    public static String badgeDirPath = rootPath + "badge/";
    public static String badgeDbPath = badgeDirPath + "badge.db";
    /**
     * The tid file that AccountConfig reads with readUTF and writes with writeUTF.
     */
    public static String tidDbPath = rootPath + "tid.db";
    /**
     * Built from AppConstant.ROOT_PATH directly rather than rootPath, which holds the same value
     * at class load.
     */
    public static String externalAdvDirPath = AppConstant.ROOT_PATH + "externalAdv/";
    public static String externalAdvDbPath = externalAdvDirPath + "external_adv.db";

    public static String backupPath = rootPath + "backup.b";

    public static String chapterDirPath = rootPath + "cha/";

    public static final String downloadDirPath = AppConstant.ROOT_PATH + "Download/";
    /**
     * Has no trailing slash, so appending a file name needs its own separator.
     */
    public static final String booksDirPath = downloadDirPath + "Books";
    public static final String downloadDbPath = downloadDirPath + "download.db";

    public static String onlineDirPath = rootPath + "Online/";
    public static String onlineDbPath = onlineDirPath + "online.db";

    /**
     * These share a "Cloud/" subfolder of rootPath that has no folder constant of its own.
     */
    public static String cloudListBigDbPath = rootPath + "Cloud/cloudlist_big.db";
    public static String cloudListDbPath = rootPath + "Cloud/cloudlist.db";
    public static String cloudNoteDbPath = rootPath + "Cloud/cloudnote.db";
    public static String remarksDbPath = rootPath + "remarks.db";
    public static String moreInfoDbPath = rootPath + "moreinfo.db";

    /**
     * Cache-root entries are named without an extension or a trailing slash.
     */
    public static String nativeDataPath = cacheRootPath + "nativedata";
    public static String readerDataPath = cacheRootPath + "readerdata";
    public static String selectedTagPath = cacheRootPath + "selectedtag";

    public static String feedDataPath = cacheRootPath + "feeddata";
    public static String newFeedDataPath = cacheRootPath + "newfeeddata";

    public static String audioDataPath = cacheRootPath + "audiodata";
    /**
     * Sits in the Online/ folder but is spelled out rather than built from onlineDirPath.
     */
    public static String audioDownloadInfoDbPath = rootPath + "Online/audioDownloadInfo.db";
    /**
     * Lives under the inner root, not rootPath.
     */
    public static String baiduTtsDirPath = innerRootPath + "baidutts/";

    public static String cloudVersionDbPath = rootPath + "cloudversion.db";
    public static String oldCloudVersionDbPath = rootPath + "cloudversion_old.db";
    public static String activateShelfDbPath = rootPath + "activateshelf.db";

    public static String qMessageDbPath = rootPath + "qmessage.db";

    public static String activityDbPath = rootPath + "activity.db";

    public static String findPageDbPath = rootPath + "findpage.db";

    public static String signCachePath = rootPath + "signCache.q";

    public static String voteDataPath = rootPath + "votedata";

    public static String skinDirPath = rootPath + "skin/";

    /**
     * Final twins of readingDbPath, accountDbPath, tidDbPath and the others. They equal those at
     * load but cannot be reassigned at runtime.
     */
    public static final String rootReadingDbPath = AppConstant.ROOT_PATH + "reading.db";
    public static final String rootBkdDirPath = AppConstant.ROOT_PATH + "bkd/";
    public static final String rootBadgeDirPath = AppConstant.ROOT_PATH + "badge/";
    public static final String rootAccountDbPath = AppConstant.ROOT_PATH + "account.db";
    public static final String rootTidDbPath = AppConstant.ROOT_PATH + "tid.db";
    public static final String rootChapterDirPath = AppConstant.ROOT_PATH + "cha/";
    public static final String rootOnlineDirPath = AppConstant.ROOT_PATH + "Online/";
    public static final String rootCloudListDbPath = AppConstant.ROOT_PATH + "Cloud/cloudlist.db";
    public static final String rootCloudListBigDbPath = AppConstant.ROOT_PATH + "Cloud/cloudlist_big.db";
    public static final String rootCloudNoteDbPath = AppConstant.ROOT_PATH + "Cloud/cloudnote.db";
    public static final String rootRemarksDbPath = AppConstant.ROOT_PATH + "remarks.db";

    /**
     * The same fixed pattern for the cache root, adding failedtaskdata, which has no mutable
     * counterpart.
     */
    public static final String cacheNativeDataPath = AppConstant.CACHE_ROOT_PATH + "nativedata";
    public static final String cacheFeedDataPath = AppConstant.CACHE_ROOT_PATH + "feeddata";
    public static final String cacheNewFeedDataPath = AppConstant.CACHE_ROOT_PATH + "newfeeddata";
    public static final String cacheFailedTaskDataPath = AppConstant.CACHE_ROOT_PATH + "failedtaskdata";

    /**
     * An action name rather than a path, kept with the other constants.
     */
    public static String accountSwitchAction = "com.qq.reader.switch.account";

    public static String oppoAdvDbPath = cacheRootPath + "oppoadv.db";
    public static String hwAdvDbPath = cacheRootPath + "hwadv.db";
}
