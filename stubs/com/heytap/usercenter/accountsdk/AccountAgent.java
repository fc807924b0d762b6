// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: it asks the account agent the app registers (OpAccountAgent, when the phone has the account app); with none, nobody is signed in and sign-in requests answer cancelled.
package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nearme.aidl.UserEntity;

public class AccountAgent {
    /** Result code the account app sends when the user backs out of sign-in. */
    public static final int RESULT_CANCELED = 30001004;

    private static AccountAgentInterface agent;

    public static void register(Context context, AccountAgentInterface accountAgent) {
        agent = accountAgent;
    }

    public static boolean isLogin(Context context, String appCode) {
        return agent != null && agent.isLogin(context, appCode);
    }

    public static String getToken(Context context, String appCode) {
        return agent == null ? null : agent.getToken(context, appCode);
    }

    public static String getUserName(Context context, String appCode) {
        return agent == null ? null : agent.getUserName(context, appCode);
    }

    public static boolean isVersionUpV320(Context context) {
        return agent != null && agent.isVersionUpV320(context);
    }

    public static AccountResult getAccountResult(Context context, String appCode) {
        if (agent != null) {
            return agent.getAccountResult(context, appCode);
        }
        AccountResult result = new AccountResult();
        result.setCanJump2Bind(false);
        result.setOldUserName(null);
        result.setResultCode(30003042);
        result.setResultMsg("usercenter has none account");
        return result;
    }

    public static void reqToken(Context context, Handler handler, String appCode) {
        if (agent != null) {
            agent.reqToken(context, handler, appCode);
        } else {
            replyCanceled(handler);
        }
    }

    public static void reqReSignin(Context context, Handler handler, String appCode) {
        if (agent != null) {
            agent.reqReSignin(context, handler, appCode);
        } else {
            replyCanceled(handler);
        }
    }

    public static void startAccountSettingActivity(Context context, String appCode) {
        if (agent != null) {
            agent.startAccountSettingActivity(context, appCode);
        }
    }

    public static void sendSingleReqMessage(UserEntity entity) {
        if (agent != null) {
            agent.sendSingleReqMessage(entity);
        }
    }

    private static void replyCanceled(Handler handler) {
        if (handler != null) {
            Message msg = Message.obtain(handler);
            msg.obj = new UserEntity(RESULT_CANCELED, "Already canceled!", "", "");
            handler.sendMessage(msg);
        }
    }
}
