/*
 * Sets up, at startup, the app's storage paths and every server endpoint for the current network
 * environment. initConfig first fills the fields inherited from BaseConfig, then derives the file
 * roots and database paths. Next it picks one set of base hosts from HttpEnvironment.mode and
 * copies them into the static fields of ServerUrls. Last, it builds the many endpoint URLs by
 * joining those bases with paths, AppBuildInfo values and format placeholders. Everything lands in
 * static fields shared across the app, so code that reads ServerUrls or CommonConstant only sees
 * these values once initConfig has run.
 */
package com.qq.reader.audiobook.config;

import android.text.TextUtils;

import com.qq.reader.common.config.BaseConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.netconfig.AppBuildInfo;
import com.qq.reader.netconfig.HttpEnvironment;

/**
 * BaseConfig subclass whose only job is to fill the inherited config fields and push them into the
 * global constant holders.
 */
public class AppEnvironmentConfig extends BaseConfig {
    /**
     * Assignment order matters throughout this method: each derived URL reads a ServerUrls field
     * set on an earlier line, so moving a line above the base it uses would build it from a stale
     * or unset value.
     */
    @Override
    public void initConfig() {
        // The inherited fields are given fixed values first, because the path and URL code below
        // reads several of them (rootDirName, broadcastPermission, privilegePagePath,
        // advertiseImageUrl).
        rootDirName = null;
        advertiseImageUrl = "https://advertise-images.example/common_file/0873_2019-11-13/1573631222286_157661.png";
        uniteReaderId = "uniteqqreader";
        uniteBookId = "uniteoppobook";
        appName = "AndroidQQReader";
        appNameLower = "androidqqreader";
        configCode = 12;
        privilegePagePath = "/privilege.html";
        broadcastPermission = "com.heytap.book.whitecard.permission";
        customAdvEnabled = false;
        substituteAdvStyle = false;
        skipRewardVideoCover = true;
        showContinueBrowseButton = true;
        extraAdvEnabled = false;
        authorDialog = true;
        advCallbackEnabled = true;
        buyPageCount = "YOUR_QQ_APP_ID";
        isUniteChannel = false;
        configCode = 12;
        privilegePagePath = "/privilege.html";
        broadcastPermission = "com.heytap.book.whitecard.permission";

        // The default storage root is the app-specific external files directory with a trailing
        // slash added, so file names can be appended straight onto it.
        AppConstant.ROOT_PATH = BaseApplication.getInstance().getExternalFilesDir(null) + "/";
        // 指定了目录名时，改用外部存储下的该目录
        if (!TextUtils.isEmpty(rootDirName)) {
            AppConstant.ROOT_PATH = SysDeviceUtils.getExternalStoragePath() + "/" + rootDirName + "/";
        }
        // The cache and internal roots also end in a slash, for the same simple joining by
        // concatenation.
        AppConstant.CACHE_ROOT_PATH = BaseApplication.getInstance().getExternalCacheDir() + "/";
        AppConstant.INNER_ROOT_PATH = BaseApplication.getInstance().getFilesDir() + "/";
        // These paths are built from ROOT_PATH, so they must come after the root directory is
        // chosen; if this moved above the rootDirName check, the databases would stay in the
        // default directory.
        CommonConstant.BROADCAST_PERMISSION = broadcastPermission;
        CommonConstant.ADV_DB = AppConstant.ROOT_PATH + "adv.db";
        CommonConstant.CONFIG_RECORD = AppConstant.ROOT_PATH + "record.db";
        CommonConstant.CONFIG_RECORD_GZIP = AppConstant.ROOT_PATH + "recordzip.db";

        // 按网络环境选择各服务地址
        if (HttpEnvironment.mode == 0) {
            // In mode 0 the API, cooperation, free, footer, log and extension bases all share
            // mainUrl, so a single host serves most requests in this environment.
            solomoUrl = "https://res-test.example/";
            mainUrl = "https://api-dev.example/";
            mainApiUrl = mainUrl;
            cooperateApiUrl = mainUrl;
            freeApiUrl = mainUrl;
            qqReaderUrl = "https://cs-test.example/";
            bookUrl = "https://pay-test.example/";
            supportUrl = "https://feedback.example/";
            autoCmpUrl = "https://suggest-test.example/";
            searchUrl = "https://find-test.example/";
            pageFooter = mainUrl;
            cooperateUrl = mainUrl;
            logUrl = mainUrl;
            pagesUrl = "https://web-staging.example/";
            extUrl = mainUrl;
            pageHeader = "https://notes-test.example/";
            mainPageUrl = "https://fetch-test.example/";
            downloadUrl = "https://media-fetch-test.example/";
            mainPageUrlPlain = "https://home-test.example";
        } else if (HttpEnvironment.mode == 1) {
            // Mode 1 matches mode 0 except that mainUrl points to a different host and mainPageUrl
            // reuses mainUrl, so the batch-auth URL built later joins onto mainUrl.
            solomoUrl = "https://res-test.example/";
            mainUrl = "https://api-test.example/";
            mainApiUrl = mainUrl;
            cooperateApiUrl = mainUrl;
            freeApiUrl = mainUrl;
            qqReaderUrl = "https://cs-test.example/";
            bookUrl = "https://pay-test.example/";
            supportUrl = "https://feedback.example/";
            autoCmpUrl = "https://suggest-test.example/";
            searchUrl = "https://find-test.example/";
            pageFooter = mainUrl;
            cooperateUrl = mainUrl;
            logUrl = mainUrl;
            pagesUrl = "https://web-staging.example/";
            extUrl = mainUrl;
            pageHeader = "https://notes-test.example/";
            mainPageUrl = mainUrl;
            downloadUrl = "https://media-fetch-test.example/";
            mainPageUrlPlain = "https://home-test.example";
        } else if (HttpEnvironment.mode == 2) {
            // Mode 2 keeps the aliasing to mainUrl but switches to the non-test hosts for the
            // portal, pay, suggestion, search and notes services.
            solomoUrl = "https://res-staging.example/";
            mainUrl = "https://api-staging.example/";
            mainApiUrl = mainUrl;
            cooperateApiUrl = mainUrl;
            freeApiUrl = mainUrl;
            qqReaderUrl = "https://wap-portal.example/";
            bookUrl = "https://pay-portal.example/";
            supportUrl = "https://feedback.example/";
            autoCmpUrl = "https://suggest.example/";
            searchUrl = "https://find.example/";
            pageFooter = mainUrl;
            cooperateUrl = mainUrl;
            logUrl = mainUrl;
            pagesUrl = "https://web-preview.example/";
            extUrl = mainUrl;
            pageHeader = "https://notes.example/";
            mainPageUrl = "https://fetch.example/";
            downloadUrl = "https://media-fetch.example/";
            mainPageUrlPlain = "https://home-staging.example";
        } else if (HttpEnvironment.mode == 3) {
            // Mode 3 is the only branch where mainApiUrl and mainUrl differ; freeApiUrl and
            // cooperateUrl follow mainApiUrl, and extUrl follows pageFooter, so later URLs built
            // on these bases split across several hosts. A mode outside 0 to 3 assigns none of
            // these fields here.
            solomoUrl = "https://res.example/";
            mainUrl = "https://home.example/";
            mainApiUrl = "https://api.example/";
            cooperateApiUrl = "https://common-api.example/";
            freeApiUrl = mainApiUrl;
            qqReaderUrl = "https://wap-portal.example/";
            bookUrl = "https://pay-portal.example/";
            supportUrl = "https://feedback.example/";
            autoCmpUrl = "https://suggest.example/";
            searchUrl = "https://find.example/";
            pageFooter = "https://ext-api.example/";
            cooperateUrl = mainApiUrl;
            logUrl = "https://log-api.example/";
            pagesUrl = "https://web.example/";
            extUrl = pageFooter;
            pageHeader = "https://notes.example/";
            mainPageUrl = mainUrl;
            downloadUrl = "https://media-fetch.example/";
            mainPageUrlPlain = "https://home.example";
        }

        // These are relative action names, not full URLs; later they are appended to mainV8Url to
        // form getOpenVipConfigUrl and openVipUrl.
        book = "getOpenVipConfig?";
        bookmarkView = "openVip?";

        ServerUrls.bookPathPrefix = "book/";

        // From here on, the host values chosen above are published into the static ServerUrls
        // fields, which the rest of the app reads.
        ServerUrls.solomoUrl = solomoUrl;
        ServerUrls.mainUrl = mainUrl;
        ServerUrls.mainApiUrl = mainApiUrl;
        ServerUrls.cooperateApiUrl = cooperateApiUrl;
        ServerUrls.freeApiUrl = freeApiUrl;
        ServerUrls.qqReaderUrl = qqReaderUrl;
        ServerUrls.bookUrl = bookUrl;
        ServerUrls.supportUrl = supportUrl;
        ServerUrls.autoCmpUrl = autoCmpUrl;
        ServerUrls.searchUrl = searchUrl;
        ServerUrls.pageFooterUrl = pageFooter;
        ServerUrls.cooperateUrl = cooperateUrl;
        ServerUrls.logUrl = logUrl;
        ServerUrls.extUrl = extUrl;
        ServerUrls.pagesUrl = pagesUrl;

        ServerUrls.bookVipPath = book;
        ServerUrls.bookmarkViewPath = bookmarkView;
        ServerUrls.privilegePagePath = privilegePagePath;
        ServerUrls.advertiseImageUrl = advertiseImageUrl;

        ServerUrls.pageHeaderUrl = pageHeader;

        ServerUrls.chapBatAuthUrl = mainPageUrl + "ChapBatAuthWithPDV8";
        ServerUrls.chapBatAuthUrl2 = downloadUrl + "ChapBatAuthWithPD?";
        ServerUrls.mainPageUrlPlain = mainPageUrlPlain;

        // Test environments serve the static pages from a book_res/reader/ subfolder of solomoUrl,
        // while other environments put the platform folder directly under solomoUrl. bookResUrl
        // ends without a slash, so the pages built from it later start with "/", while
        // readerResUrl and publicityUrl end with one.
        if (HttpEnvironment.isTestEnv()) {
            ServerUrls.bookResUrl = ServerUrls.solomoUrl + "book_res/reader/" + AppBuildInfo.platform + "/" + AppBuildInfo.channel;
            ServerUrls.readerResUrl = ServerUrls.solomoUrl + "book_res/reader/" + AppBuildInfo.platform + "/1_0_0/";
            ServerUrls.publicityUrl = ServerUrls.solomoUrl + "book_res/reader/" + AppBuildInfo.platform + "/publicity/";
            // The %s is left in the string as a placeholder for an article id, to be filled in
            // later by formatting.
            ServerUrls.coopActivityUrl = solomoUrl + "book_res/reader/coopactivity/1_0_0/article.html?id=%s";
            ServerUrls.coopMainUrl = "https://api-test.example/";
        } else {
            ServerUrls.bookResUrl = solomoUrl + AppBuildInfo.platform + "/" + AppBuildInfo.channel;
            ServerUrls.readerResUrl = solomoUrl + AppBuildInfo.platform + "/1_0_0/";
            ServerUrls.publicityUrl = solomoUrl + AppBuildInfo.platform + "/publicity/";
            ServerUrls.coopActivityUrl = solomoUrl + "coopactivity/1_0_0/article.html?id=%s";
            ServerUrls.coopMainUrl = "https://api.example/";
        }

        // Unlike the "v"-prefixed paths further down, nativePageUrl and mainPathUrl join
        // AppBuildInfo.version with no "v" and no slash before it, so mainUrl must end in a slash,
        // as every mode's value does.
        ServerUrls
                .nativePageUrl = mainUrl + AppBuildInfo.version + "/nativepage";
        ServerUrls.mainPathUrl = mainUrl + AppBuildInfo.version;

        ServerUrls.mainV8Url = mainApiUrl + "v"
                + AppBuildInfo.apiVersion + "/";
        ServerUrls.mainV8UrlAlt = mainApiUrl + "v"
                + AppBuildInfo.apiVersion + "/";
        ServerUrls.mainApiBaseUrl = mainApiUrl;
        ServerUrls.cooperateBaseUrl = cooperateApiUrl;
        ServerUrls.freeBaseUrl = freeApiUrl;
        ServerUrls.qqReaderBaseUrl = qqReaderUrl;
        ServerUrls.bookBaseUrl = bookUrl;

        // No slash is added here, so anything built on commonUrl must start its path with "/", as
        // redBagSendUrl does.
        ServerUrls.commonUrl = mainUrl + "common";
        ServerUrls.supportTouchUrl = supportUrl + "touch/";

        // These bases do put a "v" before AppBuildInfo.version and end with a slash. In modes 0 to
        // 2 pageFooter and extUrl are both mainUrl, so all four fields come out equal.
        ServerUrls.pageFooterApiUrl = pageFooter + "v" + AppBuildInfo.version + "/";
        ServerUrls.extApiUrl = extUrl + "v" + AppBuildInfo.version + "/";
        ServerUrls.extApiUrlAlt = extUrl + "v" + AppBuildInfo.version + "/";
        ServerUrls.extApiUrlAlt2 = extUrl + "v" + AppBuildInfo.version + "/";
        // The platform value goes into a query parameter here rather than into the path.
        ServerUrls.pagesPhoneUrl = pagesUrl + "phone?version=oppomul&c_platform=" + AppBuildInfo.platform;

        ServerUrls.updateSecretUrl = cooperateUrl + "bookshelf/updateSecretInfo";

        // mainPathUrl has no trailing slash, so this and the other endpoints built on it start
        // their paths with "/".
        ServerUrls.reportUrl = ServerUrls.mainPathUrl + "/interact/report?";

        // themeDetailUrl and achievementShareUrl rely on the different endings above: the first
        // adds "/" after bookResUrl and the second adds none after readerResUrl.
        ServerUrls.themeDetailUrl = ServerUrls.bookResUrl + "/themeDetail2.html?";
        ServerUrls.achievementShareUrl = ServerUrls.readerResUrl + "readAchievementShare.html?";

        ServerUrls.payingGuideUrl = ServerUrls.mainV8Url + "payingGuideV2";
        ServerUrls.buyBookUrl = ServerUrls.bookResUrl + "/buybook.html?";
        // cooperateBaseUrl is the cooperateApiUrl chosen for the mode, so in modes 0 to 2 the buy
        // and download actions go to mainUrl.
        ServerUrls.doBuyBookUrl = ServerUrls.cooperateBaseUrl + "common/dobuybook?";
        ServerUrls.buyChapterUrl = ServerUrls.bookResUrl + "/buyChapter.html?";
        ServerUrls.buyPluginUrl = ServerUrls.bookResUrl + "/buyplugin.html?";
        ServerUrls.buyAudioBookUrl = ServerUrls.bookResUrl + "/buyaudiobook.html?";
        ServerUrls.doBuyChaptersUrl = ServerUrls.cooperateBaseUrl + "common/dobuychapters?";

        ServerUrls.isBookBuyUrl = ServerUrls.cooperateBaseUrl + "common/isbookbuy?";
        ServerUrls.queryChapterLoadUrl = ServerUrls.mainV8Url + "queryChapterLoad?";
        ServerUrls.ktVipUrl = ServerUrls.bookResUrl + "/kt_vip.html";
        ServerUrls.buyHistoryUrl = ServerUrls.bookResUrl + "/buyhistory.html?";
        ServerUrls.bookAllDownUrl = ServerUrls.cooperateBaseUrl + "bookalldown?";
        ServerUrls.downMediaUrl = ServerUrls.mainPathUrl + "/downmedia?";

        ServerUrls.feedbackSubmitUrl = ServerUrls.mainPathUrl + "/feedback/submit";

        // commonApiUrl is just another name for cooperateBaseUrl, so every endpoint built from it
        // shares that host.
        ServerUrls.commonApiUrl = ServerUrls.cooperateBaseUrl;
        ServerUrls.handleAllUrl = ServerUrls.commonApiUrl + "handleall";
        ServerUrls.pluginUpdateUrl = ServerUrls.commonApiUrl + "pluginupdate?id=";
        ServerUrls.pluginListUrl = ServerUrls.commonApiUrl + "getpluginlist?cid=";
        ServerUrls.feedbackUrl = ServerUrls.commonApiUrl + "feedback";
        ServerUrls.authUrl = ServerUrls.commonApiUrl + "auth?";
        ServerUrls.queryLastChapterUrl = ServerUrls.commonApiUrl + "querylastchapter?";
        // The hot-key URLs use the search host directly and end with an open changenum= parameter,
        // so callers append its value.
        ServerUrls.hotKeyUrl = searchUrl + "hotkey?hotkeytype=" + AppBuildInfo.platform + "&changenum=";
        ServerUrls.audioHotKeyUrl = searchUrl + "audiohotkey?changenum=";
        ServerUrls.exceptionUrl = ServerUrls.commonApiUrl + "exception";

        ServerUrls.adV2Url = ServerUrls.mainV8Url + "adV2";
        ServerUrls.coinRechargeUrl = ServerUrls.nativePageUrl + "/coin/recharge";

        ServerUrls.cloudUpdatePagedUrl = ServerUrls.commonApiUrl + "cloud/updatepaged?clientversion=";
        ServerUrls.cloudCommitUrl = ServerUrls.commonApiUrl + "cloud/commit?tid=";

        ServerUrls.shelfUpdateUrl = ServerUrls.freeBaseUrl + "bookshelf/update?clientversion=";
        ServerUrls.shelfUpdateBookUrl = ServerUrls.freeBaseUrl + "bookshelf/updatebook?bookid=";
        ServerUrls.shelfCommitUrl = ServerUrls.freeBaseUrl + "bookshelf/commit?tid=";

        ServerUrls.gameChargeUrl = ServerUrls.bookBaseUrl + "game/docharge?";
        ServerUrls.gameQueryOpenIdUrl = ServerUrls.bookBaseUrl + "game/queryopenid";
        ServerUrls.gameSendCoinUrl = ServerUrls.bookBaseUrl + "game/sendCoin?";

        // This path uses a fixed v6 segment instead of AppBuildInfo.apiVersion, so it keeps the
        // same path when apiVersion changes.
        ServerUrls.userIconsUrl = ServerUrls.mainApiBaseUrl + "v6/endPage/getUserIcons?";

        ServerUrls.noteSaveUrl = pageHeader + "note/save";

        // 分批下载章节 / 查询书籍信息
        ServerUrls.downloadChaptersBatchUrl = ServerUrls.mainPathUrl + "/downloadChaptersBatch?bid=%s&pageSize=%d&pageNo=%d&oldVersion=%d&oldCount=%d";
        // Same pattern: the book id as a string, followed by three integer values.
        ServerUrls.queryBookInfoUrl = ServerUrls.commonApiUrl + "querybookinfo?bid=%s&lutime=%d&lucc=%d&luv=%d";

        ServerUrls.getOpenVipConfigUrl = ServerUrls.mainV8Url + book;
        ServerUrls.getQOpenVipConfigUrl = ServerUrls.mainV8Url + "getQOpenVipConfig?";

        ServerUrls.openQQVipUrl = ServerUrls.mainV8Url + "openQQVip?";
        ServerUrls.openVipUrl = ServerUrls.mainV8Url + bookmarkView;
        ServerUrls.giveVipCardUrl = ServerUrls.mainV8Url + "giveVipcard";
        ServerUrls.prizeUrl = ServerUrls.mainV8Url + "prize?month=";
        ServerUrls.bookDetailShareUrl = ServerUrls.bookResUrl + "/bookDetailShare.html?tf=1&bid=";
        ServerUrls.mediaBookShareUrl = ServerUrls.readerResUrl + "mediaBookShare.html?tf=1&bid=";

        // These nativepage actions all hang off mainV8Url and end either with an open query
        // parameter or with "?", so callers append their arguments directly.
        ServerUrls.themeListUrl = ServerUrls.mainV8Url + "nativepage/theme/list?list_version=";
        ServerUrls.themeGetUrl = ServerUrls.mainV8Url + "nativepage/theme/get?id=";
        ServerUrls.themeEnableUrl = ServerUrls.mainV8Url + "nativepage/theme/enable?ids=";
        ServerUrls.setReplyTopUrl = ServerUrls.mainV8Url + "nativepage/comment/setreplytop?";
        ServerUrls.addReplyUrl = ServerUrls.mainV8Url + "nativepage/comment/addreply?";
        ServerUrls.delReplyUrl = ServerUrls.mainV8Url + "nativepage/comment/delreply?";

        ServerUrls.addCommentUrl = ServerUrls.mainV8Url + "nativepage/comment/addcomment?bid=";
        ServerUrls.delCommentUrl = ServerUrls.mainV8Url + "nativepage/comment/delcomment?";

        ServerUrls.reportUserTagUrl = ServerUrls.mainV8Url + "reportusertag?";
        ServerUrls.queryTagUrl = ServerUrls.mainV8Url + "queryselectedtag";
        ServerUrls.readGeneUrl = ServerUrls.mainV8Url + "readgene";
        ServerUrls.day8GiftUrl = ServerUrls.mainV8Url + "day8gift";

        ServerUrls.zoneListUrl = ServerUrls.mainV8Url + "nativepage/comment/zonelist?";
        ServerUrls.infoStreamListUrl = ServerUrls.mainV8Url + "nativepage/infostream/list?";
        ServerUrls.customRecListUrl = ServerUrls.mainV8Url + "nativepage/infostream/customizedRecList?id=";
        ServerUrls.recommendNavUrl = ServerUrls.mainV8Url + "recommendNav";
        ServerUrls.searchPath = "/search.html?key=";

        ServerUrls.topicAddReplyUrl = ServerUrls.mainV8Url + "topic/addreply?";

        // These profile endpoints use the versioned pageFooterApiUrl, but userShelfUrl uses the
        // bare pageFooter host with no version segment.
        ServerUrls.manitoHomeUrl = ServerUrls.pageFooterApiUrl + "getManitoHome?platform=1";
        ServerUrls.userProfileUrl = ServerUrls.pageFooterApiUrl + "common/nativepage/user/profile?platform=android";
        ServerUrls.userShelfUrl = pageFooter + "bookshelf/userShelf?";
        ServerUrls.userInteractiveUrl = ServerUrls.pageFooterApiUrl + "common/nativepage/user/interactive?";
        ServerUrls.userSignatureUrl = ServerUrls.pageFooterApiUrl + "common/nativepage/user/signature?";

        ServerUrls.rewardCommentUrl = ServerUrls.mainV8Url + "nativepage/comment/rewardcomment?";

        ServerUrls.sameCategoryUrl = ServerUrls.mainV8Url + "sameCategoryHotBooks?bid=";
        ServerUrls.sameAuthorUrl = ServerUrls.mainV8Url + "listDispatch?action=sameauthorcategorybooks&actionId=";
        // bookBrightPointUrl is built on the unversioned mainApiUrl, not on mainV8Url.
        ServerUrls.bookBrightPointUrl = ServerUrls.mainApiUrl + "book-bright-point/";
        ServerUrls.boutiquesUrl = ServerUrls.mainV8Url + "nativepage/infostream/boutiques?";
        ServerUrls.redBagSendUrl = ServerUrls.commonUrl + "/redbag/send";
        ServerUrls.afterLoginUrl = ServerUrls.cooperateBaseUrl + "afterlogin";

        ServerUrls.scoreUpdateUrl = ServerUrls.mainV8Url + "nativepage/score/update";
        ServerUrls.scoreGetUrl = ServerUrls.mainV8Url + "nativepage/score/get";

        // The read-time endpoints use the bare pageFooter host, while the daily-task and
        // reading-day endpoints use the versioned bases.
        ServerUrls.readTimeInitUrl = pageFooter + "common/readtime/init";
        ServerUrls.contentReportUrl = ServerUrls.mainApiBaseUrl + "common/report/content";
        ServerUrls.chapterOverUrl = ServerUrls.mainV8Url + "chapterOver?";
        ServerUrls.chapterOverAdUrl = ServerUrls.mainV8Url + "chapterOverAd?";
        ServerUrls.configUrl = ServerUrls.mainV8Url + "config";
        ServerUrls.beginnerGuideUrl = ServerUrls.bookResUrl + "/beginnerGuide.html";
        ServerUrls.readingDayUrl = ServerUrls.extApiUrl + "task/readingDay";
        ServerUrls.readingDayIncreaseUrl = ServerUrls.extApiUrl + "task/readingDay/increase";

        // The two suggestion URLs and the search URLs end in "?", so callers add the full query
        // string after them.
        ServerUrls.autoCmpSearchUrl = autoCmpUrl + "autocmp?";
        ServerUrls.audioCmpUrl = autoCmpUrl + "audio?";
        ServerUrls.searchBaseUrl = searchUrl;
        ServerUrls.searchWordUrl = ServerUrls.searchBaseUrl + "search?";
        ServerUrls.audioSearchUrl = ServerUrls.searchBaseUrl + "audiosearch?";
        ServerUrls.manitoShareUrl = ServerUrls.bookResUrl + "/manitoShare.html?";

        // Unlike the lines around them, these three read base fields that this method does not
        // assign, so they use whatever authorFreeBaseUrl and freeBookBaseUrl hold when this line
        // runs.
        ServerUrls.authorFreeUrl = ServerUrls.authorFreeBaseUrl + "authorfree?";
        ServerUrls.freeUrl = ServerUrls.freeBookBaseUrl + "free?freetype=free&";
        ServerUrls.monthFreeUrl = ServerUrls.freeBookBaseUrl + "free?freetype=monthfree&";
        ServerUrls.shelfEmbedUrl = ServerUrls.mainV8Url + "shelf/embedBooksV2";
        ServerUrls.readTimeRedeemUrl = pageFooter + "common/readtime/redeem";
        ServerUrls.readTimeMonthUrl = pageFooter + "common/readtime/monthstone";
        ServerUrls.dailyTaskUrl = ServerUrls.pageFooterApiUrl + "task/daily";
        ServerUrls.mustReadUrl = ServerUrls.pageFooterApiUrl + "nativepage/infostream/mustread";
        ServerUrls.firstPageUrl = ServerUrls.pageFooterApiUrl + "nativepage/infostream/firstpage";
        // The %d makes the sex parameter an integer argument for formatting.
        ServerUrls.artificialColumnUrl = mainApiUrl + "recommand/artificialColumn?sex=%d";
        ServerUrls.seckillUrl = ServerUrls.pageFooterApiUrl + "seckill";
        ServerUrls.queryOperationFinishUrl = ServerUrls.mainV8Url + "queryOperation?finish=1&categoryFlag=";
        ServerUrls.queryOperationMonthUrl = ServerUrls.mainV8Url + "queryOperation?month=1&categoryFlag=";
        ServerUrls.signSignUrl = ServerUrls.mainV8Url + "usersign/native/sign";
        ServerUrls.signQueryUrl = ServerUrls.mainV8Url + "usersign/native/query";
        ServerUrls.bookTreeProgressUrl = ServerUrls.pageFooterApiUrl + "task/bookTree/getTreeProgress";
        ServerUrls.signPageUrl = ServerUrls.bookResUrl + "/sign.html";
        ServerUrls.readTimePageUrl = ServerUrls.bookResUrl + "/readTime.html";
        // The prefix built here, extUrl plus "v" plus version plus "/", equals extApiUrl, so these
        // two endpoints share a base with the reading-day URLs.
        ServerUrls.localBookMatchUrl = extUrl + "v" + AppBuildInfo.version + "/localBook/match";
        ServerUrls.localBookEndUrl = extUrl + "v" + AppBuildInfo.version + "/localBook/endPage";

        ServerUrls.readFlowRedPointUrl = mainApiUrl + "readflow/red-point";
        ServerUrls.discoverUrl = mainApiUrl + "discover/index";

        // 免广告app使用流程相关的action
        ServerUrls.freeAdCheckUrl = mainApiUrl + "freeAd/checkUserPay?adPosition=%s";
        ServerUrls.freeAdTicketsUrl = mainApiUrl + "freeAd/getTickets?appid=%s";
        // Arguments for formatting: one string, then two integers.
        ServerUrls.freeAdSaveUrl = mainApiUrl + "freeAd/saveRecord?appid=%s&downLoadTime=%d&downLoadStatus=%d";
        ServerUrls.freeAdTicketNumUrl = mainApiUrl + "freeAd/getTicketNum";

        // These two external service URLs are fixed and are the same in every mode.
        ServerUrls.wapIcibaUrl = "http://wap.iciba.com/";
        ServerUrls.baikeUrl = "https://baike.sogou.com/m/fullLemma?key=";

        // The cover image bases are also fixed, set on CommonUtility rather than ServerUrls, and
        // do not depend on HttpEnvironment.mode.
        CommonUtility.BOOKCOVER_IXLEFEN = "https://covers.example/qdbimg/349573/";
        CommonUtility.WFREADER_3G = "https://cover-cdn.example/cover/";
        CommonUtility.WF_QQ_READER_1252317822 = "https://cover-images.example/cover/";
    }
}
