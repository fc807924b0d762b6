/*
 * Gathers process-wide settings as public static fields: file and database paths built from
 * AppConstant.ROOT_PATH or the app's external files directory, broadcast action and extra-key
 * strings, mutable runtime flags and counters, and device checks read from android.os.Build. Every
 * initializer runs once, in textual order, when the class is first touched, so the application
 * instances and ROOT_PATH must already be usable then, and an exception in any initializer fails
 * initialization of the whole class. The non-final fields are shared state with no locking, so
 * whichever code writes one last decides what every reader in the process sees.
 */
package com.qq.reader.common.config2;

import android.os.Build;

import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;

public class AppConfig {
    /**
     * Page geometry fields start at zero, except pageScale at 2.0, until code elsewhere assigns
     * them.
     */
    public static int pageWidth;
    public static float pageScale = 2.0F;
    public static int pageHeight;
    public static int pageLayoutMode;
    public static int screenState;
    /**
     * Resolved once at class load; BaseApplication.getInstance() must return a live instance by
     * then, or the call throws and class initialization fails.
     */
    public static final String EXTERNAL_FILES_DIR = BaseApplication.getInstance().getExternalFilesDir(null) + "/";
    /**
     * Must stay below EXTERNAL_FILES_DIR, since a static final initializer cannot refer to a field
     * declared after it.
     */
    public static final String PLUGIN_IMAGE_DIR = EXTERNAL_FILES_DIR + "PlugInImg/";
    /**
     * Each path appends straight onto ROOT_PATH with no separator, so it names a sub-path only if
     * ROOT_PATH ends in one; for example, a root of "/r/" gives "/r/bk/".
     */
    public static final String bookDir = AppConstant.ROOT_PATH + "bk/";
    public static final String pluginDb = AppConstant.ROOT_PATH + "plugin.db";
    public static final String noticeDb = AppConstant.ROOT_PATH + "notice.db";
    public static final String defaultMarkDb = AppConstant.ROOT_PATH + "bkd/default.m";
    public static final String pdfDb = AppConstant.ROOT_PATH + "bkd/pdf.db";
    public static final String wpsDb = AppConstant.ROOT_PATH + "bkd/wps.db";
    public static final String musicDefaultDb = AppConstant.ROOT_PATH + "musicdb/default.db";
    public static final String searchHistoryDb = AppConstant.ROOT_PATH + "searchhistory.db";
    public static final String advDb = AppConstant.ROOT_PATH + "adv.db";
    public static final String webpageAdvDb = AppConstant.ROOT_PATH + "webpageadv.db";
    public static final String configDb = AppConstant.ROOT_PATH + "config.db";
    public static final String webColumnDb = AppConstant.ROOT_PATH + "webcolumn.db";
    public static final String recommendDb = AppConstant.ROOT_PATH + "home/recommend.db";
    public static final String userDir = AppConstant.ROOT_PATH + "user/";
    public static final String readerZoneFile = AppConstant.ROOT_PATH + "bkd/readerzone.q";
    public static final String epubDir = AppConstant.ROOT_PATH + "epub/";
    public static final String booksDir = AppConstant.ROOT_PATH + "books";
    /**
     * Same string as plugInRootDir, and distinct from the PlugIn folder inside txtStyleDir, which
     * sits under the external files directory.
     */
    public static final String plugInDir = AppConstant.ROOT_PATH + "PlugIn/";
    public static final String qqWebsiteDb = AppConstant.ROOT_PATH + "qqwebsite.db";
    public static final String ipListDb = AppConstant.ROOT_PATH + "iplist.db";
    public static final String onlineHistoryDb = AppConstant.ROOT_PATH + "Online/history.db";
    public static final String musicBooksDownloadDir = AppConstant.ROOT_PATH + "Download/MusicBooks";
    public static final String downloadMusicListDb = AppConstant.ROOT_PATH + "Download/downloadMusicList.db";
    public static final String downloadListDb = AppConstant.ROOT_PATH + "Download/downloadList.db";
    public static final String wxiosDownloadDir = AppConstant.ROOT_PATH + "Download/wxios";
    public static final String channelDb = AppConstant.ROOT_PATH + "channel.db";
    public static final String bookLimitFreeDb = AppConstant.ROOT_PATH + "booklimitfree.db";
    /**
     * Same file name as bookLimitFreeDb, but under the "db/" subfolder, so the two paths never
     * point at the same file.
     */
    public static final String bookLimitFreeDbInDb = AppConstant.ROOT_PATH + "db/booklimitfree.db";
    public static final String debugDir = AppConstant.ROOT_PATH + "Debug";
    public static final String personalDb = AppConstant.ROOT_PATH + "personal.db";
    public static final String orderDb = AppConstant.ROOT_PATH + "order.db";
    public static final String chmTempDir = AppConstant.ROOT_PATH + "chmTemp/";
    public static final String tempImageFile = AppConstant.ROOT_PATH + "imageTemp/image.png";
    /**
     * Picked once at class load from RomUtils.isHuawei(); later changes in that result do not
     * affect it.
     */
    public static final String platformCode = RomUtils.isHuawei() ? "39" : "1";
    /**
     * Calls getExternalFilesDir again instead of reusing EXTERNAL_FILES_DIR, so it ends in the
     * same directory text followed by "PlugIn/TxtStyle/".
     */
    public static final String txtStyleDir = BaseApplication.getInstance().getExternalFilesDir(null) + "/PlugIn/TxtStyle/";
    public static final String plugInRootDir = AppConstant.ROOT_PATH + "PlugIn/";
    public static final String offlineDir = AppConstant.ROOT_PATH + ".offline/";
    /**
     * The three offline paths depend on offlineDir being declared above them; for example, an
     * offlineDir of "/r/.offline/" gives "/r/.offline/data_cache/".
     */
    public static final String dataCacheDir = offlineDir + "data_cache/";
    public static final String imgCacheDir = offlineDir + "img_cache/";
    public static final String bcTextFile = offlineDir + "bc.txt";
    public static final String epubFontDir = AppConstant.ROOT_PATH + "epubfount/";
    public static final String localBookUpDb = AppConstant.ROOT_PATH + "localbookup.db";
    public static int initState = 0;
    public static boolean firstLaunch = false;
    public static int lastVersionCode = -1;
    public static int lastBuildCode = -1;
    public static boolean supportsPush = false;
    public static boolean isTabletLayout = false;
    public static boolean isNightMode = false;
    public static boolean isPluginEnabled = false;
    public static boolean isAdEnabled = false;
    public static boolean isUpdateChecked = false;
    public static boolean isNetworkAvailable = false;
    public static boolean isLoginShown = false;
    public static boolean bookmarkSynced = false;
    /**
     * cacheSizeMax starts at twice this value, 200000000 against 100000000, in the same unit.
     */
    public static long cacheSizeLimit = 100000000L;
    public static long cacheSizeMax = 200000000L;
    public static boolean isDebugMode = false;
    public static String pushToken = null;
    public static String appId = "YOUR_APP_ID";
    public static int refreshInterval = 0;
    public static int retryCount = 0;
    public static int maxRetry = 0;
    public static int timeoutSeconds = 0;
    public static int pageCacheSize = 0;
    /**
     * The action and key strings are not final, so an assignment anywhere changes the value every
     * later reader sees.
     */
    public static String correctErrBookAction = "com.qq.reader.correcterrbook";
    public static String syncChapterAction = "com.qq.reader.correct.syncchapter";
    public static String chapterPushAction = "com.qq.reader.correct.chapterpush";
    public static String redPointChangeAction = "com.qq.reader.redpoint_change";
    public static String appCategoryGotoAllReceiverAction = "com.qq.reader.mark.appcategorygotoallreceiver";
    public static String categoryGotoAllAction = "com.qq.reader.category.goto.all";
    public static String chapterDownloadAction = "com.qq.reader.chapter.download";
    public static String disappearAction = "com.qq.reader.disappear";
    public static String newUserAction = "com.qq.reader.newuser";
    public static String isOnKey = "isOn";
    public static String pathKey = "path";
    public static String toWebAction = "com.qq.reader.toWeb";
    public static String musicUninstallAction = "com.qq.reader.musicuninstall";
    public static String activateBookAction = "com.qq.reader.activate.book";
    public static String myPlaceRedPointAction = "com.qq.reader.myplace.redpoint";
    public static String avatarAction = "com.qq.reader.avatar";
    public static String imageTestAction = "com.qq.reader.imagetest";
    public static String bookNewsAction = "com.qq.reader.booknews";
    public static String cloudAction = "com.qq.read.cloud";
    public static String bookshelfNewTipAction = "com.qq.reader.bookshelf_newtip";
    public static String bookshelfNotificationAction = "com.qq.reader.bookshelf_notification";
    public static String discoveryNewTipGoneAction = "com.qq.reader.discovery_newtip_gone";
    public static String myselfNewTipAction = "com.qq.reader.myself_newtip";
    public static String geneUpdateAction = "broadcast.action.gene.post.update";
    public static String dbUpdateAction = "com.qq.reader.dbupdate";
    public static String bookIdParamKey = "param_bookid_com.qq.read.cloud";
    public static String messageGotAction = "com.qq.reader.message.got";
    public static String messageRefreshAction = "com.qq.reader.message.refresh";
    public static String showNewUserRewardDialogAction = "com.qq.reader.show_new_user_reward_dialog";
    public static String showNewUserRewardAdvAction = "com.qq.reader.show_new_user_reward_adv";
    public static String actGotAction = "com.qq.reader.act.got";
    public static String switchNetAction = "com.qq.reader.switch.net";
    public static String shareResponAction = "com.qq.reader.share.respon";
    public static String openVipAction = "com.qq.reader.open.vip";
    public static String bookUrlKey = "book_url";
    public static String mainTabIndexKey = "main_tab_index";
    public static String tabIndexKey = "tab_index";
    public static String placeholderA = "";
    public static String placeholderB = "";
    public static String placeholderC = "";
    public static String placeholderD = "";
    public static String placeholderE = "";
    public static String placeholderF = "";
    public static boolean isWifiOnly = false;
    public static boolean isSilentMode = false;
    /**
     * Unlike the database paths above, this one is not final and can be reassigned at run time.
     */
    public static String extendedReminderDb = AppConstant.ROOT_PATH + "extended_reminder.db";
    /**
     * The only feature flag here that defaults to true.
     */
    public static boolean isPushEnabled = true;
    public static String intentFromPushKey = "intent_from_push";
    public static String detailGaussAction = "broadcast.action.detail.gauss";
    public static String h5ProcessHandlerName = "com.qq.reader.web.multiprocess.H5ProcessHandler";
    /**
     * These three hold the same text as the standard Android constants
     * Intent.ACTION_BOOT_COMPLETED, Intent.CATEGORY_HOME and
     * AudioManager.ACTION_AUDIO_BECOMING_NOISY.
     */
    public static String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";
    public static String homeCategoryAction = "android.intent.category.HOME";
    public static String audioBecomingNoisyAction = "android.media.AUDIO_BECOMING_NOISY";
    public static long lastSyncTime = 0L;
    /**
     * If getExternalFilesDir returns null, string concatenation yields "null/" rather than
     * failing during class initialization.
     */
    public static final String APP_FILES_DIR = ReaderApplication.getReaderApplication().getExternalFilesDir(null) + "/";
    /**
     * Adds its own leading slash to ROOT_PATH, unlike the paths above, as qtempDir also does.
     */
    public static String noMediaFile = AppConstant.ROOT_PATH + "/.nomedia";
    public static String ebookDir = AppConstant.ROOT_PATH + "ebook/";
    public static String qtempDir = AppConstant.ROOT_PATH + "/Qtemp";
    public static String newConceptFlagFile = AppConstant.ROOT_PATH + ".new4concept";
    public static String memoryDir = AppConstant.ROOT_PATH + "memory/";
    // Folders under the app's private files directory, set by the application at start
    public static String tempZipPath;
    public static String copyLockDir;
    public static String updateLockDir;
    public static String webContentDir;
    public static String tmpDir;
    public static String deleteDir;
    /**
     * Build.VERSION.SDK is parsed as an int here and again below; for "15" this gives true, and a
     * non-numeric string would throw NumberFormatException and fail class initialization.
     */
    public static boolean isIceCreamOrLater = Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() >= 14;
    /**
     * True only for SDK levels below 11; for "10" this is true while isIceCreamOrLater is false.
     */
    public static boolean isLegacyDevice = Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
    /**
     * Has no initializer; the static block below is what sets it.
     */
    public static boolean isLowApi;

