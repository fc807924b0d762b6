package com.qq.reader.module.discovery;

import android.content.Context;
import android.os.Handler;

import com.heytap.service.accountsdk.AccountSdkConfig;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.common.config.InitOptions;
import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.utils.CommonConfig;

/**
 * A user signed in on the device's account app (the account SDK stand-in with an account in it),
 * as the cloud shelf and the profile's account and message screens need one.
 */
public final class SignedIn implements AccountAgentInterface {

    public static void signIn(Context context) {
        OtherLoginHelper helper = OtherLoginHelper.getInstance(context);
        AccountAgent.register(context, new SignedIn());
        // what the app's login stored (LoginProvider: an account-SDK login and its user id), on a run of
        // this version (which the app recorded)
        LoginAccount.setLoginType(10);
        LoginAccount.setUserId("20001");
        CommonConfig.setVersionCode();
        helper.getUserInfo();
    }

    public static void signOut(Context context) {
        AccountAgent.register(context, null);
        LoginAccount.setLoginType(-1);
        LoginAccount.setUserId("");
    }

    @Override
    public boolean isLogin(Context context, String appCode) {
        return true;
    }

    @Override
    public String getToken(Context context, String appCode) {
        return "token-20001";
    }

    @Override
    public String getUserName(Context context, String appCode) {
        return "reader20001";
    }

    @Override
    public String getAccountName(Context context, String appCode) {
        return "reader20001";
    }

    @Override
    public boolean hasUserCenterApp(Context context) {
        return true;
    }

    @Override
    public boolean isVersionUpV320(Context context) {
        return true;
    }

    @Override
    public AccountResult getAccountResult(Context context, String appCode) {
        return null;
    }

    @Override
    public void getSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
    }

    @Override
    public void reqSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
    }

    @Override
    public void init(Context context, AccountSdkConfig config, InitOptions options) {
    }

    @Override
    public void startAccountSettingActivity(Context context, String appCode) {
    }

    @Override
    public void reqToken(Context context, Handler handler, String appCode) {
    }

    @Override
    public void reqReSignin(Context context, Handler handler, String appCode) {
    }

    @Override
    public void reqLogout(Context context, String appCode) {
    }

    @Override
    public void sendSingleReqMessage(UserEntity entity) {
    }
}
