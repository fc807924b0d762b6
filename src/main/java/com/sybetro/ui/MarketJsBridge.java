/*
 * Handlers for actions raised by the credits market web page, each routed to the market activity:
 * login, copying text, and reporting a new credit balance.
 */
package com.sybetro.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.data.CreditApi;
import com.heytap.uccreditlib.data.CreditConfig;
import com.heytap.uccreditlib.internal.CreditActivity;
import com.heytap.uccreditlib.internal.UserCreditsMarketActivity;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.platform.usercenter.common.lib.util.Logger2;

public class MarketJsBridge implements CreditActivity.WebActionListener {

    public final UserCreditsMarketActivity activity;

    public MarketJsBridge(UserCreditsMarketActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets skipNextResume and stores the market URL. It then requests a token if none is cached
     * for the app code, or a re-sign-in if one is. Both answers go to the activity's login
     * handler.
     */
    public void onLoginClick2(WebView webView, String marketUrl) {
        Logger2.d("JS onLoginClick()");
        activity.skipNextResume = true;
        activity.marketUrl = marketUrl;
        String token = CreditApi.getToken(activity.getActivity(), CreditConfig.appCode);
        if (TextUtils.isEmpty(token)) {
            AccountAgent.reqToken(activity.getActivity(), activity.loginHandler, CreditConfig.appCode);
        } else {
            AccountAgent.reqReSignin(activity.getActivity(), activity.loginHandler, CreditConfig.appCode);
        }

    }

    public void onCopyClick(WebView webView, String msg) {
        // Null or empty text is neither copied nor confirmed with a toast.
        if (!TextUtils.isEmpty(msg)) {
            activity.copyToClipboard(msg);
            Toast.makeText(activity.getApplicationContext(), activity.getResources().
                    getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        }
    }

    public void onCreditsUpdate(WebView webView, String credits) {
        // Text that does not parse as an integer, including null, is ignored and leaves
        // latestCredits unchanged.
        try {
            CreditActivity.latestCredits = Integer.valueOf(credits);
        } catch (Exception e) {

        }
    }

}
