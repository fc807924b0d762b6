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
 * getStatus returns 0, and object-returning methods return null. Callers cannot tell a missing
 * module apart from a real false or 0 result.
 */
public class AppModuleRouter {
    public static void startIntent(Activity activity, Intent intent) {
        ARouter router = ARouter.getInstance();
        // The lookup runs again on every call; the result is not cached here.
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.startIntent(activity, intent);
        }
    }

    public static void openMark(Activity activity, Mark mark) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openMark(activity, mark);
        }
    }

    public static boolean isEnabled(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            return module.isEnabled();
        }
        return false;
    }

    public static boolean canShow(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            return module.canShow(activity);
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

    public static void startForResult(Activity activity, int requestCode) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.startForResult(activity, requestCode);
        }
    }

    public static void showPrompt(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.showPrompt(activity);
        }
    }

    public static void openUrl(Activity activity, String url) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openUrl(activity, url);
        }
    }

    public static void openSchema(Activity activity, String mark) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openSchema(activity, mark);
        }
    }

    /**
     * The flags are forwarded by position, so needRemainAnimation, hasAnalyse and closeSelf reach
     * the service as openAsTemp, openAsPdf and openAsPdfTemp. Their order must be kept.
     */
    public static void openBook(Activity activity, long bookId, int chapterId, String title, boolean needRemainAnimation, boolean hasAnalyse, boolean closeSelf) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openBook(activity, bookId, chapterId, title, needRemainAnimation, hasAnalyse, closeSelf);
        }
    }

    public static void openBookChapter(int requestCode, Activity activity, long bookId, int chapterId, String title, boolean isEpub) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openBookChapter(requestCode, activity, bookId, chapterId, title, isEpub);
        }
    }

    public static void jump(Activity activity, JumpActivityParameter parameter) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.jump(activity, parameter);
        }
    }

    /**
     * startY and endY are forwarded in the positions the service names tId and type.
     */
    public static void jumpWithRange(Activity activity, String url, int startY, int endY, JumpActivityParameter parameter) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.jumpWithRange(activity, url, startY, endY, parameter);
        }
    }

    /**
     * leftMargin, x and tip are forwarded as hasOkCancel, contentId and okDesc.
     */
    public static void showDialog(boolean leftMargin, Activity activity, int x, String tip) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.showDialog(leftMargin, activity, x, tip);
        }
    }

    public static void showAlert(boolean leftMargin, Activity activity, int x) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.showAlert(leftMargin, activity, x);
        }
    }

    public static void jumpForResult(Activity activity, int requestCode, JumpActivityParameter parameter) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.jumpForResult(activity, requestCode, parameter);
        }
    }

    public static void jumpWithBundle(Activity activity, String className, String qurl, Bundle bundle, JumpActivityParameter parameter) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.jumpWithBundle(activity, className, qurl, bundle, parameter);
        }
    }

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
     * isFullScreen and closeAfterOpen arrive in the positions named isLandscape and isShowBar.
     */
    public static void openWebView(Activity activity, String webUrl, boolean isFullScreen, boolean closeAfterOpen) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openWebView(activity, webUrl, isFullScreen, closeAfterOpen);
        }
    }

    /**
     * A false result can also mean the service could not be found.
     */
    public static boolean downloadBook(DownloadBookTask downloadBookTask, Activity activity, boolean isShowConfirm) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            return module.downloadBook(downloadBookTask, activity, isShowConfirm);
        }
        return false;
    }

    public static void openDetail(Activity activity, String filePath, String fileName) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.openDetail(activity, filePath, fileName);
        }
    }

    /**
     * Returns null when the provider is absent, so callers must null-check the result.
     */
    public static LoginTask getLoginHelper(int op, Activity context, PayCallback payCallback) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.getLoginHelper(op, context, payCallback);
        }
        return null;
    }

    /**
     * book is forwarded as the service's position argument.
     */
    public static void startDownload(Context context, byte op, int book, DownloadBookTask downloadBookTask) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.startDownload(context, op, book, downloadBookTask);
        }
    }

    public static void syncMarks(Context context, byte notificationType, Mark mark, List<Integer> list) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.syncMarks(context, notificationType, mark, list);
        }
    }

    /**
     * The context is used only for the lookup.
     */
    public static void cancelDownload(Context context, long bookId) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.cancelDownload(bookId);
        }
    }

    public static void setTheme(Context context, int op) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.setTheme(op);
        }
    }

    public static boolean isLogin(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isLogin();
        }
        return false;
    }

    public static void logout(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.logout();
        }
    }

    /**
     * posId is forwarded in the position the service names duration.
     */
    public static void loadAd(Context context, long bookid, long posId, AdLogicCallback<String> back) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.loadAd(bookid, posId, back);
        }
    }

    /**
     * book and duration are forwarded in the positions named msgType and reportContent.
     */
    public static void recordReading(Context context, long book, long duration) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.recordReading(book, duration);
        }
    }

    public static void setNightMode(Context context, boolean night) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.setNightMode(night);
        }
    }

    public static boolean isVip(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isVip();
        }
        return false;
    }

    public static boolean hasAccount(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.hasAccount();
        }
        return false;
    }

    public static boolean isSupported(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isSupported();
        }
        return false;
    }

    public static void addMark(Context context, Mark mark) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            module.addMark(mark);
        }
    }

    /**
     * Returns null, not an empty list, when the provider is absent.
     */
    public static List<AdLinkBean> getAdLinks(Context context, String bookid) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.getAdLinks(bookid);
        }
        return null;
    }

    public static boolean isReady(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isReady();
        }
        return false;
    }

    /**
     * enabled is an int and is forwarded as promptId.
     */
    public static void showPopup(boolean needMargin, Activity activity, int enabled) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.showPopup(needMargin, activity, enabled);
        }
    }

    /**
     * 0 is also returned when no provider exists.
     */
    public static int getStatus(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            return module.getStatus();
        }
        return 0;
    }

    public static void refresh(Activity activity) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(activity);
        if (module != null) {
            module.refresh();
        }
    }

    public static boolean isAvailable(Context context) {
        ARouter router = ARouter.getInstance();
        AppModuleService module = (AppModuleService) router.build("/app/appMoudleService").navigation(context);
        if (module != null) {
            return module.isAvailable();
        }
        return false;
    }
}
