// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the agent interface an account provider implements (OpAccountAgent).
package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Handler;

import com.heytap.service.accountsdk.AccountSdkConfig;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.common.config.InitOptions;

public interface AccountAgentInterface {
    void getSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback<SignInAccount> callback);

    String getToken(Context context, String appCode);

    void reqSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback<SignInAccount> callback);

    void init(Context context, AccountSdkConfig config, InitOptions options);

    boolean isLogin(Context context, String appCode);

    void startAccountSettingActivity(Context context, String appCode);

    void reqToken(Context context, Handler handler, String appCode);

    void reqReSignin(Context context, Handler handler, String appCode);

    void reqLogout(Context context, String appCode);

    boolean hasUserCenterApp(Context context);

    AccountResult getAccountResult(Context context, String appCode);

    String getUserName(Context context, String appCode);

    String getAccountName(Context context, String appCode);

    boolean isVersionUpV320(Context context);

    void sendSingleReqMessage(UserEntity entity);
}
