/*
 * Logs an exposure statistic for the banner entry shown by a PlateBottomView whenever its layout
 * changes. It also starts the view's animation while mIsAninationSet is false. Exposures are
 * throttled by mLastStatTime, which is shared with the view. The time stamp is updated only when a
 * statistic is actually sent.
 */
package com.synerel;

import android.view.View;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.widget.bottomview.PlateBottomView;

import java.util.HashMap;

public class PlateLayoutChangeListener implements View.OnLayoutChangeListener {

    public final PlateBottomView view;

    public PlateLayoutChangeListener(PlateBottomView view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Read before the throttle check so that the bounds test and the lookup below use the same
        // index.
        final int cur = view.scrollingView.getDisplayedChild();
        // 统计曝光
        if (view.mData != null && view.mData.size() > 1 && System.currentTimeMillis() - view.mLastStatTime > 500) {
            if (cur < view.mData.size()) {
                VIPCardOperationResult.OperationInfo.VipEntrance item = (VIPCardOperationResult.OperationInfo.VipEntrance) view.mData.get(cur);
                // 广告id
                int id = item.id;
                // start stat
                HashMap<String, String> params = new HashMap<>();
                params.put("log_tag", "sdk_page");
                params.put("type", "view");
                params.put("ad_id", id + "");
                params.put("login_status", view.mIsLogin + "");
                params.put("reqpkg", view.getContext().getPackageName());
                UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "ad_lower", params);
                // stat end
                view.mLastStatTime = System.currentTimeMillis();
            }
        }
        // Runs on every layout change, so setAnimation is called again each time until the flag
        // reads true.
        if (!view.mIsAninationSet) {
            view.setAnimation();
        }
    }
}
