/*
 * Static entry point for account queries and login requests that picks a path from the installed
 * user center's version code, which is cached in cachedVersionCode. At 300 and above, which counts
 * as single-user mode, it reads the account through AccountAgentV320's content provider when the
 * version is 320 or higher, otherwise through AccountPrefUtils, or it starts user center
 * activities. Below 300 it forwards to the AccountAgent in the service package. Asynchronous
 * requests store the caller's Handler in weakSingleHandler and pendingHandler before launching,
 * and sendSingleReqMessage later delivers the UserEntity reply to it. Failures arrive as
 * UserEntity or AccountResult messages with fixed result codes, not as exceptions.
 */
package com.oppo.usercenter.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.oppo.usercenter.sdk.helper.AccountHelper;
import com.oppo.usercenter.sdk.helper.AccountNameProtocol;
import com.oppo.usercenter.sdk.helper.AccountNameTask;
import com.oppo.usercenter.sdk.helper.AccountPrefUtils;
import com.oppo.usercenter.sdk.utils.UCLogUtil;

import java.lang.ref.WeakReference;

public class AccountAgent
{
  /**
   * Handler waiting for the reply to the activity or service started last. A weak reference alone
   * would not keep it alive, so pendingHandler holds the strong reference.
   */
  private static WeakReference<Handler> weakSingleHandler;
  /**
   * Keeps the pending handler reachable until realSendMessage clears it, which happens after any
   * send, not only the reply.
   */
  private static Handler pendingHandler;
  /**
   * -1 means not read yet. Whichever version check runs first fills it, and it is re-read only
   * while it stays negative.
   */
  private static int cachedVersionCode = -1;

  /**
   * Posts the entity in a plain Message whose what is 0. A null handler is skipped, and after a
   * send the strong pending reference is dropped.
   */
  private static void realSendMessage(Handler handler, UserEntity userEntity) {
    if (handler != null) {
      Message msg = new Message();
      msg.obj = userEntity;
      handler.sendMessage(msg);
      pendingHandler = null;
    }
  }

  /**
   * Replies to the handler registered by the last reqAutoLogin, reqAutoLoginService, reqToken or
   * reqReSignin call. If no handler was registered, or it has been collected, nothing is sent.
   */
  public static void sendSingleReqMessage(UserEntity userEntity) {
    if (weakSingleHandler != null) {
      UCLogUtil.i(new StringBuilder().append("mSingleAccountReqHandler.get() = ").append(weakSingleHandler.get()).toString());
      realSendMessage((Handler)weakSingleHandler.get(), userEntity);
    }
  }

  /**
   * At 320 and above the message is built from the provider row; below that, the UserEntity stored
   * in preferences is sent as it is.
   */
  private static void sendLoginMessageToRSAC(Handler handler, Context context) {
    if (handler == null)
      return;
    if (isVersionAtLeast320(context))
      AccountAgentV320.sendLoginMessage(context, handler);
    else {
      Message msg = new Message();
      msg.obj = AccountPrefUtils.getUserEntity(context, null);
      handler.sendMessage(msg);
    }
  }

  /**
   * Used by reqSwitchAccount in single-user mode, which answers with result code 30003044 instead
   * of switching.
   */
  private static void sendSwitchErrorMessage(Handler handler)
  {
    if (handler != null) {
      Message msg = new Message();
      msg.obj = new UserEntity(30003044, "no support account switch!", "", "");
      handler.sendMessage(msg);
    }
  }

  public static int getUserCenterVersionCode(Context context)
  {
    return AccountHelper.getUserCenterVersionCode(context);
  }

  /** @deprecated */
  @Deprecated
  public static int getUCServiceVersionCode(Context context)
  {
    // Gives 0 when the service package is absent rather than asking it for a version.
    int versionCode = 0;
    if (AccountHelper.hasServicePackage(context)) {
      versionCode = AccountHelper.getUCServiceVersionCode(context);
    }
    return versionCode;
  }

  /** @deprecated */
  @Deprecated
  public static boolean hasServiceAPK(Context context)
  {
    // Single-user versions count as having the service without any package check.
    return isSingleUserVersion(context) ? true : AccountHelper.hasServicePackage(context);
  }

