/*
 * Implements the VIP agent calls around three static PayHelper values: the public key stored by
 * regist, and the portal and pay URLs copied out of VIP info. regist also binds the web page JS
 * APIs and the vip fragment style, so the other calls send whatever key PayHelper.cachedPublicKey
 * holds at that time. handleLoginMessage and requestVipInfo post an auth token to the VIP info
 * endpoint. handleVipInfoResponse turns the answer into a VIPAccount, stores a char-shifted copy
 * of its JSON in account preferences and refreshes the PayHelper URLs. restoreVipState rebuilds
 * results from those preferences without the network. openBuyVipPage and startVipMainPage read the
 * cached URLs and open pages in VipFragment through openUcvipUri.
 */
package com.synerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.usercenter.accountsdk.UCIInstantDispatcher;
import com.heytap.usercenter.accountsdk.UCIOapsDispatcher;
import com.heytap.usercenter.accountsdk.UCIStatisticsDispatcher;
import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.helper.AccountPrefUtils;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.usercenter.accountsdk.imageload.IImageLoad;
import com.heytap.usercenter.accountsdk.imageload.ImageLoadManager;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.utils.StatusCodeUtil;
import com.heytap.usercenter.helper.NoNetworkUtil;
import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.http.RequestCallback;
import com.heytap.vip.http.VIPAccountProtocol;
import com.heytap.vip.http.VIPCardOperationProtocol;
import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.model.VIPInfo;
import com.heytap.vip.sdk.VIPAgentInterface;
import com.heytap.vip.sdk.VipAccountResultCallback;
import com.heytap.vip.webview.Executor.AppInstalledExecutor;
import com.heytap.vip.webview.Executor.CopyCodeExecutor;
import com.heytap.vip.webview.Executor.DecryptTicketNoExecutor;
import com.heytap.vip.webview.Executor.EncryptQidExecutor;
import com.heytap.vip.webview.Executor.GetClientContextExecutor;
import com.heytap.vip.webview.Executor.GetHeaderJsonExecutor;
import com.heytap.vip.webview.Executor.GetTokenExecutor;
import com.heytap.vip.webview.Executor.LaunchActivityExecutor;
import com.heytap.vip.webview.Executor.LogExecutor;
import com.heytap.vip.webview.Executor.LoginExecutor;
import com.heytap.vip.webview.Executor.OpenActivityExecutor;
import com.heytap.vip.webview.Executor.PayTaskExecutor;
import com.heytap.vip.webview.Executor.StartSmsCodeExecutor;
import com.heytap.vip.webview.Executor.StatisticsExecutor;
import com.heytap.vip.webview.VipFragment;
import com.heytap.webview.extension.WebExtConfiguration;
import com.heytap.webview.extension.WebExtManager;
import com.heytap.webview.extension.activity.StyleFragmentRegister;
import com.heytap.webview.extension.activity.WebExtRouter;
import com.heytap.webview.extension.jsapi.JsApiRegister;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.common.helper.AppInfoHelper;
import com.platform.usercenter.common.lib.log.Logger2;

