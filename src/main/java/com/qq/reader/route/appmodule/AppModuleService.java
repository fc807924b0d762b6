/*
 * Declares the operations the app module exposes to other modules through ARouter: opening screens
 * and URLs, book download and notifications, chapter purchase and ad state, and login and VIP
 * queries. AppModuleRouter resolves an implementation and calls each method here through a static
 * wrapper of the same name, so a method added here is reachable that way only once a matching
 * wrapper exists there.
 */
package com.qq.reader.route.appmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.qq.reader.adv.AdLogicCallback;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.entity.AdLinkBean;
import com.qq.reader.pay.PayCallback;
import com.qq.reader.qurl.JumpActivityParameter;

import java.util.List;

/**
 * Contract for the app module reached through ARouter.
 */
public interface AppModuleService extends IProvider {

    void openLocalImport(Activity activity, int requestCode);

    void openSettings(Activity activity);

    void openWebView(Activity activity, String url, boolean isDetail, boolean isFullScreen);

    void jumpForResult(Activity activity, int requestCode, JumpActivityParameter parameter);

    /**
     * Overloaded with the two-argument openUrl below; the router exposes both.
     */
    void openUrl(Activity activity, String url, int type, int id, JumpActivityParameter parameter);

    void jumpWithParams(Activity activity, String className, String key, String value, JumpActivityParameter parameter);

    void jumpWithBundle(Activity activity, String className, String qurl, Bundle bundle, JumpActivityParameter parameter);

    void jump(Activity activity, JumpActivityParameter parameter);

    void openUrl(Activity activity, String url);

    void openSchema(Activity activity, String qurl);

    void openTodayFree(boolean isInit, Activity activity, int tab, String fromTitle);

    void openCouponPage(boolean newTask, Activity activity, int index);

    void openActivityZone(boolean newTask, Activity activity, int newUser);

    boolean downloadBook(DownloadBookTask downloadBookTask, Activity activity, boolean isShowConfirm);

    LoginTask getLoginHelper(int packId, Activity activity, PayCallback payCallback);

    /**
     * No context parameter; the router's context is used only for the lookup.
     */
    void unlockChapterByAd(long bookId, long chapterId, AdLogicCallback<String> callback);

    void showDownloadProgressNotification(Context context, byte notificationType, int taskSize, DownloadBookTask task);

    void showDownloadResultNotification(Context context, byte notificationType, Mark mark, List<Integer> chapterIndexes);

    /**
     * loadChapterBuyInfo, addBoughtChapter and setChapterIndex return nothing, so callers learn of
     * no outcome through this interface.
     */
    void loadChapterBuyInfo(long bookId);

    /**
     * chapterUuid comes first and bookId second, unlike unlockChapterByAd.
     */
    void addBoughtChapter(long chapterUuid, long bookId);

    void setChapterIndex(int chapterIndex);

    boolean isAdBusinessRuleAvailable();

    boolean isCurrentAdBook();

    void resetBookAdState();

    boolean isShowParagraphAd();

    boolean isShowChapterEndAd();

    boolean isShowInsertPageAd();

    void setCurrentMark(Mark mark);

    /**
     * The router turns a missing implementation into null, not an empty list.
     */
    List<AdLinkBean> getAdLinks(String activityId);

    void setNightMode(boolean isNight);

    boolean isFreeUser();

    void launchHome(Activity activity);

    void openVipRights(Activity activity);

    void openDetail(Activity activity, String isAppInstalled, String packageName);

    /**
     * The router also reports 0 when no implementation is found, so a 0 from an implementation
     * looks the same to callers.
     */
    int getVipType();

    void deleteBook(Activity activity, Mark mark);

    void refresh();

    void showVoteDialog(int kind, Activity activity, long bookId, int chapterId, String authorIcon, boolean defaultEntry);

    boolean isMainActivity(Activity activity);

    void startIntent(Activity activity, Intent intent);

    void openBook(Activity activity, long bookId, int chapterId, String fromSchema, boolean encrypt, boolean isLocal, boolean autoBuy);

    /**
     * The router maps a missing implementation to false.
     */
    boolean isLogin();
}