  /** @deprecated */
  @Deprecated
  public static void initAgent(Context context) {
    // Only versions below 300 use the service-package agent, so only they initialise it.
    if (!(isSingleUserVersion(context)))
      com.oppo.service.account.AccountAgent.initAgent();
  }

  /**
   * A version of 300 or more means single-user mode: 320 gives true, 249 gives false.
   */
  public static boolean isSingleUserVersion(Context context)
  {
    if (cachedVersionCode < 0) {
      cachedVersionCode = getUserCenterVersionCode(context);
    }
    return (cachedVersionCode >= 300);
  }

  public static boolean isMultiAccountVersion(Context context) {
    // True only for versions 230 to 299 with the service package installed. The
    // isSingleUserVersion call runs first and fills the cache, so reading cachedVersionCode
    // directly here sees a real value.
    return ((!isSingleUserVersion(context)) && (AccountHelper.hasServicePackage(context)) && (cachedVersionCode >= 230));
  }

  private static boolean isVersionAtLeast320(Context context) {
    if (cachedVersionCode < 0) {
      cachedVersionCode = getUserCenterVersionCode(context);
    }

    return (cachedVersionCode >= 320);
  }

  private static boolean isVersionAbove300(Context context) {
    if (cachedVersionCode < 0) {
      cachedVersionCode = getUserCenterVersionCode(context);
    }

    // Strictly above 300, unlike isSingleUserVersion. Version 300 is single-user but fails this
    // check, so reqAutoLogin reports it as too low.
    return (cachedVersionCode > 300);
  }

  /**
   * Builds the result without a handler. No login gives 30003042. A login on version 331 or later
   * reads the row through AccountNameAgent331. Older versions give 30003045 with the current user
   * name.
   */
  public static AccountResult getAccountResult(Context context, String oldUserName)
  {
    if (cachedVersionCode < 0) {
      cachedVersionCode = getUserCenterVersionCode(context);
    }
    AccountResult result = null;
    if (!(isLogin(context, oldUserName))) {
      result = new AccountResult();
      result.setCanJump2Bind(false);
      result.setOldUserName(null);
      result.setResultCode(30003042);
      result.setResultMsg("usercenter has none account");
    } else {
      String userName = getUserName(context, oldUserName);
      if (cachedVersionCode >= 331) {
        result = AccountNameAgent331.queryFromDB(context, userName);
      } else {
        result = new AccountResult();
        result.setCanJump2Bind(false);
        result.setOldUserName(userName);
        result.setResultCode(30003045);
        result.setResultMsg("usercenter low version");
      }
    }
    return result;
  }

  /**
   * Fills the version cache first so AccountNameProtocol gets a real version code rather than -1.
   */
  public static void reqAccountResultTask(Context context, boolean useCache, String oldUsername, String pkg, AccountNameTask.onReqAccountCallback callback)
  {
    if (cachedVersionCode < 0) {
      cachedVersionCode = getUserCenterVersionCode(context);
    }
    AccountNameProtocol.requestTask(context, cachedVersionCode, oldUsername, useCache, callback);
  }

  /**
   * The bind page opens for versions 249 to 299 and for 331 and later. Other versions, including
   * 300 to 330, get "usercenter version low". A missing activity gets "usercenter not exist". Both
   * errors go through replyBindInfoError.
   */
  public static void jump2BindAccount(Context context, UCReqHandler handler, String pkg) {
    if (handler == null) {
      throw new IllegalArgumentException("handler must not be null ,must init it！");
    }
    if (!(handler instanceof UCReqHandler)) {
      throw new IllegalArgumentException("handler must be a UCReqHandler type！");
    }
    if (cachedVersionCode < 0) {
      cachedVersionCode = getUserCenterVersionCode(context);
    }
    if (cachedVersionCode >= 331) {
      try {
        AccountHelper.startBindInfoPage(context, handler, pkg);
      }
      catch (ActivityNotFoundException e) {
        replyBindInfoError(handler, "usercenter not exist");
      }
    } else {
      if ((cachedVersionCode > 248) && (cachedVersionCode < 300)) {
        try {
          AccountHelper.startBindInfoPage(context, handler, pkg);
        }
        catch (ActivityNotFoundException e) {
          replyBindInfoError(handler, "usercenter not exist");
        }
      } else
        replyBindInfoError(handler, "usercenter version low"); 
    }
  }

