/*
 * Lets code outside the app module open screens and query app state without depending on that
 * module directly. Each static method resolves the app-module provider through ARouter using the
 * caller's Activity or Context, casts it to AppModuleService, and forwards its remaining arguments
 * unchanged to the service method of the same name. The class keeps no fields, so the provider is
 * looked up anew on every call and nothing here depends on the order of calls.
 */
package com.qq.reader.route.appmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.adv.AdLogicCallback;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.entity.AdLinkBean;
import com.qq.reader.pay.PayCallback;
import com.qq.reader.qurl.JumpActivityParameter;

import java.util.List;

/**
 * Static facade over AppModuleService. Every call looks up the provider at
 * "/app/appMoudleService", and that path must match the provider's registration exactly, spelling
 * included. When no provider is found, void methods do nothing, boolean methods return false,
 * getVipType returns 0, and object-returning methods return null. Callers cannot tell a missing
 * module apart from a real false or 0 result.
 */
public class AppModuleRouter {
    /**
     * Forwards both the activity and the intent; how the intent is launched is left to the
     * service.
     */
    public static void startIntent(Activity activity, Intent intent) {
        ARouter router = ARouter.getInstance();
        // The cast throws ClassCastException if the path resolves to a provider that does not
        // implement AppModuleService; the same lookup and cast repeat in each method below.
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.startIntent(activity, intent);
        }
    }

    /**
     * The activity serves as the lookup context and is also passed to the service along with mark.
     */
    public static void deleteBook(Activity activity, Mark mark) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.deleteBook(activity, mark);
        }
    }

    /**
     * The activity is used only for the lookup; the service query takes no arguments.
     */
    public static boolean isAdBusinessRuleAvailable(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            return module.isAdBusinessRuleAvailable();
        }
        return false;
    }

    /**
     * The same activity is both the lookup context and the one the service tests.
     */
    public static boolean isMainActivity(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            return module.isMainActivity(activity);
        }
        return false;
    }

    public static void launchHome(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.launchHome(activity);
        }
    }

    /**
     * requestCode is passed through unchanged; this class starts no activity itself.
     */
    public static void openLocalImport(Activity activity, int requestCode) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openLocalImport(activity, requestCode);
        }
    }

    public static void openVipRights(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openVipRights(activity);
        }
    }

    /**
     * Two-argument overload; the five-argument openUrl further down also forwards type, id and
     * parameter, and each reaches the matching service overload.
     */
    public static void openUrl(Activity activity, String url) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openUrl(activity, url);
        }
    }

    public static void openSchema(Activity activity, String qurl) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openSchema(activity, qurl);
        }
    }

    /**
     * All seven arguments reach the service in the same order with no defaults or checks here, so
     * a chapterId of 0 arrives as 0.
     */
    public static void openBook(Activity activity, long bookId, int chapterId, String fromSchema, boolean encrypt, boolean isLocal, boolean autoBuy) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openBook(activity, bookId, chapterId, fromSchema, encrypt, isLocal, autoBuy);
        }
    }

    /**
     * kind comes before the activity, mirroring the service signature; the lookup still uses the
     * activity.
     */
    public static void showVoteDialog(int kind, Activity activity, long bookId, int chapterId, String authorIcon, boolean defaultEntry) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.showVoteDialog(kind, activity, bookId, chapterId, authorIcon, defaultEntry);
        }
    }

    public static void jump(Activity activity, JumpActivityParameter parameter) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.jump(activity, parameter);
        }
    }

    public static void openUrl(Activity activity, String url, int type, int id, JumpActivityParameter parameter) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openUrl(activity, url, type, id, parameter);
        }
    }

    /**
     * isInit precedes the activity, matching openTodayFree on the service.
     */
    public static void openTodayFree(boolean isInit, Activity activity, int tab, String fromTitle) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openTodayFree(isInit, activity, tab, fromTitle);
        }
    }

    /**
     * Like openActivityZone, takes the newTask flag first and an int last, all forwarded as given.
     */
    public static void openCouponPage(boolean newTask, Activity activity, int index) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openCouponPage(newTask, activity, index);
        }
    }

    /**
     * requestCode and parameter are forwarded unchanged for the service to use.
     */
    public static void jumpForResult(Activity activity, int requestCode, JumpActivityParameter parameter) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.jumpForResult(activity, requestCode, parameter);
        }
    }

    /**
     * bundle and qurl are handed over as received; this method reads neither.
     */
    public static void jumpWithBundle(Activity activity, String className, String qurl, Bundle bundle, JumpActivityParameter parameter) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.jumpWithBundle(activity, className, qurl, bundle, parameter);
        }
    }

    /**
     * Carries a single key and value pair, both strings, as separate arguments.
     */
    public static void jumpWithParams(Activity activity, String className, String key, String value, JumpActivityParameter parameter) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.jumpWithParams(activity, className, key, value, parameter);
        }
    }

    public static void openSettings(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openSettings(activity);
        }
    }

    /**
     * The flags are forwarded as isDetail then isFullScreen; both are booleans, so swapping them
     * at a call site compiles without warning.
     */
    public static void openWebView(Activity activity, String url, boolean isDetail, boolean isFullScreen) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openWebView(activity, url, isDetail, isFullScreen);
        }
    }

    /**
     * isShowConfirm is forwarded as given, and the boolean result comes straight from the service.
     */
    public static boolean downloadBook(DownloadBookTask downloadBookTask, Activity activity, boolean isShowConfirm) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            return module.downloadBook(downloadBookTask, activity, isShowConfirm);
        }
        return false;
    }

    /**
     * isAppInstalled is a String here and is forwarded without parsing.
     */
    public static void openDetail(Activity activity, String isAppInstalled, String packageName) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openDetail(activity, isAppInstalled, packageName);
        }
    }

    /**
     * Callers must null-check the returned LoginTask before using it, since the no-provider path
     * returns null.
     */
    public static LoginTask getLoginHelper(int packId, Activity activity, PayCallback payCallback) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            return module.getLoginHelper(packId, activity, payCallback);
        }
        return null;
    }

    /**
     * Unlike the other Context methods in this class, both notification methods forward the
     * context to the service as well as using it for the lookup.
     */
    public static void showDownloadProgressNotification(Context context, byte notificationType, int taskSize, DownloadBookTask task) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.showDownloadProgressNotification(context, notificationType, taskSize, task);
        }
    }

    /**
     * mark and chapterIndexes are forwarded unchanged along with the byte notificationType.
     */
    public static void showDownloadResultNotification(Context context, byte notificationType, Mark mark, List<Integer> chapterIndexes) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.showDownloadResultNotification(context, notificationType, mark, chapterIndexes);
        }
    }

    /**
     * The context is used only for the lookup.
     */
    public static void loadChapterBuyInfo(Context context, long bookId) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.loadChapterBuyInfo(bookId);
        }
    }

    /**
     * Only chapterIndex reaches the service; the context serves the lookup alone, as in most of
     * the Context methods that follow.
     */
    public static void setChapterIndex(Context context, int chapterIndex) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.setChapterIndex(chapterIndex);
        }
    }

    public static boolean isCurrentAdBook(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isCurrentAdBook();
        }
        return false;
    }

    public static void resetBookAdState(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.resetBookAdState();
        }
    }

    /**
     * With no provider the callback is never invoked, so a caller waiting on it receives nothing.
     */
    public static void unlockChapterByAd(Context context, long bookId, long chapterId, AdLogicCallback<String> callback) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.unlockChapterByAd(bookId, chapterId, callback);
        }
    }

    /**
     * Takes chapterUuid before bookId, the reverse of unlockChapterByAd; both are long, so swapped
     * arguments compile silently.
     */
    public static void addBoughtChapter(Context context, long chapterUuid, long bookId) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.addBoughtChapter(chapterUuid, bookId);
        }
    }

    public static void setNightMode(Context context, boolean isNight) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.setNightMode(isNight);
        }
    }

    /**
     * This and the next two ad checks return false without a provider, which callers read as not
     * showing that ad.
     */
    public static boolean isShowParagraphAd(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isShowParagraphAd();
        }
        return false;
    }

    public static boolean isShowChapterEndAd(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isShowChapterEndAd();
        }
        return false;
    }

    public static boolean isShowInsertPageAd(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isShowInsertPageAd();
        }
        return false;
    }

    /**
     * mark is handed to the service; nothing is stored in this class.
     */
    public static void setCurrentMark(Context context, Mark mark) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.setCurrentMark(mark);
        }
    }

    /**
     * The list comes straight from the service; with no provider callers get null rather than an
     * empty list, so check for null before iterating.
     */
    public static List<AdLinkBean> getAdLinks(Context context, String activityId) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.getAdLinks(activityId);
        }
        return null;
    }

    public static boolean isFreeUser(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isFreeUser();
        }
        return false;
    }

    /**
     * newUser is an int and passes through untouched with newTask and the activity.
     */
    public static void openActivityZone(boolean newTask, Activity activity, int newUser) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openActivityZone(newTask, activity, newUser);
        }
    }

    /**
     * A result of 0 covers both a missing provider and a service that reports 0, so 0 alone does
     * not show that the lookup failed.
     */
    public static int getVipType(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            return module.getVipType();
        }
        return 0;
    }

    /**
     * The activity is used only to find the provider; the service's refresh takes no arguments.
     */
    public static void refresh(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.refresh();
        }
    }

    /**
     * Without a provider this reports not logged in, regardless of the user's real login state.
     */
    public static boolean isLogin(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isLogin();
        }
        return false;
    }
}
