/*
 * Wraps the sign button's click handler so that each click first reports a click statistic, tagged
 * with the host app's package name, and only then runs the wrapped listener. The statistic is
 * recorded even when the wrapped listener is null.
 */
package com.synerel;

import android.view.View;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.sdk.BaseVIPNamePlateView;

import java.util.HashMap;

public class SignButtonClickListener implements View.OnClickListener {
    public final View.OnClickListener clickListener;
    public final BaseVIPNamePlateView view;

    public SignButtonClickListener(BaseVIPNamePlateView baseVIPNamePlateView, View.OnClickListener onClickListener) {
        this.view = baseVIPNamePlateView;
        this.clickListener = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        HashMap hashMap = new HashMap();
        hashMap.put("log_tag", "sdk_page");
        hashMap.put("type", "click");
        hashMap.put("reqpkg", this.view.getContext().getPackageName());
        UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "sign_btn", hashMap);
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }
}
