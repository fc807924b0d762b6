/*
 * Serves the app module service by forwarding each request to an existing helper. Navigation goes
 * to ActivityJumper, QurlJumper, UrlRouter or IntentRouter, and reading-ad calls go to the
 * AdvLogicManager singleton. The class has no fields, so any state these calls set lives in the
 * singletons it calls, and the ad methods all meet in the one AdvLogicManager instance. Login and
 * VIP status are read from LoginManager each time they are asked for.
 */
package com.qq.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.NativeBookStoreBaseSearchActivity;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.common.adv.AdvLogicManager;
import com.qq.reader.common.concession.ConcessionLinkDataHandler;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.freeuser.FreeUserManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.common.utils.NotificationHelper;
import com.qq.reader.common.web.WebViewUtils;
import com.qq.reader.common.web.js.v1.JSDownLoad;
import com.qq.reader.entity.AdLinkBean;
import com.qq.reader.adv.AdLogicCallback;
import com.qq.reader.module.bookstore.dataprovider.fragment.BookStoreUtils;
import com.qq.reader.module.profile.ProfileManager;
import com.qq.reader.pay.PayCallback;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.readengine.util.ReadEngineViewUtils;
import com.qq.reader.route.appmodule.AppModuleService;

import java.util.List;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.common.utils.ServerUrls;

/**
 * 跳转路由服务
 */

public class JumpNavigatorImpl implements AppModuleService {

   @Override
   public void launchHome(Activity activity) {
      // A null parameter opens the main screen with no extra jump data; jump sends its parameter
      // through the same call.
      ActivityJumper.toMainActivity(activity, null);
   }

   @Override
   public void openLocalImport(Activity activity, int requestCode) {
      QurlJumper.openLocalImport(activity, requestCode);
   }

   @Override
   public void init(Context context) {

   }

   @Override
   public void openVipRights(Activity activity) {
   // 2 means a VIP user and 0 a non-VIP one, the same encoding getVipType returns.
   int vipType = LoginManager.Companion.getLoginUser().isVip() ? 2 : 0;
      // For a VIP user the query reads "viptype=2&index=0" and is joined to VIP_RIGHTS_URL with a
      // "?", so the page opens as VIP_RIGHTS_URL?viptype=2&index=0 with no callback passed.
      StringBuilder qurl = new StringBuilder();
      qurl.append("viptype=");
      qurl.append(vipType);
      qurl.append("&index=0");
      QurlJumper.openWebPage(activity, ServerUrls.VIP_RIGHTS_URL + "?" + qurl, null);
   }

   @Override
   public void openUrl(Activity activity, String url) {
      UrlRouter.route(activity, url);
   }

   @Override
   public void openBook(Activity activity, long bookId, int chapterId, String fromSchema, boolean encrypt, boolean isLocal, boolean autoBuy) {
      // The numeric book id is passed as its decimal string, so 12345 becomes "12345", together
      // with the chapter id. The values -1 and null fill the reader call's last two arguments.
      QurlJumper.openReader(activity, String.valueOf(bookId), chapterId, -1, null);
   }

   @Override
   public void showVoteDialog(int kind, Activity activity, long bookId, int chapterId, String authorIcon, boolean defaultEntry) {
      ReadEngineViewUtils.createAndShowDialog(kind, activity, bookId, chapterId, authorIcon, defaultEntry);
   }

   @Override
   public void jump(Activity activity, JumpActivityParameter parameter) {
      ActivityJumper.toMainActivity(activity, parameter);
   }

   @Override
   public void openUrl(Activity activity, String url, int type, int id, JumpActivityParameter parameter) {
      UrlRouter.route(activity, url, parameter);
   }

   @Override
   public void openTodayFree(boolean isInit, Activity activity, int tab, String fromTitle) {
      QurlJumper.openTodayFree(activity, tab, null, fromTitle);
   }

   @Override
   public void openSchema(Activity activity, String qurl) {
      // On the search screen the qurl is handled in place by that activity, which reuses its own
      // search origin and passes false. Any other activity, including null, goes through
      // UrlRouter.
      if (activity instanceof NativeBookStoreBaseSearchActivity) {
         NativeBookStoreBaseSearchActivity nbssa = (NativeBookStoreBaseSearchActivity) activity;
         nbssa.handleQurl(qurl, nbssa.getSearchFrom(), false);
      } else {
         UrlRouter.route(activity, qurl);
      }
   }

   @Override
   public void openCouponPage(boolean newTask, Activity activity, int index) {
      QurlJumper.openCouponPage(newTask, activity, index);
   }

   @Override
   public void jumpForResult(Activity activity, int requestCode, JumpActivityParameter parameter) {
      // A null parameter is replaced by a fresh JumpActivityParameter so the request code always
      // has a carrier. The value returned by setRequestCode is what toMainActivity receives.
      ActivityJumper.toMainActivity(activity, (parameter != null ? parameter : new JumpActivityParameter()).setRequestCode(requestCode));
   }

   @Override
   public void jumpWithBundle(Activity activity, String className, String qurl, Bundle bundle, JumpActivityParameter parameter) {
      ActivityJumper.jumpWithBundle(activity, className, qurl, bundle, parameter);
   }

   @Override
   public void jumpWithParams(Activity activity, String className, String key, String value, JumpActivityParameter parameter) {
      ActivityJumper.jumpWithParams(activity, className, key, value, parameter);
   }

   @Override
   public void openSettings(Activity activity) {
      QurlJumper.openSetting(activity);
   }

