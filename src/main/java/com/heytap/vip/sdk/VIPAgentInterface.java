/*
 * Contract the static facade delegates to: registration, account lookup and sign-in, business URL
 * lookup, page launches and purchase. Setters install instant, image-loading, oaps and statistics
 * dispatchers, and each returns the interface so calls can be chained.
 */
package com.heytap.vip.sdk;

import android.content.Context;
import android.net.Uri;

import com.heytap.usercenter.accountsdk.UCIInstantDispatcher;
import com.heytap.usercenter.accountsdk.UCIOapsDispatcher;
import com.heytap.usercenter.accountsdk.UCIStatisticsDispatcher;
import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.usercenter.accountsdk.imageload.IImageLoad;
import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.http.RequestCallback;

public interface VIPAgentInterface {
    /**
     * Returns an implementation, so registration can be chained with the dispatcher setters.
     */
    VIPAgentInterface regist(Context context, String appKey);

    void startLinkActivity(final Context context, Uri orginalUri);

    void getVipAccount(Context context, boolean doEncrypt, VipAccountResultCallback vipAccountResultCallback);

    void reqSignInVipAccount(Context context, boolean doEncrypt, VipAccountResultCallback vipAccountResultCallback);

    /**
     * The result is a common response carrying a string, delivered through the callback.
     */
    void getVipBusinessUrl(final Context context, String pageType, final RequestCallback<UCCommonResponse<String>> callback);

    VIPAgentInterface setInstantDispatcher(UCIInstantDispatcher dispatcher);

    VIPAgentInterface setImageLoadDispatcher(IImageLoad imageLoadDispatcher);


    void startVipMainPage(Context context);

    VIPAgentInterface setOapsDispatcher(UCIOapsDispatcher dispatcher);

    VIPAgentInterface setStatisticsDispatcher(UCIStatisticsDispatcher dispatcher);

    void openBuyVipPage(Context context, PayTaskCallback callback);
}
