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
      ActivityJumper.toMainActivity(activity, null);
   }

   @Override
   public void startForResult(Activity activity, int requestCode) {
      QurlJumper.openLocalImport(activity, requestCode);
   }

   @Override
   public void init(Context context) {

   }

   @Override
   public void showPrompt(Activity activity) {
   // 2 means a VIP user and 0 a non-VIP one, the same encoding getStatus returns.
   int usbType = LoginManager.Companion.getLoginUser().isVip() ? 2 : 0;
      StringBuilder qurl = new StringBuilder();
      qurl.append("viptype=");
      qurl.append(usbType);
      qurl.append("&index=0");
      // The query string comes out as, for example, "viptype=2&index=0" for a VIP user.
      QurlJumper.openWebPage(activity, ServerUrls.VIP_RIGHTS_URL + "?" + qurl, null);
   }

   @Override
   public void openUrl(Activity activity, String url) {
      UrlRouter.route(activity, url);
   }

   @Override
   public void openBook(Activity activity, long bookId, int bookFormat, String fromSchema, boolean encrypt, boolean islocal, boolean autoBuy) {
      QurlJumper.openReader(activity, String.valueOf(bookId), bookFormat, -1, null);
   }

   @Override
   public void openBookChapter(int launchMode, Activity activity, long bookId, int chapterCount, String publisher, boolean isFree) {
      ReadEngineViewUtils.createAndShowDialog(launchMode, activity, bookId, chapterCount, publisher, isFree);
   }

   @Override
   public void jump(Activity activity, JumpActivityParameter jumpActivityParameter) {
      ActivityJumper.toMainActivity(activity, jumpActivityParameter);
   }

   @Override
   public void jumpWithRange(Activity activity, String url, int type, int id, JumpActivityParameter jumpActivityParameter) {
      UrlRouter.route(activity, url, jumpActivityParameter);
   }

   @Override
   public void showDialog(boolean isInit, Activity activity, int position, String title) {
      QurlJumper.openTodayFree(activity, position, null, title);
   }

   @Override
   public void openSchema(Activity activity, String qurl) {
      // Search screens handle the qurl themselves so the jump keeps their search source; every
      // other activity goes through the shared jumper.
      if (activity instanceof NativeBookStoreBaseSearchActivity) {
         NativeBookStoreBaseSearchActivity nbssa = (NativeBookStoreBaseSearchActivity) activity;
         nbssa.handleQurl(qurl, nbssa.getSearchFrom(), false);
      } else {
         UrlRouter.route(activity, qurl);
      }
   }

   @Override
   public void showAlert(boolean isInit, Activity activity, int postion) {
      QurlJumper.openCouponPage(isInit, activity, postion);
   }

   @Override
   public void jumpForResult(Activity activity, int requestCode, JumpActivityParameter jumpActivityParameter) {
      ActivityJumper.toMainActivity(activity, (jumpActivityParameter != null ? jumpActivityParameter : new JumpActivityParameter()).setRequestCode(requestCode));
   }

   @Override
   public void jumpWithBundle(Activity activity, String activityName, String qurl, Bundle bundle, JumpActivityParameter jumpActivityParameter) {
      ActivityJumper.jumpWithBundle(activity, activityName, qurl, bundle, jumpActivityParameter);
   }

   @Override
   public void jumpWithParams(Activity activity, String className, String key, String value, JumpActivityParameter jumpActivityParameter) {
      ActivityJumper.jumpWithParams(activity, className, key, value, jumpActivityParameter);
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
      IntentRouter.route(intent, activity);
   }

   @Override
   public void openMark(Activity activity, Mark mark) {
      // This entry point deletes the book for the given mark rather than opening it.
      BookRemovalManager.getInstance().deleteBook(mark);
   }

   @Override
   public boolean isEnabled() {
      // Enabled state follows the ad business rule, not any per-activity setting.
      return BookStoreUtils.isAdBusinessRuleAvailable();
   }

   @Override
   public boolean canShow(Activity activity) {
      // Only the main screen may show this; any other activity, including subclasses not derived
      // from MainActivity, gets false.
      if (activity instanceof MainActivity) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean downloadBook(DownloadBookTask downloadBookTask, Activity activity, boolean isShowConfirm) {
      // Manager 1001 must be a DownloadTaskManager, or the cast throws ClassCastException.
      return JSDownLoad.downLoadBook(downloadBookTask, (DownloadTaskManager) TaskModuleCenter.getManager(1001), activity, isShowConfirm);
   }

   @Override
   public void openDetail(Activity activity, String isAppInstalled, String packageName) {
      JSDownLoad jsDownLoad = new JSDownLoad(activity);
      jsDownLoad.batdownload(isAppInstalled, packageName);
   }

   @Override
   public LoginTask getLoginHelper(int postion, Activity activity, PayCallback payCallback) {
      return WebViewUtils.buyPackWithLogin(postion, activity, payCallback);
   }

   @Override
   public void startDownload(Context activity, byte downloadId, int fileSize, DownloadBookTask downloadBookTask) {
      // Despite the name, this only posts the download progress notification.
      NotificationHelper.showDownloadProgressNotification(activity, downloadId, fileSize, downloadBookTask);
   }

   @Override
   public void syncMarks(Context applicationContext, byte type, Mark mark, List<Integer> list) {
      // Despite the name, this only posts the download result notification.
      NotificationHelper.showDownloadResultNotification(applicationContext, type, mark, list);
   }

   @Override
   public void cancelDownload(long bookId) {
      AdvLogicManager.getInstance().requestAdById(bookId);
   }

   @Override
   public void setTheme(int type) {
      // The type is passed on as an ad type to load, not applied as a theme.
      AdvLogicManager.getInstance().loadAdsByType(type);
   }

   @Override
   public boolean isLogin() {
      return AdvLogicManager.getInstance().isAdBlocked();
   }

   @Override
   public void logout() {
      AdvLogicManager.getInstance().initAds();
   }

   @Override
   public void loadAd(long bookId, long adId, AdLogicCallback<String> callback) {
      AdvLogicManager.getInstance().fetchAdRange(bookId, adId, callback);
   }

   @Override
   public void recordReading(long bookId, long chapterId) {
      AdvLogicManager.getInstance().updateAdTime(bookId, chapterId);
   }

   @Override
   public void setNightMode(boolean isNight) {
      AdvLogicManager.getInstance().setAdEnabled(isNight);
   }

   @Override
   public boolean isVip() {
      return AdvLogicManager.getInstance().isAdReady();
   }

   @Override
   public boolean hasAccount() {
      return AdvLogicManager.getInstance().isAdVisible();
   }

   @Override
   public boolean isSupported() {
      return AdvLogicManager.getInstance().isAdLoaded();
   }

   @Override
   public void addMark(Mark mark) {
      AdvLogicManager.getInstance().reportMark(mark);
   }

   @Override
   public List<AdLinkBean> getAdLinks(String url) {
      return ConcessionLinkDataHandler.getInstance().getAdLinks(url);
   }

   @Override
   public boolean isReady() {
      // Ready means the current user is a free user.
      return FreeUserManager.getInstance().isFree();
   }

   @Override
   public void showPopup(boolean isInit, Activity activity, int position) {
      QurlJumper.openActivityZone(isInit, activity, position);
   }

   @Override
   public int getStatus() {
      // Same encoding as showPrompt: 2 for VIP, 0 otherwise.
      return LoginManager.Companion.getLoginUser().isVip() ? 2 : 0;
   }

   @Override
   public boolean isAvailable() {
      return LoginManager.Companion.isLogin();
   }

   @Override
   public void refresh() {
      ProfileManager.getInstance().refresh();
   }
}
