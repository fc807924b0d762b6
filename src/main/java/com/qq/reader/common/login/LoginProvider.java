/*
 * Signs a user in through the account SDK's AccountAgent, always under the key "55", and then
 * swaps the SDK token for backend session keys kept in LoginAccount. login or autoLogin stores the
 * context and the LoginCallback that every later asynchronous step reports to, so one of them must
 * run first. Control then goes through fetchAccountResult, handleAccountResult and
 * checkTokenValid, and on to fetchUserInfo for a new token or refreshYWToken on a new day. SDK
 * replies to token and re-sign-in requests come back through handler, and results reach the
 * callback with login type 10.
 */
package com.qq.reader.common.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.helper.UCReqHandler;
import com.nearme.aidl.UserEntity;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.login.daily.LoginDateHelper;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.performance.LoginPerformanceTracker;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProvider {

    public static final String OPPO_LOG_PATH = AppConstant.ROOT_PATH + "oppologin.log";

    /**
     * Set by login and autoLogin, and read by every SDK and network step that follows.
     */
    protected Context context = null;
    /**
     * Held only after a result code of 30001001; checkTokenValid does nothing while it is null.
     */
    private AccountResult accountResult;
    private LoginCallback loginCallback;
    /**
     * Counts re-sign-in requests made by fetchUserInfo; it only grows, because nothing in this
     * class resets it.
     */
    private int retryCount;
    /**
     * Number of fetchOppoUserInfo calls so far; getRetryDelay reads and advances it.
     */
    private int requestCounter;

    /**
     * Start of the current login, used for the durations sent to UserActionReporter.
     */
    private long startTime;


    /**
     * Receives SDK replies to reqToken and reqReSignin, and acts only on a UserEntity payload.
     * Result 30001001 goes on to fetchAccountResult; any other result is passed to the callback
     * with the entity's message and code.
     */
    private final Handler handler = new UCReqHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final UserEntity userEntity = msg.obj instanceof UserEntity ? (UserEntity) msg.obj : null;
            if (userEntity != null) {
                if (userEntity.getResult() == 30001001) {
                    UserActionReporter.onUserAction("login_sdk_parameter", true, System.currentTimeMillis() - startTime, 0, null);
                    Log.e("OppoLoginManager", "OPPO登录handle，登录成功:REQ_SUCCESS");
                    fetchAccountResult();
                } else {
                    UserActionReporter.onUserAction("login_sdk_parameter", false, System.currentTimeMillis() - startTime, 0, null);
                    Log.e("OppoLoginManager", "OPPO登录handle，登录失败:" + userEntity.getResultMsg());
                    loginCallback.onLoginError(userEntity.getResultMsg(), 10, userEntity.getResult());
                }

            }
        }
    };

    private void fetchAccountResult() {

        // When the SDK reports no signed-in account, this returns without calling the callback.
        if (AccountAgent.isLogin(this.context, "55")) {

            AccountResult accountResult = AccountAgent.getAccountResult(this.context, "55");
            if (accountResult != null) {
                Log.e("OppoLoginManager", "AccountResult!=null");
                handleAccountResult(accountResult);
            } else {
                UserActionReporter.onUserAction("login_sdk_parameter", false, System.currentTimeMillis() - startTime, 0, null);
                LoginPerformanceTracker.Companion.getInstance().finish("failed");
                Log.e("OppoLoginManager", "AccountResult==null");
                // Error code -5 is reported when the SDK is signed in but returns no account
                // result.
                loginCallback.onLoginError("获取用户信息失败", 10, -5);
            }
        }
    }

    private void requestToken() {
        // The reply arrives later in handler as a UserEntity.
        AccountAgent.reqToken(this.context, handler, "55");
    }

    /**
     * 处理返回的Account信息。
     */
    private void handleAccountResult(AccountResult accountResult) {
        if (accountResult == null) {
            return;
        }
        // 30001001 keeps the result and checks the token. 30003045 asks the SDK for a token again,
        // so the reply re-enters through handler. Any other code is reported with the result's own
        // code.
        if (accountResult.getResultCode() == 30001001) {
            this.accountResult = accountResult;
            checkTokenValid();
            LoginPerformanceTracker.Companion.getInstance().finish("success");
        } else if (accountResult.getResultCode() == 30003045) {
            requestToken();
            Log.e("OppoLoginManager", "reqHTTPAccountResult\n");
        } else {
            UserActionReporter.onUserAction("login_sdk_parameter", false, System.currentTimeMillis() - startTime, 0, null);
            LoginPerformanceTracker.Companion.getInstance().finish("failed");
            loginCallback.onLoginError(accountResult.getResultMsg(), 10, accountResult.getResultCode());
        }
    }


    public void login(Context context, LoginCallback loginCallback) {
        // Without a network only a toast is shown; the login still goes on.
        if(!NetworkUtil.isNetworkAvailable()){
            ToastMaker.makeText(context,"网络连接失败",Toast.LENGTH_SHORT).show();
        }
        UserActionReporter.onUserAction("login_tologin", null);
        this.context = context;
        this.loginCallback = loginCallback;
        Log.e("OppoLoginManager", "OPPO SDK登录: " );
        startTime = System.currentTimeMillis();
        LoginPerformanceTracker.Companion.getInstance().start();
        // An account the SDK already holds is read directly, without showing any sign-in screen.
        if (AccountAgent.isLogin(this.context, "55")) {
            fetchAccountResult();
        } else {
            // The SDK's sign-in screens take over; the hot-start check must not count the return.
            LoginAccount.setLoggingIn(true);
            AccountAgent.reqToken(this.context, handler, "55");
        }
    }

    /**
     * Silent login for the app start: resumes an account that the SDK already holds, and never
     * opens the SDK's sign-in screens; without one it reports an error at once.
     */
    public void autoLogin(Context context, LoginCallback loginCallback) {
        // Unlike login, there is no network check and the logging-in flag is left alone; the timer
        // starts only when an account exists.
        this.context = context;
        this.loginCallback = loginCallback;
        if (AccountAgent.isLogin(this.context, "55")) {
            startTime = System.currentTimeMillis();
            LoginPerformanceTracker.Companion.getInstance().start();
            fetchAccountResult();
        } else {
            loginCallback.onLoginError("未登录", 10, -1);
        }
    }

    public void retryLogin(Context context,LoginCallback loginCallback){
        // Repeats the whole login, including the network toast and the sign-in screens when the
        // SDK holds no account.
        login(context,loginCallback);
    }

    /**
     * Chooses between a full exchange and a lighter refresh by comparing the SDK's current token
     * with the one stored by the last successful fetchUserInfo.
     */
    public void checkTokenValid() {
        if (accountResult == null) {
            return;
        }
        String token = AccountAgent.getToken(this.context, "55");
        Log.e("OppoLoginManager", "requestOPPOUserDetail");

        boolean needLoginToYW = false;
        String oldToken = LoginAccount.getToken();
        needLoginToYW = TextUtils.isEmpty(oldToken) || !oldToken.equals(token) ? true : false;

        // Example: a stored token that is empty or "a", against SDK token "b", leads to
        // fetchUserInfo. With equal tokens, a changed date triggers refreshYWToken, which reports
        // success itself; otherwise success is reported at once. In both equal-token cases
        // fetchOppoUserInfo refreshes the display fields in the background.
        if (needLoginToYW) {
            fetchUserInfo(token);
        } else {
            if (LoginDateHelper.hasDateChanged()) {
                // 日期变化时刷新阅文登录key
                refreshYWToken(token);
            } else if (loginCallback != null) {
                loginCallback.onLoginSuccess(10);
            }
            fetchOppoUserInfo(token);
        }

        Log.i("OppoLoginManager", "checkTokenValid---:");
    }

    /**
     * Renews the session and auto-login keys for an unchanged token. Any failure, whether a
     * network error, a non-zero code or unparsable JSON, falls back to fetchUserInfo with the same
     * token.
     */
    public void refreshYWToken(final String token){
        // A local start time, so the reported duration covers only this request.
        final long startTime = System.currentTimeMillis();
        YWRefreshTokenTask taskOPPO = new YWRefreshTokenTask();
        taskOPPO.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, final Exception e) {
                UserActionReporter.onUserAction("login_refreshuserinfo", false, System.currentTimeMillis() - startTime, 0, null);
                fetchUserInfo(token);
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when "code" is missing, so a reply without it counts as
                    // success.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        UserActionReporter.onUserAction("login_refreshuserinfo", true, System.currentTimeMillis() - startTime, 0, null);

                        String yWKey = jsonObject.optString("sessionKey");
                        String ywId = jsonObject.optString("autoLoginKey");
                        // Empty values leave the stored keys as they were.
                        if (!TextUtils.isEmpty(yWKey)) {
                            LoginAccount.setSessionKey(yWKey);
                        }
                        if (!TextUtils.isEmpty(ywId)) {
                            LoginAccount.setAutoLoginKey(ywId);
                        }
                        Log.i("refreshWXToken", "success");
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(10);
                        }
                        LoginDateHelper.saveToday();
                    } else {
                        Log.e("OppoLogin", "refreshYWKeyTask onLoginError,errCode = " + code);

                        UserActionReporter.onUserAction("login_refreshuserinfo", false, System.currentTimeMillis() - startTime, 0, null);

                        fetchUserInfo(token);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UserActionReporter.onUserAction("login_refreshuserinfo", false, System.currentTimeMillis() - startTime, 0, null);
                    fetchUserInfo(token);
                }
            }
        });

        ReaderTaskManager.getInstance().addTask(taskOPPO);

    }

    /**
     * Exchanges the SDK token for the backend account. On code 0 every field is stored in
     * LoginAccount and the login type becomes 10, the value LoginManager checks.
     */
    private void fetchUserInfo(final String token) {

        Log.i("OppoLoginManager", "getUserInfo");

        final long startTime = System.currentTimeMillis();
        OppoLoginTask taskOPPO = new OppoLoginTask(token, true);
        taskOPPO.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, final Exception e) {
                Log.e("OppoLoginManager", "onConnectionError:" + e.getMessage());
                UserActionReporter.onUserAction("login_getuserinfo", false, System.currentTimeMillis() - startTime, 0, null);
                if (loginCallback != null) {
                    // -3 is reported for a network error, and -2 (below) for unparsable JSON.
                    loginCallback.onLoginError("获取用户信息失败，网络链接错误", 10, -3);
                }
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                Log.i("OppoLoginManager", "onConnectionRecieveData");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // As in refreshYWToken, a missing code reads as 0, and missing string fields
                    // read as empty strings.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        UserActionReporter.onUserAction("login_getuserinfo", true, System.currentTimeMillis() - startTime, 0, null);
                        String avatar = jsonObject.optString("avatar");
                        String userId = jsonObject.optString("userId");
                        String name = jsonObject.optString("name");
                        String partnerId = jsonObject.optString("partnerId");
                        String sessionKey = jsonObject.optString("sessionKey");
                        String autoLoginKey = jsonObject.optString("autoLoginKey");
                        int appId = jsonObject.optInt("appId");
                        int areaId = jsonObject.optInt("areaId");
                        long autoLoginSeconds = jsonObject.optLong("autoLoginSeconds");
                        LoginAccount.setAppId(appId);
                        LoginAccount.setAreaId(areaId);
                        LoginAccount.setAutoLoginSeconds(autoLoginSeconds);
                        LoginAccount.setSessionKey(sessionKey);
                        LoginAccount.setAutoLoginKey(autoLoginKey);
                        // Storing the token lets the next checkTokenValid take the same-token
                        // path.
                        LoginAccount.setToken(token);
                        LoginAccount.setAvatar(avatar);

                        LoginAccount.setLoginType(10);
                        LoginAccount.setUserId(userId);
                        LoginAccount.setPartnerId(partnerId);
                        LoginAccount.setName(name);

                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(10);
                        }

                        // A fire-and-forget request to LOGIN_STAT_URL with no listener attached.
                        ReaderProtocolTask loginTaskTJ = new ReaderProtocolTask();
                        loginTaskTJ.setUrl(ServerUrls.LOGIN_STAT_URL);
                        ReaderTaskManager.getInstance().addTask(loginTaskTJ);
                        LoginDateHelper.saveToday();
                    } else {
                        // Trace: the first two failures (retryCount 0 and 1) ask the SDK to
                        // re-sign in, and the reply returns through handler. The third failure
                        // sends message 10001 to handler and reports the server's code. From the
                        // fourth on, -9876 is reported. Because retryCount is never reset, these
                        // counts span all logins of this instance.
                        if (retryCount < 2) {
                            AccountAgent.reqReSignin(context, handler, "55");
                            retryCount += 1;
                            Log.i("OppoLogin", "reqReSignin = " + retryCount);
                        } else if (retryCount == 2) {
                            handler.sendEmptyMessage(10001);
                            if (loginCallback != null) {
                                loginCallback.onLoginError("获取用户信息失败", 10, code);
                            }
                            retryCount += 1;
                            Log.i("OppoLogin", "mRetryTime == 2");
                        } else {
                            if (loginCallback != null) {
                                loginCallback.onLoginError("获取用户信息失败", 10, -9876);
                            }
                            Log.i("OppoLogin", "mRetryTime > 2");
                        }

                        UserActionReporter.onUserAction("login_getuserinfo", false, System.currentTimeMillis() - startTime, 0, null);
                    }
                } catch (JSONException e) {
                    Log.e("OppoLoginManager", "Exception:" + e.getMessage());
                    e.printStackTrace();
                    UserActionReporter.onUserAction("login_getuserinfo", false, System.currentTimeMillis() - startTime, 0, null);
                    if (loginCallback != null) {
                        loginCallback.onLoginError("获取用户信息失败2", 10, -2);
                    }
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(taskOPPO);
    }

    /**
     * Refreshes only the stored name, avatar and partner id. A network error or bad JSON is only
     * logged. A non-zero code asks the SDK to re-sign in, and its reply runs through handler and
     * fetchAccountResult again.
     */
    private void fetchOppoUserInfo(final String token) {
        OPPOUserInfoTask taskOPPO = new OPPOUserInfoTask(token);
        taskOPPO.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, final Exception e) {
                Log.e("OppoLoginManager", "onConnectionError:" + e.getMessage());
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                Log.i("OppoLoginManager", "onConnectionRecieveData:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        String name = jsonObject.optString("name");
                        String avatar = jsonObject.optString("avatar");
                        String partnerId = jsonObject.optString("partnerId");
                        LoginAccount.setName(name);
                        LoginAccount.setAvatar(avatar);
                        LoginAccount.setPartnerId(partnerId);
                    } else {
                        Log.i("OppoLoginManager", "reqReSignin:");
                        AccountAgent.reqReSignin(context, handler, "55");
                    }
                } catch (JSONException e) {
                    Log.e("OppoLoginManager", "Exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        // Delayed by getRetryDelay, so frequent calls are spaced further apart.
        ReaderTaskManager.getInstance().addTaskWithDelay(taskOPPO, getRetryDelay());
    }

    /**
     * Trace with requestCounter starting at 0: calls one and two return 0. The counter is advanced
     * before the second test, so calls three, four and five return 600, 800 and 1000 ms, and every
     * later call returns 100,000 ms.
     */
    private long getRetryDelay() {
        if (requestCounter++ < 2) {
            return 0;
        } else if (requestCounter <= 5) {
            return requestCounter * 200;
        } else {
            return 100000;
        }
    }
}
