/*
 * Click handler for the web page's error view. With a network available, it shows the loading
 * state and posts to the activity's URL with an empty body through the dispatcher, reporting to
 * the activity's request callback. Without a network it shows the error state.
 */
package com.sybetro.ui;

import android.view.View;

import com.heytap.uccreditlib.internal.BaseWebActivity;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.platform.usercenter.common.helper.NetworkUtils;

public class WebActionClickListener implements View.OnClickListener {
    public final BaseWebActivity activity;

    public WebActionClickListener(BaseWebActivity me) {
        this.activity = me;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getActivity())) {
            activity.errorView.showLoading();
            UCDispatcherManager.getInstance().post(activity.getActivity(), activity.url, "", activity.reqCallback);
        } else {
            activity.errorView.showError(false);
        }
    }
}
