/*
 * Turns a request for an app screen into a started screen: most public methods put that screen's
 * extras on an ARouter Postcard made by build and pass it to navigate, which adds the
 * JumpActivityParameter's extras and flags and starts it with or without a result. Pages shown as
 * web content go through openWebPage, which runs toWebUrl to make relative page names absolute
 * under ServerUrls.WEB_CONTENT_URL, often after appendQuery has added query values. Store list
 * pages share one route and are told apart by KEY_JUMP_PAGENAME, set by twoLevel. System settings,
 * market links, plain links and the listen zone use Intents through the private startActivity
 * instead, and the reader is reached through IntentRouter. The class holds no state; every method
 * is static.
 */
package com.qq.reader.qurl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.IntentRouter;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.resource.ActivityHolder;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

/**
 * Opens the app's screens: each method names one screen, builds the extras that screen reads and
 * navigates through its ARouter path (see com.alibaba.android.arouter.routes). Pages the app shows
 * as web content open in the web browser screen (/webpage/webbrower); a relative page name is
 * taken under ServerUrls.WEB_CONTENT_URL.
 */
public class QurlJumper {
    /**
     * Log tag for the stack traces of jumps that fail to start.
     */
    private static final String TAG = "QurlJumper";

    /**
     * Package-private rather than private, so other classes in com.qq.reader.qurl can reach the
     * web screen with the same route and extra keys.
     */
    static final String ROUTE_WEB = "/webpage/webbrower";
    /**
     * Extra that carries the page address to the web screen and to the privacy screen.
     */
    static final String KEY_WEB_CONTENT = "com.qq.reader.WebContent";
    /**
     * Extra that is only put when a page should be full screen, never with the value false.
     */
    static final String KEY_WEB_FULLSCREEN = "com.qq.reader.WebContent.fullscreen";

    /**
     * Shared route of the store's list pages; the page shown is chosen by the KEY_JUMP_PAGENAME
     * extra.
     */
    private static final String ROUTE_TWO_LEVEL = "/bookStore/twoLevel";
    /**
     * Route of the tabbed zones built by openZone.
     */
    private static final String ROUTE_ZONE = "/bookStore/popTwoLevel";
    private static final String ROUTE_BOOK_DETAIL = "/bookStore/bookDetail";
    /**
     * Used by both openSearch overloads.
     */
    private static final String ROUTE_SEARCH = "/bookStore/commonSearch";
    /**
     * Both openAudioBookDetail overloads pass the book id as a long under url_audio_book_id.
     */
    private static final String ROUTE_AUDIO_DETAIL = "/audioBookModule/audioBookDetailPage";
    private static final String ROUTE_AUDIO_PLAYER = "/audioBookModule/player/mainPage";
    private static final String ROUTE_AUDIO_CLASSIFY = "/audioBookModule/classify";

    // Web pages of the app under ServerUrls.WEB_CONTENT_URL
    private static final String PAGE_TODAY_TASK = "todaytask.html";
    private static final String PAGE_COUPON = "coupon.html";
    private static final String PAGE_RED_PACKET_RULES = "redPacketRules.html";
    private static final String PAGE_ACTIVITY_ZONE = "activityZone.html";
    private static final String PAGE_EXCHANGE = "exchange.html";
    private static final String PAGE_BOOK_TICKET = "bookTicket.html";
    private static final String PAGE_COLLECTION = "collection.html";

    // ---------------------------------------------------------------- navigation