   @Override
   public void openWebView(Activity activity, String url, boolean isDetail, boolean isFullScreen) {
      QurlJumper.openWebPage(activity, url, isFullScreen, null);
   }

   @Override
   public void startIntent(Activity activity, Intent intent) {
      // IntentRouter takes the intent first and the activity second, the reverse of this method's
      // order.
      IntentRouter.route(intent, activity);
   }

   @Override
   public void deleteBook(Activity activity, Mark mark) {
      // Removal goes through the BookRemovalManager singleton with only the mark; the activity is
      // not passed on.
      BookRemovalManager.getInstance().deleteBook(mark);
   }

   @Override
   public boolean isAdBusinessRuleAvailable() {
      return BookStoreUtils.isAdBusinessRuleAvailable();
   }

   @Override
   public boolean isMainActivity(Activity activity) {
      // instanceof is false for null, so a null activity, like an activity of any other class,
      // yields false.
      if (activity instanceof MainActivity) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean downloadBook(DownloadBookTask downloadBookTask, Activity activity, boolean isShowConfirm) {
      // The task manager is looked up under key 1001 and cast to DownloadTaskManager; if that key
      // held another type, the cast would throw ClassCastException. The boolean from downLoadBook
      // is returned unchanged.
      return JSDownLoad.downLoadBook(downloadBookTask, (DownloadTaskManager) TaskModuleCenter.getManager(1001), activity, isShowConfirm);
   }

   @Override
   public void openDetail(Activity activity, String isAppInstalled, String packageName) {
      // Each call creates a new JSDownLoad bound to the given activity and uses it once.
      JSDownLoad jsDownLoad = new JSDownLoad(activity);
      jsDownLoad.batdownload(isAppInstalled, packageName);
   }

   @Override
   public LoginTask getLoginHelper(int packId, Activity activity, PayCallback payCallback) {
      // Returns the LoginTask built by WebViewUtils.buyPackWithLogin from this pack id, activity
      // and pay callback.
      return WebViewUtils.buyPackWithLogin(packId, activity, payCallback);
   }

   @Override
   public void showDownloadProgressNotification(Context context, byte notificationType, int taskSize, DownloadBookTask task) {
      NotificationHelper.showDownloadProgressNotification(context, notificationType, taskSize, task);
   }

   @Override
   public void showDownloadResultNotification(Context context, byte notificationType, Mark mark, List<Integer> chapterIndexes) {
      NotificationHelper.showDownloadResultNotification(context, notificationType, mark, chapterIndexes);
   }

   /**
    * This and the following ad methods delegate to the AdvLogicManager singleton, so the book,
    * chapter, mark and bought-chapter state they set is held in that one instance rather than in
    * this class.
    */
   @Override
   public void loadChapterBuyInfo(long bookId) {
      AdvLogicManager.getInstance().fetchBoughtChapters(bookId);
   }

   @Override
   public void setChapterIndex(int chapterIndex) {
      AdvLogicManager.getInstance().setChapterIndex(chapterIndex);
   }

   @Override
   public boolean isCurrentAdBook() {
      return AdvLogicManager.getInstance().isCurrentAdBook();
   }

   @Override
   public void resetBookAdState() {
      AdvLogicManager.getInstance().resetBookAdState();
   }

   @Override
   public void unlockChapterByAd(long bookId, long chapterId, AdLogicCallback<String> callback) {
      // The callback goes straight to AdvLogicManager, which decides when it fires and with what
      // String.
      AdvLogicManager.getInstance().unlockChapterByAd(bookId, chapterId, callback);
   }

   @Override
   public void addBoughtChapter(long chapterUuid, long bookId) {
      AdvLogicManager.getInstance().addBoughtChapter(chapterUuid, bookId);
   }

   @Override
   public void setNightMode(boolean isNight) {
      AdvLogicManager.getInstance().setFreeBook(isNight);
   }

   @Override
   public boolean isShowParagraphAd() {
      return AdvLogicManager.getInstance().isShowParagraphAd();
   }

   @Override
   public boolean isShowChapterEndAd() {
      return AdvLogicManager.getInstance().isShowChapterEndAd();
   }

   @Override
   public boolean isShowInsertPageAd() {
      return AdvLogicManager.getInstance().isShowInsertPageAd();
   }

   @Override
   public void setCurrentMark(Mark mark) {
      AdvLogicManager.getInstance().setCurrentMark(mark);
   }

   @Override
   public List<AdLinkBean> getAdLinks(String activityId) {
      // The list comes from the ConcessionLinkDataHandler singleton for the given activity id and
      // is returned as is.
      return ConcessionLinkDataHandler.getInstance().getAdLinks(activityId);
   }

   @Override
   public boolean isFreeUser() {
      return FreeUserManager.getInstance().isFree();
   }

   @Override
   public void openActivityZone(boolean newTask, Activity activity, int newUser) {
      QurlJumper.openActivityZone(newTask, activity, newUser);
   }

   @Override
   public int getVipType() {
      // Same encoding as openVipRights: 2 for VIP, 0 otherwise.
      return LoginManager.Companion.getLoginUser().isVip() ? 2 : 0;
   }

   @Override
   public boolean isLogin() {
      // Login state comes from LoginManager's companion object, the same source openVipRights and
      // getVipType read the user from.
      return LoginManager.Companion.isLogin();
   }

   @Override
   public void refresh() {
      // Refreshes profile data through the ProfileManager singleton.
      ProfileManager.getInstance().refresh();
   }
}
