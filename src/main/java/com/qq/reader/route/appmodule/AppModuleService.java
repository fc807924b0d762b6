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
 * Contract for the app module reached through ARouter. The parameter names here differ from the
 * argument names that AppModuleRouter passes, but arguments are matched by position only.
 */
public interface AppModuleService extends IProvider {

    void startForResult(Activity activity, int requestCode);

    void openSettings(Activity activity);

    void openWebView(Activity activity, String url, boolean isLandscape, boolean isShowBar);

    void jumpForResult(Activity activity, int requestCode, JumpActivityParameter p);

    /**
     * The last two ints arrive from AppModuleRouter as startY and endY.
     */
    void jumpWithRange(Activity activity, String url, int tId, int type, JumpActivityParameter p);

    void jumpWithParams(Activity activity, String className, String key, String value, JumpActivityParameter p);

    void jumpWithBundle(Activity activity, String className, String qurl, Bundle bundle, JumpActivityParameter p);

    void jump(Activity activity, JumpActivityParameter p);

    void openUrl(Activity activity, String url);

    void openSchema(Activity activity, String title);

    void showDialog(boolean hasOkCancel, Activity activity, int contentId, String okDesc);

    void showAlert(boolean hasOkCancel, Activity activity, int contentId);

    void showPopup(boolean hasOkCancel, Activity activity, int promptId);

    boolean downloadBook(DownloadBookTask downloadBookTask, Activity activity, boolean isShowConfirm);

    LoginTask getLoginHelper(int payType, Activity activity, PayCallback payCallback);

    /**
     * The second long is the value AppModuleRouter calls posId.
     */
    void loadAd(long bookid, long duration, AdLogicCallback<String> back);

    void startDownload(Context context, byte orderType, int position, DownloadBookTask task);

    void syncMarks(Context context, byte notificationType, Mark mark, List<Integer> pointList);

    void cancelDownload(long bookid);

    /**
     * AppModuleRouter passes a book id and a duration in these two positions.
     */
    void recordReading(long msgType, long reportContent);

    void setTheme(int position);

    boolean isEnabled();

    boolean isLogin();

    void logout();

    boolean isVip();

    boolean hasAccount();

    boolean isSupported();

    void addMark(Mark mark);

    /**
     * The string argument is the book id string given to AppModuleRouter.getAdLinks.
     */
    List<AdLinkBean> getAdLinks(String position);

    void setNightMode(boolean enabled);

    boolean isReady();

    void launchHome(Activity activity);

    void showPrompt(Activity activity);

    void openDetail(Activity activity, String filePath, String fileName);

    int getStatus();

    void openMark(Activity activity, Mark mark);

    void refresh();

    void openBookChapter(int requestCode, Activity activity, long bookId, int chapterId, String bookName, boolean isEpub);

    boolean canShow(Activity activity);

    void startIntent(Activity activity, Intent intent);

    /**
     * The three flags arrive from AppModuleRouter as needRemainAnimation, hasAnalyse and
     * closeSelf, in that order.
     */
    void openBook(Activity activity, long bookId, int chapterId, String bookName, boolean openAsTemp, boolean openAsPdf, boolean openAsPdfTemp);

    boolean isAvailable();
}