    private static Postcard build(String path) {
        // Every route built here gets the same slide-in-from-right transition; withTransition
        // hands back the same postcard, so callers can keep chaining extras.
        return ARouter.getInstance().build(path)
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Adds the parameter's extras and flags and starts the route; with a request code the target
     * is started for a result. A route that fails to start is logged.
     */
    public static void navigate(Postcard postcard, Activity activity, JumpActivityParameter p) {
        // A null parameter means no extra values, no flags and no request code.
        if (p != null) {
            // The return value of fillExtras is not kept, so this relies on the extras being
            // written into the bundle the postcard hands back. Because this runs after the caller
            // has set its own extras, a key the parameter also sets, such as URL_BUILD_PAGE_FROM,
            // ends up with the parameter's value.
            p.fillExtras(postcard.getExtras());
            // A flag of 0 is the parameter's default and means no flags to add.
            if (p.getFlag() != 0) {
                postcard.addFlags(p.getFlag());
            }
        }
        try {
            // A request code is honoured only when there is an activity to receive the result; -1
            // means start without waiting for a result.
            if (activity != null && p != null && p.getRequestCode() != -1) {
                postcard.navigation(activity, p.getRequestCode());
            } else if (activity != null) {
                postcard.navigation(activity);
            } else {
                // With no activity the route is started without a context of the caller, so a
                // parameter's request code has no effect here.
                postcard.navigation();
            }
        } catch (Exception e) {
            // Any exception from the route is logged and swallowed, so callers never learn that a
            // jump failed.
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    private static void startActivity(Context context, Intent intent) {
        // A null context falls back to the application.
        if (context == null) {
            context = BaseApplication.Companion.getInstance();
        }
        // Android only allows a non-Activity context to start an activity when
        // FLAG_ACTIVITY_NEW_TASK is set, so the flag is added for the application fallback and for
        // any other non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Failures such as no app handling the intent are caught and logged, not thrown to the
            // caller.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    /**
     * A page name or relative path becomes an address under the app's web content.
     */
    static String toWebUrl(String url) {
        // Null passes through, so openWebPage must reject empty addresses itself before calling
        // this.
        if (url == null) {
            return null;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")) {
            return url;
        }
        // Relative names get exactly one slash: "coupon.html?index=1" becomes WEB_CONTENT_URL +
        // "/coupon.html?index=1", and "/a.html" becomes WEB_CONTENT_URL + "/a.html".
        return ServerUrls.WEB_CONTENT_URL + (url.startsWith("/") ? "" : "/") + url;
    }

    private static String appendQuery(String url, String key, String value) {
        // The separator depends on an existing query: appendQuery("coupon.html", "couponId", "42")
        // gives "coupon.html?couponId=42", and adding monthBook=1 to that gives
        // "coupon.html?couponId=42&monthBook=1". Only the value is URI-encoded, not the key, and a
        // null value becomes an empty value, as in "key=".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value == null ? "" : value);
    }

    private static Postcard twoLevel(String pageName, String title) {
        // Every list page built here shares ROUTE_TWO_LEVEL, and the page name is what tells them
        // apart.
        Postcard postcard = build(ROUTE_TWO_LEVEL).withString("KEY_JUMP_PAGENAME", pageName);
        // A null title leaves LOCAL_STORE_IN_TITLE unset, so the target screen chooses its own
        // title.
        if (title != null) {
            postcard.withString("LOCAL_STORE_IN_TITLE", title);
        }
        return postcard;
    }

    private static String text(int resId) {
        // Reads a string resource from the application context, as used for tab and page titles.
        return BaseApplication.Companion.getInstance().getString(resId);
    }

    // ---------------------------------------------------------------- web pages

    public static void openWebPage(Activity activity, String url, JumpActivityParameter p) {
        // Pages opened this way keep the action bar.
        openWebPage(activity, url, false, p);
    }

    /**
     * @param fullScreen the page is shown without the action bar (games, campaign pages)
     */
    public static void openWebPage(Activity activity, String url, boolean fullScreen, JumpActivityParameter p) {
        // An empty or null address opens nothing and returns silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The address is made absolute before it goes into the extra, so relative page names and
        // absolute links are both accepted.
        Postcard postcard = build(ROUTE_WEB).withString(KEY_WEB_CONTENT, toWebUrl(url));
        if (fullScreen) {
            postcard.withBoolean(KEY_WEB_FULLSCREEN, true);
        }
        navigate(postcard, activity, p);
    }

    /**
     * The sign-in page; autoSign asks the page to sign in for today at once.
     */
    public static void openSignInPage(Activity activity, String url, boolean autoSign, boolean fromShelf) {
        // Without an address the server's sign-in page is used; for example with autoSign and
        // fromShelf both true and no query in it yet, the result ends in "?autoSign=1&from=shelf".
        String page = TextUtils.isEmpty(url) ? ServerUrls.SIGN_PAGE_URL : url;
        if (autoSign) {
            page = appendQuery(page, "autoSign", "1");
        }
        if (fromShelf) {
            page = appendQuery(page, "from", "shelf");
        }
        // The sign-in page is started without a parameter, so no flags, extras or request code are
        // added.
        openWebPage(activity, page, null);
    }

    /**
     * Today's tasks (needs a signed-in user: the login interceptor holds the route otherwise).
     */
    public static void openTodayTask(Activity activity, JumpActivityParameter p, String from) {
        // With from "shelf" this becomes "todaytask.html?from=shelf" and then WEB_CONTENT_URL +
        // "/todaytask.html?from=shelf" inside openWebPage.
        String page = PAGE_TODAY_TASK;
        if (!TextUtils.isEmpty(from)) {
            page = appendQuery(page, "from", from);
        }
        openWebPage(activity, page, p);
    }

    public static void openUserAgreement() {
        // The address is read from the domain configuration under the key "terms".
        openPrivacyPage(DomainConfig.getDomainConfig().optString("terms"));
    }

    public static void openPrivacyPolicy() {
        // The address is read from the domain configuration under the key "privaccy_state".
        openPrivacyPage(DomainConfig.getDomainConfig().optString("privaccy_state"));
    }

    private static void openPrivacyPage(String url) {
        // Unlike openWebPage this uses its own route, does not check for an empty address, does
        // not run toWebUrl and starts without an activity or parameter.
        navigate(build("/privacy/webpage").withString(KEY_WEB_CONTENT, url), null, null);
    }

    /**
     * The page that explains the monthly VIP privileges.
     */
    public static void openVipIntroduce(Activity activity, JumpActivityParameter p, String from) {
        // The page is made absolute here, so toWebUrl inside openWebPage has only the query to
        // keep.
        String page = ServerUrls.WEB_CONTENT_URL + ServerUrls.privilegePagePath;
        if (!TextUtils.isEmpty(from)) {
            page = appendQuery(page, "from", from);
        }
        openWebPage(activity, page, p);
    }

    /**
     * The coupon page for buying the book open in the reader.
     */
    public static void toCouponBuy(boolean newTask, Activity activity, long couponId, boolean isMonthBook) {
        // For couponId 42 and a monthly book the page is "coupon.html?couponId=42&monthBook=1",
        // made absolute by openWebPage.
        String page = appendQuery(PAGE_COUPON, "couponId", String.valueOf(couponId));
        page = appendQuery(page, "monthBook", isMonthBook ? "1" : "0");
        // newTask creates a fresh parameter carrying only FLAG_ACTIVITY_NEW_TASK; otherwise no
        // parameter is passed at all.
        openWebPage(activity, page, newTask ? new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_NEW_TASK) : null);
    }

    /**
     * The coupon and red packet page, on its tab index.
     */
    public static void openCouponPage(boolean newTask, Activity activity, int index) {
        // The tab index goes in the query, for example "coupon.html?index=1".
        openWebPage(activity, appendQuery(PAGE_COUPON, "index", String.valueOf(index)),
                newTask ? new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_NEW_TASK) : null);
    }

    public static void openRedPacketRules(Activity activity) {
        openWebPage(activity, PAGE_RED_PACKET_RULES, null);
    }

    /**
     * The campaign zone; newUser 1 opens it on the new-user campaigns.
     */
    public static void openActivityZone(boolean newTask, Activity activity, int newUser) {
        // newUser is passed through as a number in the query, such as
        // "activityZone.html?newUser=1".
        openWebPage(activity, appendQuery(PAGE_ACTIVITY_ZONE, "newUser", String.valueOf(newUser)),
                newTask ? new JumpActivityParameter().setFlag(Intent.FLAG_ACTIVITY_NEW_TASK) : null);
    }

    public static void openExchangePage(Activity activity) {
        openWebPage(activity, PAGE_EXCHANGE, null);
    }

    /**
     * The weekly sign-in panel with its rewards.
     */
    public static void openGift(Activity activity) {
        // A native screen, not a web page, so it goes straight to navigate.
        navigate(build("/profile/signDetails"), activity, null);
    }

    /**
     * The purchase records.
     */
    public static void openShopList(Activity activity) {
        // The purchase record address goes through toWebUrl like any other page, so it may be
        // relative or absolute.
        openWebPage(activity, ServerUrls.buyHistoryUrl, null);
    }

    public static void openBookTicketPage(Activity activity, JumpActivityParameter p, String from) {
        // Same pattern as openTodayTask: from is added to the query only when it is not empty.
        String page = PAGE_BOOK_TICKET;
        if (!TextUtils.isEmpty(from)) {
            page = appendQuery(page, "from", from);
        }
        openWebPage(activity, page, p);
    }

    public static void openCollection(Activity activity) {
        openWebPage(activity, PAGE_COLLECTION, null);
    }

    // ---------------------------------------------------------------- profile screens

    public static void openAccount(Activity activity) {
        // The profile screens below take no extras and no parameter; they only pick a route.
        navigate(build("/profile/account"), activity, null);
    }

    public static void openAssets(Activity activity) {
        navigate(build("/mine/assets"), activity, null);
    }

    public static void openGene(Activity activity) {
        navigate(build("/profilemodule/readingGene"), activity, null);
    }

    public static void openHistory(Activity activity) {
        navigate(build("/profilemodule/history"), activity, null);
    }

    public static void openSetting(Activity activity) {
        navigate(build("/profilemodule/settings"), activity, null);
    }

    public static void openAboutPage(Activity activity) {
        navigate(build("/profilemodule/about"), activity, null);
    }

    public static void toProfileLevel(Activity activity, int select, JumpActivityParameter p) {
        // The selected level is nested in a bundle under "info" rather than put as a top-level
        // extra, so the target must read it from that bundle.
        Bundle info = new Bundle();
        info.putInt("select", select);
        navigate(build("/profile/level").withBundle("info", info), activity, p);
    }

    /**
     * The VIP rights page; each index is the tab or item to show first.
     */
    public static void openRights(Activity activity, String tabIndex, String bookIndex, String heytapIndex) {
        // Null indexes are still put as extras, with null values, which is what openAdwords relies
        // on to open the page on its defaults.
        navigate(build("/profile/viprights")
                .withString("tabIndex", tabIndex)
                .withString("bookIndex", bookIndex)
                .withString("heytapIndex", heytapIndex), activity, null);
    }

    public static void openAdwords(Activity activity) {
        openRights(activity, null, null, null);
    }

    /**
     * The pay-or-free reading mode page; day is the number of days before the mode may change.
     */
    public static void openPayOrFree(String title, String style, int day) {
        // Started without an activity, so it cannot return a result to a caller.
        navigate(build("/mine/payorfree")
                .withString("com.qq.reader.activity.ReaderPayOrFree.title", title)
                .withString("com.qq.reader.activity.ReaderPayOrFree.style", style)
                .withInt("com.qq.reader.activity.ReaderPayOrFree.day", day), null, null);
    }

    /**
     * Coin recharge; gear preselects an amount.
     */
    public static void openRecharge(Activity activity, String gear) {
        // Same route as the channel overload below; this one sets only the preselected amount.
        navigate(build("/profilemodule/pay/charge/coin").withString("gear", gear), activity, null);
    }

    /**
     * Coin recharge for the signed-in account of a channel.
     */
    public static void openRecharge(Activity activity, String channelId, String loginKey, int loginType,
                                    JumpActivityParameter p) {
        // The channel, login key and login type go as extras for the coin recharge screen, and the
        // caller's parameter adds its own extras and flags.
        navigate(build("/profilemodule/pay/charge/coin")
                .withString("channelId", channelId)
                .withString("loginKey", loginKey)
                .withInt("loginType", loginType), activity, p);
    }

    public static void openLocalImport(Activity activity, int requestCode) {
        // The request code is passed through a fresh parameter, so the import screen returns its
        // result to this activity; -1 would start it without a result.
        navigate(build("/reader/localImport"), activity, new JumpActivityParameter().setRequestCode(requestCode));
    }

    /**
     * The cloud book list; a request code of -1 starts it without waiting for a result.
     */
    public static void openOnlineImport(Activity activity, int requestCode) {
        navigate(build("/bookStore/cloudBookList"), activity, new JumpActivityParameter().setRequestCode(requestCode));
    }

    /**
     * The system settings page of this app, where the user grants the permissions.
     */
    public static void jumpToPermissionSetting(Activity activity, JumpActivityParameter p) {
        // Without an activity the package name is taken from the application.
        Context context = activity != null ? activity : BaseApplication.Companion.getInstance();
        // The system settings intent gets a "package:" address with this app's package name, so it
        // opens on this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (p != null && p.getFlag() != 0) {
            intent.addFlags(p.getFlag());
        }
        // A result is only awaited when there is an activity and a request code other than -1;
        // every other case goes through startActivity, which adds FLAG_ACTIVITY_NEW_TASK when no
        // activity is given.
        if (activity != null && p != null && p.getRequestCode() != -1) {
            try {
                activity.startActivityForResult(intent, p.getRequestCode());
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }
        } else {
            startActivity(context, intent);
        }
    }

    // ---------------------------------------------------------------- main screen tabs

    /**
     * The main screen on a tab: 0 bookshelf, 1 bookstore, 2 category, 3 discovery, 4 profile.
     */
    public static void openMainTab(Activity activity, int tab, JumpActivityParameter p) {
        // A parameter is created when absent, so the tab can always be carried in its bundle.
        if (p == null) {
            p = new JumpActivityParameter();
        }
        // When the caller's parameter already has a bundle, the tab is written into that same
        // bundle, so the caller's bundle is changed too.
        Bundle bundle = p.getBundle() == null ? new Bundle() : p.getBundle();
        bundle.putInt("main_tab_tag", tab);
        ActivityJumper.toMainActivity(activity, p.setBundle(bundle));
    }

    /**
     * The free book store with its tab index (as text, empty for the first tab).
     */
    public static void openFreeLibrary(Activity activity, JumpActivityParameter p, String tabIndex) {
        // The tab index is passed as text and read by the free book store screen.
        navigate(build("/main/free").withString("tabIndex", tabIndex), activity, p);
    }

    public static void openLibrary(Activity activity, JumpActivityParameter p, String tabIndex) {
        // The category tab of the main screen, index 2 in the tab order documented on openMainTab.
        openMainTab(activity, 2, p);
    }

    // ---------------------------------------------------------------- books and reading

    /**
     * The book detail page; statInfo is the statistics text of the list the book came from.
     */
    public static void openBookDetail(Activity activity, String bid, String statInfo, Bundle extras,
                                      JumpActivityParameter p) {
        long bookId;
        try {
            // A null, empty or non-numeric id throws here, is logged and opens nothing.
            bookId = Long.parseLong(bid);
        } catch (Exception e) {
            Log.e(TAG, "openBookDetail bad bid " + bid);
            return;
        }
        Postcard postcard = build(ROUTE_BOOK_DETAIL);
        if (extras != null) {
            // The caller's extras are copied into a new bundle first, so the book id and page name
            // set after them win over any keys of the same name.
            postcard.with(new Bundle(extras));
        }
        postcard.withLong("URL_BUILD_PERE_BOOK_ID", bookId)
                .withString("KEY_JUMP_PAGENAME", "DetailPage");
        // The statistics text is only sent when not empty.
        if (!TextUtils.isEmpty(statInfo)) {
            postcard.withString("stat_params", statInfo);
        }
        navigate(postcard, activity, p);
    }

    /**
     * Reads a book from the shelf at a chapter (-1 keeps the saved position); a book that is not
     * on the shelf opens on its detail page, where it can be read.
     */
    public static void openReader(Activity activity, String bid, int chapterId, int offset, JumpActivityParameter p) {
        // An empty id skips the lookup; a book with no mark goes to openBookDetail, which logs and
        // opens nothing when the id is empty or not a number.
        Mark mark = TextUtils.isEmpty(bid) ? null : MarkDbHandler.getInstance().getMark(bid);
        if (mark == null) {
            openBookDetail(activity, bid, null, null, p);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.qq.reader.mark", mark);
        // Only positive chapters are sent, so 0 also keeps the saved position.
        if (chapterId > 0) {
            intent.putExtra("current_chapter", chapterId);
        }
        if (p != null) {
            // fillExtras(null) builds a new bundle with only the parameter's extras, which is then
            // merged into the intent.
            intent.putExtras(p.fillExtras(null));
            if (p.getFlag() != 0) {
                intent.addFlags(p.getFlag());
            }
        }
        // Unlike most methods here the reader is not started through an ARouter route but handed
        // to IntentRouter with the mark.
        IntentRouter.route(intent, activity);
    }

    /**
     * Opens the reader on a book mark, as the audio player does for the text of a book.
     */
    public static void jumpToReader(Activity activity, boolean noDecryptNeeded, Mark mark, int chapterMode) {
        if (mark == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("com.qq.reader.mark", mark);
        // fileencrypt is 0 when no decryption is needed and 1 otherwise.
        intent.putExtra("fileencrypt", noDecryptNeeded ? 0 : 1);
        // chapterMode is passed as it stands under readfrom.
        intent.putExtra("readfrom", chapterMode);
        IntentRouter.route(intent, activity);
    }

    public static void openAudioBookDetail(Activity activity, long mediaBookId, JumpActivityParameter p) {
        navigate(build(ROUTE_AUDIO_DETAIL).withLong("url_audio_book_id", mediaBookId), activity, p);
    }

    /**
     * @param isRich 1 for an audio book with rich content
     */
    public static void openAudioBookDetail(Activity activity, String mediaBookId, int isRich) {
        long id;
        // A null or non-numeric id is logged and opens nothing.
        try {
            id = Long.parseLong(mediaBookId);
        } catch (Exception e) {
            Log.e(TAG, "openAudioBookDetail bad id " + mediaBookId);
            return;
        }
        // isRich is passed as given; this overload uses no parameter, so no flags or request code.
        navigate(build(ROUTE_AUDIO_DETAIL).withLong("url_audio_book_id", id)
                .withInt("url_audio_book_rich", isRich), activity, null);
    }

    public static void openAudioPlayer(Activity activity, long bookId, JumpActivityParameter p) {
        // -1 leaves the chapter unset, so the player keeps its saved position.
        openAudioPlayer(activity, bookId, -1, p);
    }

    /**
     * The audio player on a book, at a chapter (-1 keeps the saved position).
     */
    public static void openAudioPlayer(Activity activity, long bookId, int chapterId, JumpActivityParameter p) {
        Postcard postcard = build(ROUTE_AUDIO_PLAYER).withLong("url_audio_book_id", bookId);
        // Here 0 is a valid chapter and is sent, unlike openReader, which only sends positive
        // chapters.
        if (chapterId >= 0) {
            postcard.withInt("current_chapter", chapterId);
        }
        navigate(postcard, activity, p);
    }

    /**
     * The audio book store; the bundle holds the source (from).
     */
    public static void openAudioStore(Activity activity, Bundle params) {
        // The caller's bundle is handed to the route as the extras of the audio store.
        navigate(build("/audioBookModule/home").with(params), activity, null);
    }

    /**
     * A column list of the audio store.
     */
    public static void openAudioHome(Activity activity, String actionId, String action, String actionTag,
                                     String actionFlag, String title) {
        // All values are put as text, even when null.
        navigate(build("/audioBookModule/home/columnlist")
                .withString("KEY_ACTIONID", actionId)
                .withString("KEY_ACTION", action)
                .withString("KEY_ACTIONTAG", actionTag)
                .withString("actionFlag", actionFlag)
                .withString("LOCAL_STORE_IN_TITLE", title), activity, null);
    }

    // ---------------------------------------------------------------- store pages

    /**
     * The books of a category; actionTag is the filter (for example ",-1,-1,-1,-1,-1").
     */
    public static void openClassifyDetail(Activity activity, String actionTag, String actionId, String title,
                                          JumpActivityParameter p) {
        // In this overload actionTag goes under KEY_ACTION and actionId under KEY_ACTIONID.
        Postcard postcard = twoLevel("NativeServerClassifyPage", title)
                .withString("KEY_ACTION", actionTag)
                .withString("KEY_ACTIONID", actionId);
        navigate(postcard, activity, p);
    }

    /**
     * A category of a given type; "audioCat" opens the audio categories.
     */
    public static void openClassifyDetail(Activity activity, String type, String actionTag, String actionId,
                                          String title, JumpActivityParameter p) {
        // Only the exact text "audioCat" takes the audio route, where the type itself becomes
        // KEY_ACTIONTAG; any other type, null included, goes to the book categories and the type
        // is dropped.
        if ("audioCat".equals(type)) {
            navigate(build(ROUTE_AUDIO_CLASSIFY)
                    .withString("KEY_ACTIONTAG", type)
                    .withString("KEY_ACTION", actionTag)
                    .withString("KEY_ACTIONID", actionId)
                    .withString("LOCAL_STORE_IN_TITLE", title), activity, p);
        } else {
            openClassifyDetail(activity, actionTag, actionId, title, p);
        }
    }

    /**
     * A category list opened from search; searchFrom names the search.
     */
    public static void openSearchCategoryList(Activity activity, String title, String actionId,
                                              JumpActivityParameter p, String searchFrom) {
        // The search source is put under "from", together with the category page name, title and
        // action id.
        navigate(twoLevel("NativeServerClassifyPage", title)
                .withString("KEY_ACTIONID", actionId)
                .withString("from", searchFrom), activity, p);
    }

    /**
     * A stack of books; actionId null opens the whole stack.
     */
    public static void openBookStack(Activity activity, String actionId, String title, JumpActivityParameter p) {
        // A null actionId is still put as an extra, with a null value.
        navigate(twoLevel("NativeServerClassifyPage", title).withString("KEY_ACTIONID", actionId), activity, p);
    }

    /**
     * Books chosen by a keyword label.
     */
    public static void openKeyPage(Activity activity, String keyName, int type, JumpActivityParameter p) {
        // The keyword is both the title and the action id, and the type goes as a number under
        // KEY_ACTIONTAG.
        navigate(twoLevel("LabelPage", keyName)
                .withString("KEY_ACTIONID", keyName)
                .withInt("KEY_ACTIONTAG", type), activity, p);
    }

    public static void openSecondLevel(Activity activity, boolean newTask, String title, String actionId,
                                       JumpActivityParameter p) {
        Postcard postcard = twoLevel("BigBookListPage", title).withString("KEY_ACTIONID", actionId);
        if (newTask) {
            // The new-task flag is set on the postcard directly, and navigate adds the parameter's
            // flags on top of it.
            postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        navigate(postcard, activity, p);
    }

    /**
     * A second-level page from a ready bundle of page extras (KEY_JUMP_PAGENAME and its values).
     */
    public static void openListWithBundle(Activity activity, Bundle bundle, JumpActivityParameter p) {
        // There is no page name here, so the bundle must carry KEY_JUMP_PAGENAME itself or the
        // list screen has no page to show.
        navigate(build(ROUTE_TWO_LEVEL).with(bundle), activity, p);
    }

    /**
     * A column of books, as the rank and bright-point cards link it.
     */
    public static void openColumn(Activity activity, String title, String columnId, String sex,
                                  JumpActivityParameter p) {
        Bundle bundle = new Bundle();
        // A column is shown as the "column" page with KEY_ACTION "all", its id as action id and
        // the reader's sex passed through.
        bundle.putString("KEY_ACTION", "all");
        bundle.putString("KEY_ACTIONID", columnId);
        bundle.putString("LOCAL_STORE_IN_TITLE", title);
        bundle.putString("KEY_JUMP_PAGENAME", "column");
        bundle.putString("sex", sex);
        openListWithBundle(activity, bundle, p);
    }

    /**
     * The hot list of the monthly VIP books.
     */
    public static void goHotList(Activity activity, String actionId, String actionTag, String title) {
        // Opens the big book list page with the hot list's action id and tag and no parameter.
        navigate(twoLevel("BigBookListPage", title)
                .withString("KEY_ACTIONID", actionId)
                .withString("KEY_ACTIONTAG", actionTag), activity, null);
    }

    /**
     * The rank page; actionId selects the rank tab.
     */
    public static void openRank(Activity activity, String title, String actionId, JumpActivityParameter p, String from) {
        // The order of this list is the tab order: 0 boy, 1 girl, 2 publish, 3 listen.
        ArrayList<String> pages = new ArrayList<>();
        pages.add("BookLibTopRank_boy");
        pages.add("BookLibTopRank_girl");
        pages.add("BookLibTopRank_publish");
        pages.add("BookLibTopRank_listen");
        // Tab titles are keyed by page name, so each page in the list needs an entry here.
        Bundle titles = new Bundle();
        titles.putString("BookLibTopRank_boy", text(R.string.qurl_tab_boy));
        titles.putString("BookLibTopRank_girl", text(R.string.qurl_tab_girl));
        titles.putString("BookLibTopRank_publish", text(R.string.qurl_tab_publish));
        titles.putString("BookLibTopRank_listen", text(R.string.qurl_tab_listen));
        int tab = 0;
        try {
            // actionId is clamped into the list: "7" gives 3 (listen) and "-2" gives 0; a null or
            // non-numeric id throws, is caught and leaves tab at 0.
            tab = Math.max(0, Math.min(pages.size() - 1, Integer.parseInt(actionId)));
        } catch (Exception e) {
            // no tab given: the first one
        }
        // The raw actionId is still sent as KEY_ACTIONID next to the page name chosen from it.
        navigate(build("/bookStore/newRank")
                .withStringArrayList("pagelist", pages)
                .withParcelable("titleInfo", titles)
                .withString("KEY_JUMP_PAGENAME", pages.get(tab))
                .withString("KEY_ACTIONID", actionId)
                .withString("LOCAL_STORE_IN_TITLE", title)
                .withString("FROM_TITLE", from), activity, p);
    }

    /**
     * One rank list.
     */
    public static void openRankDetail(Activity activity, String title, String actionId, String actionTag,
                                      JumpActivityParameter p) {
        // One rank board shown as a list page, with its action id and tag.
        navigate(twoLevel("rankboard_detail", title)
                .withString("KEY_ACTIONID", actionId)
                .withString("KEY_ACTIONTAG", actionTag), activity, p);
    }

    /**
     * The classic books page.
     */
    public static void openClassic(Activity activity, JumpActivityParameter p) {
        navigate(build("/bookStore/classic"), activity, p);
    }

    /**
     * The authors' page of the classic books screen.
     */
    public static void openAuthorsIndex(Activity activity, JumpActivityParameter p) {
        // Same route as openClassic; the extra 1 tells the screen to open its authors' page.
        navigate(build("/bookStore/classic").withInt("jump_parameter_authors_index", 1), activity, p);
    }

    public static void openLimitTimeDiscount(Activity activity, JumpActivityParameter p) {
        navigate(build("/bookStore/limitTimeDiscountBuy"), activity, p);
    }

    /**
     * The editors' recommended books.
     */
    public static void openSubPage(Activity activity, JumpActivityParameter p) {
        // The title comes from a string resource, read when the jump is made.
        navigate(twoLevel("BookRecommendPage", text(R.string.qurl_title_editor_choice)), activity, p);
    }

    /**
     * Books picked for the user's reading gene.
     */
    public static void openExclusiveRecommend(Activity activity, String fromTitle, JumpActivityParameter p) {
        // The page name and source title go with the route.
        navigate(build("/bookStore/exclusiverecommedn").withString("FROM_TITLE", fromTitle)
                .withString("KEY_JUMP_PAGENAME", "ExclusiveRecommendPage"), activity, p);
    }

    /**
     * The special topics list; actionTag "0" is the newest.
     */
    public static void openSpecialTopic(Activity activity, String title, String actionTag, JumpActivityParameter p) {
        // The tag picks the list order of the topics page.
        navigate(twoLevel("ListenTopicListPage", title).withString("KEY_ACTIONTAG", actionTag), activity, p);
    }

    /**
     * The monthly VIP book zone (boy, girl and publish tabs); p's param is the tab page type.
     */
    public static void openVipZone(Activity activity, JumpActivityParameter p, String fromTitle) {
        // The tab comes from the parameter's param text: "2" gives the publish tab, and a null
        // parameter or non-numeric text gives 0.
        openZone(activity, "ACTIVITY_TYPE_MONTH_PAY",
                new String[]{"PayMonth_Boy", "PayMonth_Girl", "PayMonth_Publish"},
                p != null ? parseTab(p.getParam()) : 0, p, fromTitle, "POP_RIGHT_ICON_FROM_MONTH");
    }

    public static void openTodayFree(Activity activity, JumpActivityParameter p, String fromTitle) {
        // Opens the first (boy) tab.
        openTodayFree(activity, 0, p, fromTitle);
    }

    /**
     * The today-free zone (boy, girl and publish tabs) on a tab.
     */
    public static void openTodayFree(Activity activity, int tab, JumpActivityParameter p, String fromTitle) {
        // An out-of-range tab is reset to 0 in openZone.
        openZone(activity, "ACTIVITY_TYPE_TODAY_FREE",
                new String[]{"FreePage_Boy", "FreePage_Girl", "FreePage_Publish"},
                tab, p, fromTitle, "POP_RIGHT_ICON_FROM_FREE");
    }

    /**
     * Null or non-numeric text throws inside parseInt and yields 0; negative or too large numbers
     * pass through and are corrected in openZone.
     */
    private static int parseTab(String tab) {
        try {
            return Integer.parseInt(tab);
        } catch (Exception e) {
            return 0;
        }
    }

    private static void openZone(Activity activity, String type, String[] pageNames, int tab,
                                 JumpActivityParameter p, String fromTitle, String searchFrom) {
        // Titles are matched to page names by position, so pageNames must have at most three
        // entries, in boy, girl, publish order.
        int[] titleIds = {R.string.qurl_tab_boy, R.string.qurl_tab_girl, R.string.qurl_tab_publish};
        ArrayList<String> pages = new ArrayList<>();
        Bundle titles = new Bundle();
        for (int i = 0; i < pageNames.length; i++) {
            pages.add(pageNames[i]);
            titles.putString(pageNames[i], text(titleIds[i]));
        }
        // A tab outside the page list falls back to the first page, for example 5 with three pages
        // gives 0.
        if (tab < 0 || tab >= pages.size()) {
            tab = 0;
        }
        // The searchFrom argument is sent under POP_RIGHT_ICON_FROM and the source title under
        // FROM_TITLE.
        navigate(build(ROUTE_ZONE)
                .withString("ACTIVITY_TYPE", type)
                .withStringArrayList("pagelist", pages)
                .withParcelable("titleInfo", titles)
                .withString("KEY_JUMP_PAGENAME", pages.get(tab))
                .withString("POP_RIGHT_ICON_FROM", searchFrom)
                .withString("FROM_TITLE", fromTitle), activity, p);
    }

    /**
     * The listen zone (audio books).
     */
    public static void openListenZone(Activity activity, boolean newTask, JumpActivityParameter p) {
        // An explicit class name is used instead of a route, so no ARouter path or transition
        // applies to this screen.
        Intent intent = new Intent();
        // Without an activity the package name comes from the application.
        intent.setClassName(activity != null ? activity.getPackageName()
                        : BaseApplication.Companion.getInstance().getPackageName(),
                "com.qq.reader.module.dicovery.NativeListenZoneTabActivity");
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (p != null) {
            // The parameter's extras go in a new bundle built by fillExtras(null).
            intent.putExtras(p.fillExtras(null));
            if (p.getFlag() != 0) {
                intent.addFlags(p.getFlag());
            }
        }
        // A null activity falls back to the application context in startActivity, which then also
        // adds FLAG_ACTIVITY_NEW_TASK.
        startActivity(activity, intent);
    }

    // ---------------------------------------------------------------- search

    /**
     * The search page with a hint in its box.
     */
    public static void openSearch(Activity activity, String searchType, String hint, String from) {
        // Goes through the private overload with backState 0 and no search key, so only the hint
        // fills the box.
        openSearchPage(ROUTE_SEARCH, activity, null, searchType, hint, 0, from);
    }

    /**
     * The search page searching for a keyword.
     */
    public static void openSearch(Activity activity, String searchType, String keyword, JumpActivityParameter p,
                                  String from) {
        // Unlike the hint overload this one sets the search key and no hint or back state, and
        // keeps the caller's parameter.
        Postcard postcard = build(ROUTE_SEARCH)
                .withString("search_type", searchType)
                .withString("searchkey", keyword)
                .withString("from", from);
        navigate(postcard, activity, p);
    }

    /**
     * A search page (common, free, month or listen search, by route) with its key, type and hint;
     * backState 1 comes back from a result to the search.
     */
    public static void openSearchPage(String route, Activity activity, String searchKey, String searchType,
                                      String hint, int backState) {
        // No source is given, so the "from" extra is left unset.
        openSearchPage(route, activity, searchKey, searchType, hint, backState, null);
    }

    private static void openSearchPage(String route, Activity activity, String searchKey, String searchType,
                                       String hint, int backState, String from) {
        Postcard postcard = build(route)
                .withString("searchkey", searchKey)
                .withString("search_type", searchType)
                .withString("searchhint", hint)
                .withInt("searchbackstate", backState);
        // from is only added when not null, while the other values are put even when null.
        if (from != null) {
            postcard.withString("from", from);
        }
        // Search pages started here never use a parameter, so no extra flags or request code.
        navigate(postcard, activity, null);
    }

    public static void openSearchResult(Activity activity, String keyword, String searchType,
                                        JumpActivityParameter p, String fromKeyword) {
        // The source keyword is sent under "from".
        navigate(build("/bookStore/searchResults")
                .withString("searchkey", keyword)
                .withString("search_type", searchType)
                .withString("from", fromKeyword), activity, p);
    }

    public static void goSearchTool(Activity activity, JumpActivityParameter p) {
        // The search tool takes no extras of its own.
        navigate(build("/bookStore/searchTool"), activity, p);
    }

    // ---------------------------------------------------------------- people

    public static void openUserCenter(Activity activity, String uid, String nickname, String icon,
                                      JumpActivityParameter p) {
        // The user id, nickname and icon are put as text, null included.
        navigate(build("/bookStore/userCenter")
                .withString("userId", uid)
                .withString("nickname", nickname)
                .withString("icon", icon), activity, p);
    }

    public static void openAuthorPage(Activity activity, String authorId, String authorName, String authorIcon,
                                      JumpActivityParameter p) {
        // The author id, name and avatar address go under the author page's own keys.
        navigate(build("/bookStore/authorPage")
                .withString("AUTHORPAGE_KEY_AUTHORID", authorId)
                .withString("AUTHORPAGE_KEY_AUTHOR_NAME", authorName)
                .withString("AUTHORPAGE_KEY_AVATAR_URL", authorIcon), activity, p);
    }

    /**
     * All books of the author of a book.
     */
    public static void openAuthorAllBooks(ActivityHolder holder, String authorId, String bid) {
        // holder must not be null, since its host activity starts the route; the book id goes as
        // KEY_ACTIONID and no title is set.
        navigate(twoLevel("SameAuthorBooksPage", null)
                .withString("KEY_ACTIONID", bid)
                .withString("authorId", authorId), holder.getHostActivity(), null);
    }

    public static void jumpToEditor(Activity activity, String editorName, long editorId, String fromTitle) {
        // The editor id goes as a long under KEY_PAGEINDEX, with the editor name as title.
        navigate(twoLevel("EditorHomePage", editorName)
                .withLong("KEY_PAGEINDEX", editorId)
                .withString("FROM_TITLE", fromTitle), activity, null);
    }

    /**
     * Both ids go as longs with the official page name and the title.
     */
    public static void openOfficialAccount(Activity activity, long officialId, long topicId, String title) {
        // the official account's page has a screen of its own (its header and titler)
        navigate(build("/bookStore/official").withString("KEY_JUMP_PAGENAME", "TopicOfficalPage")
                .withString("LOCAL_STORE_IN_TITLE", title)
                .withLong("URL_BUILD_PAGE_OFFICAL_ID", officialId)
                .withLong("URL_BUILD_PAGE_TOPIC_ID", topicId), activity, null);
    }

    // ---------------------------------------------------------------- topics and comments

    /**
     * A topic vote; showComment opens it on the comments, writeComment with the reply box open.
     */
    public static void openTopicVote(Activity activity, String voteId, JumpActivityParameter p,
                                     boolean showComment, boolean writeComment) {
        // This overload never asks the page to locate a comment.
        openTopicVote(activity, voteId, p, showComment, writeComment, false);
    }

    public static void openTopicVote(Activity activity, String voteId, JumpActivityParameter p,
                                     boolean showComment, boolean writeComment, boolean locateComment) {
        // The three flags are sent even when false.
        navigate(twoLevel("TopicVotePage", null)
                .withString("URL_BUILD_PAGE_TOPIC_VOTE_ID", voteId)
                .withBoolean("showComment", showComment)
                .withBoolean("activeReplyLayout", writeComment)
                .withBoolean("locate", locateComment), activity, p);
    }

    /**
     * A topic; ctype is the kind of topic.
     */
    public static void openTopicDetail(Activity activity, String topicId, String ctype, JumpActivityParameter p) {
        // Same page as a topic vote; the topic id uses the vote id key and ctype goes under
        // KEY_ACTIONTAG.
        navigate(twoLevel("TopicVotePage", null)
                .withString("URL_BUILD_PAGE_TOPIC_VOTE_ID", topicId)
                .withString("KEY_ACTIONTAG", ctype), activity, p);
    }

    public static void goTopicReplyList(Activity activity, String commentId, String ctype, JumpActivityParameter p) {
        // Same page again, but the comment id goes under the reply id key, which is what tells it
        // from openTopicDetail.
        navigate(twoLevel("TopicVotePage", null)
                .withString("URL_BUILD_PAGE_TOPIC_REPLY_ID", commentId)
                .withString("KEY_ACTIONTAG", ctype), activity, p);
    }

    /**
     * A book comment with its replies from floor index (next replies a page).
     */
    public static void openCommentDetail(Activity activity, Long bid, String commentId, int commentType,
                                         String replyId, int index, int next, boolean locate, int from,
                                         boolean activeReplyLayout, boolean showKeyboard, JumpActivityParameter p) {
        // A null book id sends a null BID; otherwise the id goes as decimal text, for example
        // 12345 becomes "12345".
        Postcard postcard = twoLevel("CommentDetailPage", null)
                .withString("BID", bid == null ? null : String.valueOf(bid))
                .withString("COMMENT_ID", commentId)
                .withInt("CTYPE", commentType)
                .withString("URL_BUILD_PAGE_TOPIC_REPLY_ID", replyId)
                .withInt("floor_index", index)
                .withInt("floor_next", next)
                .withBoolean("locate", locate)
                .withBoolean("activeReplyLayout", activeReplyLayout)
                .withBoolean("showKeyboard", showKeyboard);
        // 0 leaves the source unset; a parameter whose fromType is not -1 still overwrites this
        // key in navigate, because its extras are added afterwards.
        if (from != 0) {
            postcard.withInt("URL_BUILD_PAGE_FROM", from);
        }
        navigate(postcard, activity, p);
    }

    public static void openCommentSquare(Activity activity, String from, JumpActivityParameter p) {
        // The comment square only takes the source text.
        navigate(build("/bookStore/bookCommentIndex").withString("from", from), activity, p);
    }

    public static void toCommentsList(Activity activity, Long bid, String title, int commentType,
                                      JumpActivityParameter p) {
        // A null book id is sent as 0.
        navigate(twoLevel("bookclubmain", title)
                .withLong("URL_BUILD_PERE_BOOK_ID", bid == null ? 0L : bid)
                .withInt("CTYPE", commentType), activity, p);
    }

    public static void toOfficialClassifyComment(Activity activity, long bid, String title, JumpActivityParameter p) {
        // Same route as openOfficialAccount, but with a book id and no page name.
        navigate(build("/bookStore/official")
                .withLong("URL_BUILD_PERE_BOOK_ID", bid)
                .withString("LOCAL_STORE_IN_TITLE", title), activity, p);
    }

    public static void toSelectedComment(Activity activity, String topicId, String commentType,
                                         JumpActivityParameter p) {
        // Here the comment type goes as text under CTYPE, while other comment pages send it as a
        // number.
        navigate(build("/bookStore/nativeSelectedComment")
                .withString("topicId", topicId)
                .withString("CTYPE", commentType)
                .withString("KEY_JUMP_PAGENAME", "SelectedCommentPage"), activity, p);
    }

    /**
     * A comment zone of the discovery page (1 new books, 2 readers, 3 great writers).
     */
    public static void jumpToArea(Activity activity, int areaId, String title, JumpActivityParameter p) {
        // The zone id goes as a number under KEY_ACTIONID.
        navigate(twoLevel("bookclubzone", title).withInt("KEY_ACTIONID", areaId), activity, p);
    }

    public static void toHallOfFame(Activity activity, String name, int currentItem, JumpActivityParameter p) {
        // currentItem picks the item the hall of fame opens on.
        navigate(build("/bookStore/hallOfFame")
                .withString("name", name)
                .withInt("currentItem", currentItem), activity, p);
    }

    // ---------------------------------------------------------------- products and plain links

    /**
     * An app of the vendor in the market, by its package name.
     */
    public static void openProductByBid(String bid, String packageName) {
        // The package name is put into the market address without encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The book id is only added when not empty.
        if (!TextUtils.isEmpty(bid)) {
            intent.putExtra("bid", bid);
        }
        // Started without an activity, so startActivity uses the application and adds
        // FLAG_ACTIVITY_NEW_TASK; a missing market app is caught and logged.
        startActivity(null, intent);
    }

    public static void openProductByName(Activity activity, String packageName, int from, JumpActivityParameter p) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Only the flags of the parameter are used here; its extras and request code are not.
        intent.putExtra("from", from);
        if (p != null && p.getFlag() != 0) {
            intent.addFlags(p.getFlag());
        }
        startActivity(activity, intent);
    }

    /**
     * A link opened as it is: a web address in the browser screen, any other scheme by the app
     * that handles it.
     */
    public static void openPlainUrl(Activity activity, JumpActivityParameter p) {
        // The link is taken from the parameter's push address, so a null parameter or empty link
        // opens nothing.
        String url = p == null ? null : p.getPushUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String lower = url.toLowerCase();
        // Only http and https go to the web screen; file: and any other scheme are handed to the
        // system as a view intent.
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            openWebPage(activity, url, p);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // p cannot be null here, because an empty link has already returned.
        if (p.getFlag() != 0) {
            intent.addFlags(p.getFlag());
        }
        // When no app handles the scheme the exception is caught and logged inside startActivity.
        startActivity(activity, intent);
    }
}
