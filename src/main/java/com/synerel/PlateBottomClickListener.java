/*
 * Handles a tap on the bottom banner of a PlateBottomView. It finds the entry currently shown by
 * scrollingView, sends a click statistic with that entry's id and the login status, and then opens
 * the entry's link if one can be resolved. Nothing happens when the data list is empty or the
 * shown index is beyond it.
 */
package com.synerel;

import android.view.View;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.router.LinkInfo;
import com.heytap.vip.router.LinkInfoHelp;
import com.heytap.vip.widget.bottomview.PlateBottomView;

import java.util.HashMap;

public class PlateBottomClickListener implements View.OnClickListener {

    public final PlateBottomView view;

    public PlateBottomClickListener(PlateBottomView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.mData != null && view.mData.size() > 0) {
            // The child index of the scrolling view is used as the index into mData, so the two
            // must stay in the same order.
            final int currentPage = view.scrollingView.getDisplayedChild();
            // Keeps a displayed index that has no matching data entry from reaching get().
            if (currentPage < view.mData.size()) {
                VIPCardOperationResult.OperationInfo.VipEntrance item = (VIPCardOperationResult.OperationInfo.VipEntrance) view.mData.get(currentPage);
                // 广告id
                int id = item.id;
                // start stat
                HashMap<String, String> params = new HashMap<>();
                params.put("log_tag", "sdk_page");
                params.put("type", "click");
                params.put("ad_id", id + "");
                params.put("login_status", view.mIsLogin + "");
                params.put("reqpkg", view.getContext().getPackageName());
                // The statistic is sent before the link is resolved, so a tap is counted even when
                // linkInfo turns out to be null.
                UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "ad_lower", params);
                // stat end
                final LinkInfo linkInfo = LinkInfoHelp.getLinkInfoFromAccount(view.getContext(), item.linkInfo);
                if (linkInfo != null) {
                    linkInfo.open(view.getContext());
                }
            }
        }
    }
}
