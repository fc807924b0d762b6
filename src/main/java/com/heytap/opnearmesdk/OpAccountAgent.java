/*
 * Implements the account agent interface on top of a separate user center app, reached through a
 * content provider (AccountProvider), AccountManager and activity launches (AccountLauncher).
 * Login state is judged by whether the provider yields a non-empty token, and the app's version
 * code, cached in a static field, picks provider methods and activities and gates Handler-based
 * requests at 350. Handler-based requests store the caller's Handler in callbackHandler and later
 * post one UserEntity to it. Callback-based requests end in requestAccountInfo, which fills the
 * shared signInAccount and passes it to onReqFinish.
 */
package com.heytap.opnearmesdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.service.accountsdk.AccountSdkConfig;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.heytap.usercenter.helper.NoNetworkUtil;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.common.config.InitOptions;

import java.io.IOException;
import java.util.concurrent.Executors;

public class OpAccountAgent implements AccountAgentInterface {
   /**
    * Shared by all instances; -1 means not yet known, and it stays -1 when the package lookup
    * fails, so the lookup is retried on the next call and the version check fails meanwhile.
    */
   private static int cachedVersionCode = -1;
   /**
    * Set by reqToken and reqReSignin and cleared after one message is delivered, so a later
    * request replaces any pending one and at most one result per request reaches a handler.
    */
   private Handler callbackHandler;
   /**
    * Overwritten by every result path before it is passed to onReqFinish, so it only ever holds
    * the latest result.
    */
   private SignInAccount signInAccount;

   /**
    * Posts a UserEntity with code 30003044 and the given message; with a null handler nothing is
    * sent, so the caller learns only from the return value of checkVersion.
    */
   private static void sendErrorMessage(Handler handler, String message) {
      if(handler != null) {
         Message msg = handler.obtainMessage();
         msg.obj = new UserEntity(30003044, message, "", "");
         handler.sendMessage(msg);
      }

   }

   @Override
   public void getSignInAccount(Context context, String appCode, final AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
      if(callback != null) {
         callback.onReqStart();
         callback.onReqLoading();
      }

      String token = AccountProvider.queryOToken(context, "");
      if(!TextUtils.isEmpty(token)) {
         this.requestAccountInfo(context, token, callback);
      } else if(callback != null) {
         this.signInAccount = new SignInAccount();
         this.signInAccount.isLogin = false;
         this.signInAccount.resultCode = "1001";
         this.signInAccount.resultMsg = MessageDecoder.decode("");
         callback.onReqFinish(this.signInAccount);
      }

   }

   @Override
   public String getToken(Context context, String appCode) {
      String token = null;
      this.checkContext(context);
      boolean versionSupported = checkVersion(context, null);
      if(versionSupported) {
         if(!this.isLogin(context, appCode)) {
            return token;
         } else {
            token = AccountProvider.queryOToken(context, appCode);
            return token;
         }
      } else {
         return token;
      }
   }

   @Override
   public void reqSignInAccount(Context context, String appCode, final AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
      if(callback != null) {
         callback.onReqStart();
         callback.onReqLoading();
      }

      final Context requestContext = context;
      // The no-argument Handler constructor binds to the calling thread's Looper, so this method
      // must be called from a thread that has one.
      Handler resultHandler = new Handler() {
         @Override
         public void handleMessage(Message message) {
            super.handleMessage(message);
            UserEntity entity = (UserEntity) message.obj;
            if(entity != null && entity.getResult() == 30001001) {
               OpAccountAgent.this.requestAccountInfo(requestContext, entity.getAuthToken(), callback);
            } else if(callback != null) {
               OpAccountAgent.this.signInAccount = new SignInAccount();
               OpAccountAgent.this.signInAccount.isLogin = false;
               OpAccountAgent.this.signInAccount.resultCode = "1002";
               OpAccountAgent.this.signInAccount.resultMsg = MessageDecoder.decode("");
               callback.onReqFinish(OpAccountAgent.this.signInAccount);
            }

         }
      };
      this.reqReSignin(context, resultHandler, appCode);
   }

