/*
 * Static facade for membership operations: a class-load initializer creates one VipAgent, and
 * every static method forwards its arguments unchanged to it. The delegate field is public and
 * non-final, so each call goes to whatever implementation it holds at call time.
 */
package com.heytap.vip.sdk;

import android.content.Context;
import android.net.Uri;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.http.RequestCallback;
import com.synerel.VipAgent;

/**
 * 代理VIP操作类，该类为静态类
 */
public class VIPAgent {
    public static VIPAgentInterface mAgentDelegate;

    static {
        mAgentDelegate = new VipAgent();
    }

    /**
     * Returns the delegate's own result, which lets callers chain the dispatcher setters of
     * VIPAgentInterface.
     */
    public static VIPAgentInterface regist(Context context, String appKey) {
        return mAgentDelegate.regist(context, appKey);
    }

    public static void startLinkActivity(final Context context, Uri orginalUri) {
        mAgentDelegate.startLinkActivity(context, orginalUri);

    }

    /**
     * doEncrypt is passed through unchanged; the result arrives through the callback rather than
     * as a return value.
     */
    public static void getVipAccount(Context context, boolean doEncrypt, VipAccountResultCallback vipAccountResultCallback) {
        mAgentDelegate.getVipAccount(context, doEncrypt, vipAccountResultCallback);
    }


    public static void reqSignInVipAccount(Context context, boolean doEncrypt, VipAccountResultCallback vipAccountResultCallback) {
        mAgentDelegate.reqSignInVipAccount(context, doEncrypt, vipAccountResultCallback);
    }

    public static void getVipBusinessUrl(final Context context, String pageType, final RequestCallback<UCCommonResponse<String>> callback) {
        mAgentDelegate.getVipBusinessUrl(context, pageType, callback);
    }

    public static void startVipMainPage(Context context) {
        mAgentDelegate.startVipMainPage(context);
    }

    public static void openBuyVipPage(final Context context, PayTaskCallback payCallback) {
        mAgentDelegate.openBuyVipPage(context, payCallback);
    }

}