  /**
   * The error is AccountResult JSON with code 30001006, stored under the bind_info Bundle key. Its
   * what is 40001000, unlike the what of 0 used for UserEntity replies.
   */
  private static void replyBindInfoError(Handler handler, String errorMsg) {
    AccountResult result = new AccountResult(30001006, errorMsg, "", "", true, false, false);

    Message msg = Message.obtain(null, 40001000);
    Bundle data = new Bundle();
    data.putString("com.oppo.usercenter.bind_info", AccountResult.toJson(result));
    msg.setData(data);
    handler.sendMessage(msg);
  }

  /**
   * Below 320, single-user mode needs a stored entity with a token, a user name and result
   * 30001001. At 320 and above, a provider row with both fields filled is enough.
   */
  public static boolean isLogin(Context context, String pkg)
  {
    boolean isLogin = false;
    if (isSingleUserVersion(context))
      if (isVersionAtLeast320(context)) {
        isLogin = AccountAgentV320.isLogin(context);
      } else {
        UserEntity userEntity = AccountPrefUtils.getUserEntity(context, null);
        isLogin = (userEntity != null) && (!(TextUtils.isEmpty(userEntity.getAuthToken()))) && (!(TextUtils.isEmpty(userEntity.getUsername()))) && (userEntity.getResult() == 30001001);
      }
    else {
      isLogin = com.oppo.service.account.AccountAgent.isLogin(context, pkg);
    }
    return isLogin;
  }

  public static String getToken(Context context, String pkg) {
    return getTokenByProvider(context, pkg);
  }

  /** @deprecated */
  @Deprecated
  public static String getTokenByProvider(Context context, String pkg)
  {
    // Three-way choice: a provider query at 320 and above, preferences for 300 to 319, and the
    // service-package agent below 300.
    return (isSingleUserVersion(context)) ? ((isVersionAtLeast320(context)) ? AccountAgentV320.getToken(context) : AccountPrefUtils.getTokenByProvider(context)) : com.oppo.service.account.AccountAgent.getTokenByProvider(context, pkg);
  }
  /** @deprecated */
  @Deprecated
  public static String getUserName(Context context, String pkg) {
    return getNameByProvider(context, pkg);
  }

  /**
   * If the modify-name activity cannot be started, the user is sent to the user center entry
   * instead, and false is still returned.
   */
  public static boolean reqModifyAccountName(Activity activity, String packageName) {
    boolean isJumped = AccountHelper.startModifyAccountNameActivity(activity, packageName);
    if (!(isJumped)) {
      jumpToFuc(activity, packageName);
    }
    return isJumped;
  }

  /** @deprecated */
  @Deprecated
  public static String getNameByProvider(Context context, String pkg)
  {
    return (isSingleUserVersion(context)) ? ((isVersionAtLeast320(context)) ? AccountAgentV320.getUserName(context, pkg) : AccountPrefUtils.getNameByProvider(context)) : com.oppo.service.account.AccountAgent.getNameByProvider(context, pkg);
  }

  public static String getKekeNameByUserName(Context context, String userName)
  {
    return (isSingleUserVersion(context)) ? AccountPrefUtils.getNameByProvider(context) : com.oppo.service.account.AccountAgent.getKekeNameByUserName(context, userName);
  }