   @Override
   public void init(Context context, AccountSdkConfig config, InitOptions options) {
   }

   @Override
   public boolean isLogin(Context context, String appCode) {
      this.checkContext(context);
      boolean loggedIn;
      if(AccountProvider.queryOToken(context, appCode) != null) {
         loggedIn = true;
      } else {
         loggedIn = false;
      }

      return loggedIn;
   }

   @Override
   public void startAccountSettingActivity(Context context, String appCode) {
      this.checkContext(context);
      // Version 480 and above opens the account settings action; lower or unknown (-1) versions
      // fall back to the user center screen, and a missing activity is only printed.
      if(getVersionCode(context) >= 480) {
         try {
            AccountLauncher.startAccountSettingActivity(context, appCode);
         } catch (ActivityNotFoundException e) {
            e.printStackTrace();
         }
      } else {
         try {
            AccountLauncher.startUserCenterActivity(context, appCode);
         } catch (ActivityNotFoundException e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public void reqToken(final Context context, final Handler handler, final String appCode) {
      this.checkContext(context);
      this.callbackHandler = handler;
      if(checkVersion(context, handler)) {
         if(this.isLogin(context, appCode)) {
            this.fetchAccountInfo(context);
         } else {
            AccountLauncher.addAccount2(context, new AccountManagerCallback<Bundle>() {
               @Override
               public void run(AccountManagerFuture<Bundle> future) {
                  try {
                     // A "visibility" of 1 in the add-account result triggers the same token fetch
                     // as the logged-in branch, before any follow-up screen is opened.
                     if(future.getResult().getInt("visibility") == 1) {
                        OpAccountAgent.this.fetchAccountInfo(context);
                     }

                     // A missing action string leaves launchActivityByAction doing nothing.
                     String action = future.getResult().getString("extra_activity_action");
                     OpAccountAgent.this.launchActivityByAction(action, context, appCode);
                  } catch (OperationCanceledException e) {
                     e.printStackTrace();
                  } catch (IOException e) {
                     e.printStackTrace();
                  } catch (AuthenticatorException e) {
                     e.printStackTrace();
                  } catch (ActivityNotFoundException e) {
                     // Only a missing activity is reported to the handler, with 30003043; the
                     // other three exceptions are printed and the handler gets no message.
                     OpAccountAgent.this.deliverEntity(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
                  }

               }
            });
         }
      }

   }

   @Override
   public void reqReSignin(final Context context, final Handler handler, final String appCode) {
      this.checkContext(context);
      this.callbackHandler = handler;
      if(checkVersion(context, handler)) {
         if(this.isLogin(context, appCode)) {
            AccountLauncher.startOpAuthActivity(context, appCode);
         } else {
            AccountLauncher.addAccount2(context, new AccountManagerCallback<Bundle>() {
               @Override
               public void run(AccountManagerFuture<Bundle> future) {
                  try {
                     if(future.getResult().getInt("visibility") == 1) {
                        OpAccountAgent.this.fetchAccountInfo(context);
                     }

                     String action = future.getResult().getString("extra_activity_action");
                     OpAccountAgent.this.launchActivityByAction(action, context, appCode);
                  } catch (OperationCanceledException e) {
                     e.printStackTrace();
                  } catch (IOException e) {
                     e.printStackTrace();
                  } catch (AuthenticatorException e) {
                     e.printStackTrace();
                  } catch (ActivityNotFoundException e) {
                     OpAccountAgent.this.deliverEntity(handler, new UserEntity(30003043, "usercenter is not exist!", "", ""));
                  }

               }
            });
         }
      }

   }

   @Override
   public void reqLogout(Context context, String appCode) {
      this.startAccountSettingActivity(context, "");
   }

   @Override
   public boolean hasUserCenterApp(Context context) {
      this.checkContext(context);
      return AppEnableChecker.isAppEnabled(context);
   }

   @Override
   public AccountResult getAccountResult(Context context, String appCode) {
      AccountResult result;
      if(this.isLogin(context, appCode)) {
         result = AccountProvider.queryAccountResult(context, appCode);
      } else {
         result = new AccountResult();
         result.setCanJump2Bind(false);
         result.setOldUserName(null);
         result.setResultCode(30003042);
         result.setResultMsg("usercenter has none account");
      }

      return result;
   }

   @Override
   public String getUserName(Context context, String appCode) {
      String userName;
      if(getVersionCode(context) >= 480) {
         userName = AccountProvider.queryHeytapUserName(context, appCode);
      } else {
         userName = AccountProvider.queryUserName(context, appCode);
      }

      return userName;
   }

   @Override
   public String getAccountName(Context context, String appCode) {
      return AccountProvider.queryHeytapUserName(context, appCode);
   }

   @Override
   public boolean isVersionUpV320(Context context) {
      return false;
   }

   /**
    * Fails fast with a descriptive NullPointerException instead of failing deep inside a framework
    * call.
    */
   private void checkContext(Context context) {
      if(context == null) {
         throw new NullPointerException("Please check context, it must not be null");
      }
   }

   /**
    * Clearing callbackHandler after sending makes any later sendSingleReqMessage a no-op until a
    * new request stores a handler.
    */
   private void deliverEntity(Handler handler, UserEntity entity) {
      if(handler != null) {
         Message message = new Message();
         message.obj = entity;
         handler.sendMessage(message);
         this.callbackHandler = null;
      }

   }

   /**
    * Turns the token bundle into a UserEntity, 30001001 with "username" and "oplustoken" on
    * success and 30001002 on failure, and posts it to the stored handler.
    */
   private void fetchAccountInfo(Context context) {
      this.fetchAuthToken(context, new AccountTokenTask.ResultCallback() {
         @Override
         public void onError() {
            UserEntity entity = new UserEntity();
            entity.setResult(30001002);
            entity.setResultMsg("get account info failed");
            OpAccountAgent.this.sendSingleReqMessage(entity);
         }

         @Override
         public void onSuccess(Bundle bundle) {
            UserEntity entity = new UserEntity();
            entity.setResult(30001001);
            entity.setResultMsg("success");
            entity.setUsername(bundle.getString("username"));
            entity.setAuthToken(bundle.getString("oplustoken"));
            OpAccountAgent.this.sendSingleReqMessage(entity);
         }
      });
   }

   /**
    * Uses the first account of the configured type; with no such account it returns without
    * calling the callback, so no message is ever posted for that request.
    */
   private void fetchAuthToken(Context context, AccountTokenTask.ResultCallback callback) {
      AccountTokenTask task = new AccountTokenTask();
      Account[] accounts = AccountManager.get(context).getAccountsByType(AccountConstants.accountType);
      if(accounts.length <= 0) {
         return;
      }

      Account account = accounts[0];
      AccountManagerFuture<Bundle> future = AccountManager.get(context).getAuthToken(account, AccountConstants.accountType, null, null, null, null);
      // Each call creates a new single-thread executor to run the task; the callback is set right
      // after starting it and is read when the result is posted on the main thread.
      task.executeOnExecutor(Executors.newSingleThreadExecutor(), new AccountManagerFuture[]{future});
      task.setCallback(callback);
   }

   /**
    * Loads the version only while the cache is -1, so a failed lookup is retried on every call.
    */
   private static int getVersionCode(Context context) {
      if(cachedVersionCode < 0) {
         cachedVersionCode = loadVersionCode(context);
      }

      return cachedVersionCode;
   }

   /**
    * Only "login", "usercenter" and "opauth" open a screen; null or any other action is ignored.
    */
   private void launchActivityByAction(String action, Context context, String appCode) {
      if(action != null) {
         if("login".equals(action)) {
            AccountLauncher.startLoginActivity(context, appCode);
         } else if("usercenter".equals(action)) {
            AccountLauncher.startUserCenterActivity(context, appCode);
         } else if("opauth".equals(action)) {
            AccountLauncher.startOpAuthActivity(context, appCode);
         }

      }
   }

   /**
    * Any failure, such as the package not being installed, is swallowed and leaves the cache at
    * -1.
    */
   private static int loadVersionCode(Context context) {
      if(cachedVersionCode < 0) {
         PackageManager packageManager = context.getPackageManager();

         try {
            PackageInfo packageInfo = packageManager.getPackageInfo(AccountConstants.usercenterPackage, 0);
            cachedVersionCode = packageInfo.versionCode;
         } catch (Exception e) {
            // version stays unknown when the package cannot be read
         }
      }

      return cachedVersionCode;
   }

   private void requestAccountInfo(Context context, final String token, final AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
      // With no network and a callback present, the result is code "2001"; with no network and no
      // callback the request is still made.
      if(!NoNetworkUtil.isConnectNet(context) && callback != null) {
         this.signInAccount = new SignInAccount();
         this.signInAccount.isLogin = false;
         this.signInAccount.resultCode = "2001";
         this.signInAccount.resultMsg = MessageDecoder.decode("");
         callback.onReqFinish(this.signInAccount);
      } else {
         // The cached version code is passed along with the token; the callback is raw, so the
         // result is cast to UCCommonResponse.
         AccountNameHelper.requestAccountName(context, getVersionCode(context), token, new AccountNameTask.onReqAccountCallback() {
            @Override
            public void onReqFinish(Object result) {
               this.handleResponse((UCCommonResponse) result);
            }

            public void handleResponse(UCCommonResponse<BasicUserInfo> response) {
               OpAccountAgent.this.signInAccount = new SignInAccount();
               // A success response gives code "1000" with token and user data. An error code is
               // copied, and "3040" gets a local message instead of the server's. A null response
               // or one without an error gives "1003".
               if(response != null && response.isSuccess()) {
                  OpAccountAgent.this.signInAccount.isLogin = true;
                  OpAccountAgent.this.signInAccount.resultCode = "1000";
                  OpAccountAgent.this.signInAccount.resultMsg = MessageDecoder.decode("");
                  OpAccountAgent.this.signInAccount.token = token;
                  OpAccountAgent.this.signInAccount.userInfo = response.data;
               } else {
                  OpAccountAgent.this.signInAccount.isLogin = false;
                  if(response != null && response.error != null) {
                     OpAccountAgent.this.signInAccount.resultCode = response.error.code;
                     if("3040".equals(response.error.code)) {
                        OpAccountAgent.this.signInAccount.resultMsg = MessageDecoder.decode("");
                     } else {
                        OpAccountAgent.this.signInAccount.resultMsg = response.error.message;
                     }
                  } else {
                     OpAccountAgent.this.signInAccount.resultCode = "1003";
                     OpAccountAgent.this.signInAccount.resultMsg = MessageDecoder.decode("");
                  }
               }

               if(callback != null) {
                  callback.onReqFinish(OpAccountAgent.this.signInAccount);
               }

            }

            @Override
            public void onReqLoading() {
            }

            @Override
            public void onReqStart() {
            }
         });
      }
   }

   @Override
   public void sendSingleReqMessage(UserEntity entity) {
      if(this.callbackHandler != null) {
         this.deliverEntity(this.callbackHandler, entity);
      }

   }

   // the installed user center app must be at least version 350
   private static boolean checkVersion(Context context, Handler handler) {
      // An unknown version (-1) counts as too low, so a missing user center app also sends the
      // 30003044 error.
      boolean supported;
      if(cachedVersionCode < 0) {
         cachedVersionCode = loadVersionCode(context);
      }

      if(cachedVersionCode >= 350) {
         supported = true;
      } else {
         sendErrorMessage(handler, "OP Account version is too low");
         supported = false;
      }

      return supported;
   }
}