    static {
        // Left false when the SDK string is missing
        if (Build.VERSION.SDK != null) {
            // Runs after the field initializers above it, in textual order, so it sees the same
            // Build.VERSION.SDK value they parsed.
            int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
            // True for levels 14 and 15 or for anything below 8; for example, 15 gives true, 10
            // gives false and 7 gives true.
            isLowApi = sdkVersion >= 14 && sdkVersion < 16 || sdkVersion < 8;
        }
    }

    /**
     * Upper-cases Build.DEVICE before the prefix check, so a device name "lt26" matches just as
     * "LT26" does.
     */
    public static boolean isLtDevice = Build.DEVICE != null && Build.DEVICE.toUpperCase().startsWith("LT");
    public static boolean isGtI950Device = Build.DEVICE != null && Build.MODEL.toUpperCase().startsWith("GT-I950")
            || Build.MODEL.toUpperCase().startsWith("GT-I930");
    /**
     * Concatenates the raw Build strings with an underscore, so maker "X" and model "Y" give
     * "X_Y".
     */
    public static String deviceModelName = Build.MANUFACTURER + "_" + Build.MODEL;
    public static boolean isMxDevice = Build.DEVICE != null && Build.DEVICE.toUpperCase().startsWith("MX");
    /**
     * Lower-cases Build.BRAND before checking its prefix, so any letter case of the brand matches.
     */
    public static boolean isMeizuDevice = Build.BRAND != null && Build.BRAND.toLowerCase().startsWith("meizu");
    /**
     * Compares the whole device name ignoring case, so only an exact name match counts, not a
     * prefix.
     */
    public static boolean isHwMt7 = Build.DEVICE != null && Build.DEVICE.equalsIgnoreCase("hwmt7");
    public static String huaweiSearchItemClickAction = "com.huawei.hnreader.GLOBAL_SEARCH_ITEM_CLICK";
    public static String huaweiSearchMoreAction = "com.huawei.hnreader.GLOBAL_SEARCH_MORE";
    public static String featureIdA = "29293";
    public static String featureIdB = "29106";
    public static String featureIdC = "29859";
    public static String featureIdD = "29108";
    public static String curBookAdvInfoAction = "com.qq.reader.curbook.advinfo";
    public static String supportRefreshKey = "support_refresh";
    public static String bookPublishKey = "book_publish";
    public static String bookPoliticsPublishKey = "book_politics_publish";
}