  /** @deprecated */
  @Deprecated
  public static void reqAutoLogin(Context context, Handler handler, String pkg) {
    // The version must exceed 300. A logged-in user gets the current account at once. Otherwise,
    // 320 and above use the auto-login service, and 301 to 319 open the token activity with true,
    // where reqToken passes false. The later reply comes through sendSingleReqMessage.
    if (isVersionAbove300(context)) {
      if (isLogin(context, pkg)) {
        if (isVersionAtLeast320(context))
          AccountAgentV320.sendLoginMessage(context, handler);
        else
          sendLoginMessageToRSAC(handler, context); 
      }
      else if (isVersionAtLeast320(context)) {
        reqAutoLoginService(context, handler, pkg);
      } else {
        try {
          // Both references are set before the activity starts, so a reply arriving through
          // sendSingleReqMessage finds the handler.
          weakSingleHandler = new WeakReference(handler);
          pendingHandler = handler;
          AccountHelper.startReqTokenActivity(context, pkg, true);
        }
        catch (ActivityNotFoundException e)
        {
          realSendMessage(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
        }
      }

    }
    else
    {
      // Versions up to and including 300 end here with 30003041.
      realSendMessage(handler, new UserEntity(30003041, "usercenter version is lowest!", "", ""));
    }
  }

  /** @deprecated */
  @Deprecated
  public static void reqAutoLoginService(Context context, Handler handler, String pkg)
  {
    // Catches any Exception, not only ActivityNotFoundException, so every failure to start the
    // service ends in the 30003043 reply.
    if (isVersionAtLeast320(context)) {
      try {
        weakSingleHandler = new WeakReference(handler);
        pendingHandler = handler;
        AccountHelper.startReqAutoLoginService(context, pkg);
      }
      catch (Exception e) {
        realSendMessage(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
      }

    }
    else
    {
      realSendMessage(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
    }
  }

  /**
   * A logged-in single-user caller gets the account immediately. Otherwise the token activity
   * starts and the answer arrives later through sendSingleReqMessage. Below 300 the service agent
   * is initialised before the request is forwarded.
   */
  public static void reqToken(Context context, Handler handler, String pkg)
  {
    if (isSingleUserVersion(context)) {
      if (isLogin(context, pkg)) {
        if (isVersionAtLeast320(context))
          AccountAgentV320.sendLoginMessage(context, handler);
        else
          sendLoginMessageToRSAC(handler, context); 
      }
      else try {
          weakSingleHandler = new WeakReference(handler);
          pendingHandler = handler;
          AccountHelper.startReqTokenActivity(context, pkg, false);
        }
        catch (ActivityNotFoundException e)
        {
          realSendMessage(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
        }
    }
    else {
      initAgent(context);
      com.oppo.service.account.AccountAgent.reqToken(context, handler, pkg);
    }
  }

  /**
   * Unlike reqToken, single-user mode always opens the sign-in activity, even when an account is
   * already logged in.
   */
  public static void reqReSignin(Context context, Handler handler, String pkg)
  {
    if (isSingleUserVersion(context))
      try {
        weakSingleHandler = new WeakReference(handler);
        pendingHandler = handler;
        AccountHelper.startReqSignInActivity(context, pkg);
      }
      catch (ActivityNotFoundException e)
      {
        realSendMessage(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
      }
    else
      com.oppo.service.account.AccountAgent.reqReSignin(context, handler, pkg);
  }

  /** @deprecated */
  @Deprecated
  public static void reqSwitchAccount(Context context, Handler handler, String pkg) {
    if (isSingleUserVersion(context))
      sendSwitchErrorMessage(handler);
    else
      com.oppo.service.account.AccountAgent.reqSwitchAccount(context, handler, pkg);
  }

  /** @deprecated */
  @Deprecated
  public static void forceReqToken(Context context, Handler handler, String pkg)
  {
    reqToken(context, handler, pkg);
  }

  /** @deprecated */
  @Deprecated
  public static void forceReqReSignin(Context context, Handler handler, String pkg)
  {
    reqReSignin(context, handler, pkg);
  }

  /** @deprecated */
  @Deprecated
  public static void forcReqSwitchAccount(Context context, Handler handler, String pkg)
  {
    reqSwitchAccount(context, handler, pkg);
  }

  public static void jumpToFuc(Context context, String appPkg)
  {
    if (isSingleUserVersion(context))
      jumpToUserCenter(context, appPkg);
    else
      com.oppo.service.account.AccountAgent.jumpToFuc(context, appPkg);
  }

  /**
   * Opens the user center's first-in screen with this app's info as JSON. A missing activity is
   * only printed, so the caller gets no signal.
   */
  public static void jumpToUserCenter(Context context, String pkgName)
  {
    Intent mIntent = new Intent("oppo.usecenter.intent.action.firstin");

    AppInfo appInfo = AccountHelper.getAppInfo(context, pkgName);
    mIntent.putExtra("extra_action_appinfo_key", AppInfo.toJson(appInfo));

    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an Activity.
    mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // setFlags above replaced any earlier flags, so NEW_TASK has to be added after it.
    if (!(context instanceof Activity)) {
      mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(mIntent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
}