import java.net.URLEncoder;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class VipAgent implements VIPAgentInterface {

    /**
     * Passed to Logger2.setTag during regist; reassigning the field afterwards does not re-tag the
     * logger.
     */
    public String logTag = "VIpAgent";

    // Entry point used by the VIP info request callback.
    public static void deliverVipInfoResponse(VipAgent agent, Context context, AccountEntity accountEntity, UCCommonResponse vipInfoResponse, VipAccountResultCallback vipAccountResultCallback) {
        // Forwards the arguments unchanged; all result building happens in handleVipInfoResponse.
        agent.handleVipInfoResponse(context, accountEntity, vipInfoResponse, vipAccountResultCallback);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void getVipAccount(final Context context, final boolean reqCardInfo, final VipAccountResultCallback vipAccountResultCallback) {
        // The caller's context is passed twice. The task's only parameter is the key that regist
        // stored, so a call made before regist passes whatever PayHelper.cachedPublicKey holds
        // then.
        new AccountEntityTask(this, context, context, reqCardInfo, vipAccountResultCallback).execute(new String[]{PayHelper.cachedPublicKey});
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void getVipBusinessUrl(final Context context, final String businessCode, final RequestCallback<UCCommonResponse<String>> requestCallback) {
        // Like getVipAccount, this hands the key cached by regist to the task as its single
        // parameter.
        new BusinessUrlTask(this, context, businessCode, requestCallback).execute(new String[]{PayHelper.cachedPublicKey});
    }

    @Override
    public void openBuyVipPage(Context context, final PayTaskCallback payTaskCallback) {
        // PayHelper.cachedSign is filled from vipInfo.payUrl by handleVipInfoResponse and
        // restoreVipState, so nothing opens until one of them has stored a non-empty pay URL.
        if (TextUtils.isEmpty(PayHelper.cachedSign)) {
            return;
        }
        Uri buyVIPUri = Uri.parse(PayHelper.cachedSign);
        // Repeats openUcvipUri's own conditions. A ucvip URI needs a non-empty html parameter, and
        // any other URI needs an Activity context. This way the receiver below is registered only
        // when a page will really start; for example, a non-ucvip pay URL given with an
        // application context returns here.
        boolean pageOpens = "ucvip".equalsIgnoreCase(buyVIPUri.getScheme())
                ? !TextUtils.isEmpty(buyVIPUri.getQueryParameter("html"))
                : context instanceof Activity;
        if (!pageOpens) {
            return;
        }
        PayResultReceiver2 resultReceiver = new PayResultReceiver2(this, payTaskCallback);
        IntentFilter filter = new IntentFilter();
        filter.addAction("nearme.pay.response");
        filter.addAction("nearme.pay.response.order");
        filter.addAction("com.heytap.vip.sdk.action_web_activity_exit");
        // Registered on the application context, so its lifetime is not tied to the calling
        // Activity.
        context.getApplicationContext().registerReceiver(resultReceiver, filter);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("business", "purchaseVip");
            jsonObject.put("localBroadcast", false);
            jsonObject.put("packageName", context.getPackageName());
            // This action matches the third filter action above, so the exit broadcast named in
            // the page arguments reaches the receiver.
            jsonObject.put("action", "com.heytap.vip.sdk.action_web_activity_exit");
        } catch (JSONException e) {
            // If a put fails, the page still opens with the fields added before the failure.
            e.printStackTrace();
        }
        openUcvipUri(context, buyVIPUri, jsonObject.toString());
    }

    @Override
    public VIPAgentInterface regist(Context context, String publicKey) {
        // Binds fourteen vip.* JS API names to executor classes. It also binds the vip style to
        // VipFragment, the fragment that openUcvipUri names for every page it opens.
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.isPackageInstalled", AppInstalledExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.copyCode", CopyCodeExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.decryptTicketNo", DecryptTicketNoExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.encryptQid", EncryptQidExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.getClientContext", GetClientContextExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.getHeaderJson", GetHeaderJsonExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.getToken", GetTokenExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.launchActivity", LaunchActivityExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.printLog", LogExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.showLogin", LoginExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.startActivity", OpenActivityExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.nativePay", PayTaskExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.onStartSmsCode", StartSmsCodeExecutor.class);
        JsApiRegister.INSTANCE.registerJsApiExecutor("vip.statisticsDCS", StatisticsExecutor.class);
        StyleFragmentRegister.INSTANCE.registerFragment("vip", VipFragment.class);
        // getVipAccount, getVipBusinessUrl and handleLoginMessage all read this value later.
        PayHelper.cachedPublicKey = publicKey;
        Logger2.setTag(logTag);

        WebExtManager.INSTANCE.init(new WebExtConfiguration.Builder().build());
        // Returning this lets regist and the set*Dispatcher methods be chained.
        return this;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void reqSignInVipAccount(final Context context, final boolean reqCardInfo, final VipAccountResultCallback vipAccountResultCallback) {
        // The handler is bound to the main looper, so anything the login thread posts to it is
        // handled on the UI thread. The thread receives only the handler, not the result callback.
        AccountHandler uiHandler = new AccountHandler(this, Looper.getMainLooper(), context, reqCardInfo, vipAccountResultCallback);
        new AccountLoginThread(this, context, uiHandler).start();
    }

    @Override
    public VIPAgentInterface setImageLoadDispatcher(IImageLoad imageLoad) {
        ImageLoadManager.getInstance().setInstall(imageLoad);
        return this;
    }

    @Override
    public VIPAgentInterface setInstantDispatcher(UCIInstantDispatcher instantDispatcher) {
        UCDispatcherManager.getInstance().registInstantDispatcher(instantDispatcher);
        return this;
    }

    @Override
    public VIPAgentInterface setOapsDispatcher(UCIOapsDispatcher oapsDispatcher) {
        UCDispatcherManager.getInstance().registOapsDispatcher(oapsDispatcher);
        return this;
    }

    @Override
    public VIPAgentInterface setStatisticsDispatcher(UCIStatisticsDispatcher statisticsDispatcher) {
        UCDispatcherManager.getInstance().register(null, statisticsDispatcher);
        return this;
    }

    @Override
    public void startLinkActivity(final Context context, final Uri ucvipUri) {
        // A null URI fails here at once, before any intent is built.
        if (ucvipUri == null) {
            throw new IllegalArgumentException("uri can not be null");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, ucvipUri);
        // Flags 0 asks for no extra filtering. An empty list means no installed activity handles
        // the URI, so the URI falls back to the in-app web fragment with empty JSON arguments.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list.isEmpty()) {
            openUcvipUri(context, ucvipUri, "");
        } else {
            intent.putExtra("APP_CODE", AppInfoHelper.getAppCode(context));
            intent.putExtra("KEY_FROM_PKG", context.getPackageName());
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // Start failures are only printed, so the caller gets no signal when nothing
                // opens.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startVipMainPage(Context context) {
        // PayHelper.cachedToken holds the last non-empty portal URL, and nothing opens until it is
        // set. It is URL-encoded into the html parameter so that its own query stays one value;
        // for example, an & inside it becomes %26.
        if (!TextUtils.isEmpty(PayHelper.cachedToken)) {
            Uri uri = Uri.parse("ucvip://vip.usercenter.example/vipMain?html=" + URLEncoder.encode(PayHelper.cachedToken));
            startLinkActivity(context, uri);
        }
    }

    /**
     * For a ucvip URI, the page address is its html parameter, and all other query parameters are
     * re-joined as key=value pairs into one encoded deepLinkParams value. For example, html=H&a=1
     * opens H&deepLinkParams=a%3D1. An empty URI, a ucvip URI without html, or a non-ucvip URI
     * with a non-Activity context opens nothing.
     */
    public final void openUcvipUri(Context context, Uri uri, String jsonArguments) {
        String ucvipUrl = uri.toString();
        if (!TextUtils.isEmpty(ucvipUrl)) {
            if ("ucvip".equalsIgnoreCase(uri.getScheme())) {
                String url = uri.getQueryParameter("html");
                if (!TextUtils.isEmpty(url)) {
                    StringBuilder deepLinkParams = new StringBuilder();
                    Set<String> keys = uri.getQueryParameterNames();
                    for (String key : keys) {
                        if (!"html".equals(key)) {
                            // Puts & only between pairs, never before the first one.
                            if (!TextUtils.isEmpty(deepLinkParams)) {
                                deepLinkParams.append("&");
                            }
                            // getQueryParameter returns the decoded first value, so for a repeated
                            // key only its first value is re-joined, and the name appears only
                            // once in the set.
                            deepLinkParams.append(String.format("%s=%s", key, uri.getQueryParameter(key)));
                        }
                    }
                    // The parameter is appended even when no other parameters exist, which gives
                    // an empty deepLinkParams value.
                    url += ("&deepLinkParams=" + URLEncoder.encode(deepLinkParams.toString()));
                    new WebExtRouter().setUrl(url).setFragment(VipFragment.class.getName()).addString("jsonArguments", jsonArguments).start(context);
                }
            } else {
                // A non-ucvip URI is loaded as it is, but only from an Activity context; otherwise
                // the call returns without any result.
                if (context instanceof Activity) {
                    new WebExtRouter().setUrl(ucvipUrl).setFragment(VipFragment.class.getName()).addString("jsonArguments", jsonArguments).start(context);
                }
            }
        }
    }

    /**
     * msg.obj must be a UserEntity or null, or the cast throws. Only result 30001001 goes on to
     * requestVipInfo, with the entity's auth token, a null AccountEntity and the stored key. Any
     * other result, or no entity, reports a logged-out VIPAccount with code 1002. When card info
     * is wanted, it still requests card operations with a null type.
     */
    public final void handleLoginMessage(@NonNull Message msg, Context context, boolean reqCardInfo, VipAccountResultCallback vipAccountResultCallback) {
        UserEntity userEntity = (UserEntity) msg.obj;
        if (userEntity != null && userEntity.getResult() == 30001001) {
            requestVipInfo(context, userEntity.getAuthToken(), null, PayHelper.cachedPublicKey, reqCardInfo, vipAccountResultCallback);
        } else {
            if (vipAccountResultCallback != null) {
                VIPAccount vipAccount = new VIPAccount();
                vipAccount.isLogin = false;
                vipAccount.resultCode = "1002";
                vipAccount.resultMsg = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
                vipAccountResultCallback.onVipAccountResult(vipAccount);
            }
            if (reqCardInfo) {
                requestVipCardOperation(context, null, vipAccountResultCallback);
            }
        }
    }

    /**
     * Without a network connection, it returns before any request and never invokes the callback,
     * so the caller gets no result. Otherwise it posts the token to the VIP info endpoint. The
     * response callback wraps an AccountResponseCallback that carries the entity, key, card flag
     * and token given here.
     */
    public final void requestVipInfo(final Context context, String token, AccountEntity accountEntity, String publicKey, final boolean reqCardInfo, final VipAccountResultCallback vipAccountResultCallback) {
        if (!NoNetworkUtil.isConnectNet(context)) {
            return;
        }
        AccountResponseCallback accountResponseCallback = new AccountResponseCallback(this, accountEntity, context, vipAccountResultCallback, publicKey, reqCardInfo, token);
        VIPAccountProtocol.VIPInfoParam vipInfoParam = new VIPAccountProtocol.VIPInfoParam(token);
        PayHelper.postRequest(vipInfoParam.getUrl(), vipInfoParam.getRequestBody(), new VipInfoCallback(accountResponseCallback));
    }

    /**
     * Builds one VIPAccount per call and hands it to the callback, if there is one. No entity
     * gives code 1002. A missing, failed or data-less response gives the server's error code and
     * message, or 1003 when there is no error, and it blanks the cached entry. A success gives
     * 1000, takes the token and device id from the entity, and refreshes the cache and the
     * PayHelper URLs.
     */
    public final void handleVipInfoResponse(Context context, AccountEntity accountEntity, UCCommonResponse<VIPInfo> vipInfoResponse, VipAccountResultCallback vipAccountResultCallback) {
        String sp_key;
        VIPAccount vipAccount = new VIPAccount();
        if (accountEntity == null) {
            vipAccount.isLogin = false;
            vipAccount.resultCode = "1002";
            vipAccount.resultMsg = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
            if (vipAccountResultCallback != null) {
                vipAccountResultCallback.onVipAccountResult(vipAccount);
            }
        } else if (vipInfoResponse == null || !vipInfoResponse.isSuccess() || vipInfoResponse.data == null) {
            vipAccount.isLogin = false;
            if (vipInfoResponse != null && vipInfoResponse.error != null) {
                UCCommonResponse.ErrorResp errorResp = vipInfoResponse.error;
                vipAccount.resultCode = errorResp.code;
                vipAccount.resultMsg = errorResp.message;
            } else {
                vipAccount.resultCode = "1003";
                vipAccount.resultMsg = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
            }
            if (vipAccountResultCallback != null) {
                vipAccountResultCallback.onVipAccountResult(vipAccount);
            }
            // The key uses ssoid and falls back to accountName when ssoid is empty, the same rule
            // restoreVipState uses. For example, an empty ssoid with accountName n1 gives
            // key_sp_vip_account_info followed by n1.
            sp_key = "key_sp_vip_account_info" + (TextUtils.isEmpty(accountEntity.ssoid) ? accountEntity.accountName : accountEntity.ssoid);
            // An empty value is what restoreVipState treats as no cache.
            AccountPrefUtils.setString(context, sp_key, "");
        } else {
            vipAccount.isLogin = true;
            vipAccount.resultCode = "1000";
            vipAccount.resultMsg = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
            vipAccount.token = accountEntity.authToken;
            vipAccount.deviceId = accountEntity.deviceId;
            vipAccount.vipInfo = vipInfoResponse.data;
            // Server data without an ssoid takes the entity's ssoid, which also decides the cache
            // key below.
            if (TextUtils.isEmpty(vipAccount.vipInfo.ssoid)) {
                vipAccount.vipInfo.ssoid = accountEntity.ssoid;
            }
            vipAccount.jsonString = vipInfoResponse.data.toJson();
            // Only non-empty URLs replace the PayHelper values, so an empty field keeps the
            // previous URL for openBuyVipPage and startVipMainPage.
            if (!TextUtils.isEmpty(vipAccount.vipInfo.portalUrl)) {
                PayHelper.cachedToken = vipAccount.vipInfo.portalUrl;
            }
            if (!TextUtils.isEmpty(vipAccount.vipInfo.payUrl)) {
                PayHelper.cachedSign = vipAccount.vipInfo.payUrl;
            }
            // After the fallback above, this key equals the one restoreVipState reads whenever the
            // server ssoid is empty or matches the entity's ssoid.
            sp_key = "key_sp_vip_account_info" + (TextUtils.isEmpty(vipAccount.vipInfo.ssoid) ? accountEntity.accountName : vipAccount.vipInfo.ssoid);
            String content = vipAccount.jsonString;
            char[] chars = content.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                // Each char is raised by 8 before storing; for example, 'A' (65) is stored as 'I'
                // (73). restoreVipState lowers each char by 8, and char arithmetic wraps modulo
                // 65536, so the round trip gives back the same text.
                chars[index] += 8;
            }
            AccountPrefUtils.setString(context, sp_key, new String(chars));
            if (vipAccountResultCallback != null) {
                vipAccountResultCallback.onVipAccountResult(vipAccount);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void restoreVipState(Context context, AccountEntity accountEntity, boolean reqCardInfo, AccountResult result, VipAccountResultCallback vipAccountResultCallback) {
        String sp_key;
        String content;
        if (vipAccountResultCallback != null) {
            VIPAccount vipAccount = new VIPAccount();
            vipAccount.isLogin = false;
            if (accountEntity != null && (!TextUtils.isEmpty(accountEntity.accountName) || !TextUtils.isEmpty(accountEntity.ssoid))) {
                sp_key = "key_sp_vip_account_info" + (TextUtils.isEmpty(accountEntity.ssoid) ? accountEntity.accountName : accountEntity.ssoid);
                content = AccountPrefUtils.getString(context, sp_key);
                VIPInfo vipInfo = null;
                if (!TextUtils.isEmpty(content)) {
                    char[] chars = content.toCharArray();
                    for (int index = 0; index < chars.length; index++) {
                        chars[index] -= 8;
                    }
                    String content1 = new String(chars);
                    vipInfo = VIPInfo.fromJson(content1);
                }
                // An empty cache entry leaves vipInfo null, and a parse that returns null does the
                // same; both take the 2001 branch.
                if (vipInfo != null) {
                    vipAccount.isLogin = true;
                    vipAccount.resultCode = "2000";
                    vipAccount.resultMsg = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
                    vipAccount.vipInfo = vipInfo;
                    vipAccount.token = accountEntity.authToken;
                    vipAccount.deviceId = accountEntity.deviceId;
                    vipAccount.jsonString = vipInfo.toJson();
                    // As in handleVipInfoResponse, only non-empty cached URLs overwrite the
                    // PayHelper values.
                    if (!TextUtils.isEmpty(vipInfo.portalUrl)) {
                        PayHelper.cachedToken = vipInfo.portalUrl;
                    }
                    if (!TextUtils.isEmpty(vipInfo.payUrl)) {
                        PayHelper.cachedSign = vipInfo.payUrl;
                    }
                    vipAccountResultCallback.onVipAccountResult(vipAccount);
                } else {
                    // Without cached VIP data, the account still counts as logged in when an
                    // AccountResult is given and accountName is non-empty, using its old user name
                    // and avatar. Otherwise it stays logged out. Either way the code is 2001.
                    if (result != null && !TextUtils.isEmpty(accountEntity.accountName)) {
                        vipAccount.isLogin = true;
                        vipAccount.vipInfo = new VIPInfo();
                        vipAccount.vipInfo.userName = result.getOldUserName();
                        vipAccount.vipInfo.avatar = result.getAvatar();
                        vipAccount.token = accountEntity.authToken;
                        vipAccount.deviceId = accountEntity.deviceId;
                        vipAccount.jsonString = vipAccount.vipInfo.toJson();
                    }
                    vipAccount.resultCode = "2001";
                    vipAccount.resultMsg = StatusCodeUtil.matchResultMsg(vipAccount.resultCode);
                    vipAccountResultCallback.onVipAccountResult(vipAccount);
                }
            }
        }
        // Card data comes from one key shared by all accounts. It is reported with code 2000 when
        // the stored value is non-empty and 2001 when it is empty.
        if (reqCardInfo && vipAccountResultCallback != null) {
            VIPCardOperationResult cardOperationResult = new VIPCardOperationResult();
            content = AccountPrefUtils.getString(context, "key_sp_vip_card_operation_info");
            if (!TextUtils.isEmpty(content)) {
                cardOperationResult.isSuccess = true;
                // The stored text is parsed as it is, without the char shift used for account
                // info.
                cardOperationResult.info = VIPCardOperationResult.OperationInfo.fromJson(content);
                cardOperationResult.jsonString = content;
                cardOperationResult.code = "2000";
                cardOperationResult.msg = StatusCodeUtil.matchResultMsg(cardOperationResult.code);
                vipAccountResultCallback.onVipOperationResult(cardOperationResult);
            } else {
                cardOperationResult.isSuccess = false;
                cardOperationResult.code = "2001";
                cardOperationResult.msg = StatusCodeUtil.matchResultMsg(cardOperationResult.code);
                vipAccountResultCallback.onVipOperationResult(cardOperationResult);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void requestVipCardOperation(final Context context, String operationType, final VipAccountResultCallback vipAccountResultCallback) {
        OperationCardCallback operationCardCallback = new OperationCardCallback(this, vipAccountResultCallback, context);
        VIPCardOperationProtocol.VIPCardOperationParam cardOperationParam = new VIPCardOperationProtocol.VIPCardOperationParam(operationType);
        OperationInfoCallback operationInfoCallback = new OperationInfoCallback(operationCardCallback);
        PayHelper.postRequest(cardOperationParam.getUrl(), cardOperationParam.getRequestBody(), operationInfoCallback);
    }

    /**
     * Keeps only the application context, so a running task does not hold the caller's Activity.
     */
    public static class AccountLoadTask extends AsyncTask<String, Void, AccountEntity> {

        @SuppressLint("StaticFieldLeak")
        public final Context appContext;

        public AccountLoadTask(Context context) {
            this.appContext = context.getApplicationContext();
        }

        /**
         * When AccountAgent.isVersionUpV320 is true, the entity comes from AccountHelper.
         * Otherwise it is built from the token and user name fetched with the given key. An empty
         * token gives null, and a null user name becomes an empty accountName. ssoid is not set on
         * that path, so restoreVipState skips an entity whose name is empty.
         */
        public AccountEntity loadAccountEntity(String publicKey) {
            AccountEntity accountEntity = null;
            String authToken;
            if (AccountAgent.isVersionUpV320(appContext)) {
                accountEntity = AccountHelper.getAccountEntity(appContext);
            } else {
                authToken = AccountAgent.getToken(appContext, publicKey);
                String userName = AccountAgent.getUserName(appContext, publicKey);
                if (!TextUtils.isEmpty(authToken)) {
                    accountEntity = new AccountEntity();
                    accountEntity.authToken = authToken;
                    accountEntity.accountName = userName == null ? "" : userName;
                }
            }
            return accountEntity;
        }

        @Override
        public AccountEntity doInBackground(String... publicKeys) {
            // Only the first key is read; an empty argument array throws
            // ArrayIndexOutOfBoundsException.
            return loadAccountEntity(publicKeys[0]);
        }
    }
}
