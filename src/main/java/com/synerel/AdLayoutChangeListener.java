/*
 * On each layout change, records a view statistic for the login reminder item currently shown in
 * the name plate's flipper. It also makes sure the name plate's animation gets added.
 */
package com.synerel;

import android.view.View;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.BaseVIPNamePlateView;

import java.util.HashMap;

public class AdLayoutChangeListener implements View.OnLayoutChangeListener {
    public final BaseVIPNamePlateView view;

    public AdLayoutChangeListener(BaseVIPNamePlateView baseVIPNamePlateView) {
        this.view = baseVIPNamePlateView;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int displayedChild = this.view.mVfUmloginRemind.getDisplayedChild();
        // A statistic is sent only when there is more than one reminder item, at least 500 ms have
        // passed since the last one, and the displayed child index lies within mData. Example:
        // with the last statistic at 10,000 ms, a change at 10,300 is skipped, while one at 10,600
        // is logged and resets the timer.
        if (this.view.mData != null && this.view.mData.size() > 1 && System.currentTimeMillis() - this.view.mLastStatTime > 500 && displayedChild < this.view.mData.size()) {
            HashMap hashMap = new HashMap();
            hashMap.put("log_tag", "sdk_page");
            hashMap.put("type", "view");
            // The cast requires mData items to be LoginRemind; the id becomes a string by
            // concatenation with "".
            hashMap.put("ad_id", ((VIPCardOperationResult.OperationInfo.LoginRemind) this.view.mData.get(displayedChild)).id + "");
            hashMap.put("reqpkg", this.view.getContext().getPackageName());
            UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "ad_upper", hashMap);
            this.view.mLastStatTime = System.currentTimeMillis();
        }
        // addAnimation is called on every layout change for as long as mIsAnimationAdd stays
        // false.
        if (!this.view.mIsAnimationAdd) {
            this.view.addAnimation();
        }
    }
}
