/*
 * Handles taps on login-reminder rows. It reads the row position stored by UnloginRemindAdapter,
 * sends a click statistic for that item's id, and opens the item's link if one can be resolved. No
 * login status is sent here, unlike the bottom-banner listener.
 */
package com.synerel;

import android.view.View;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.router.LinkInfo;
import com.heytap.vip.router.LinkInfoHelp;

import java.util.HashMap;

public class UnloginRemindClickListener implements View.OnClickListener {
    public final UnloginRemindAdapter adapter;

    public UnloginRemindClickListener(UnloginRemindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Expects the Integer tag set in UnloginRemindAdapter.getView. A view without that tag
        // fails when it is unboxed.
        final int position = (Integer) v.getTag();
        final VIPCardOperationResult.OperationInfo.LoginRemind item = adapter.getItem(position);
        if (item != null) {
            // The link is resolved before the statistic is sent, but it is opened only afterwards,
            // so the tap is logged even when linkInfo is null.
            final LinkInfo linkInfo = LinkInfoHelp.getLinkInfoFromAccount(UnloginRemindAdapter.getContext(adapter), item.linkInfo);
            int id = item.id;
            HashMap<String, String> params = new HashMap<>();
            params.put("log_tag", "sdk_page");
            params.put("type", "click");
            params.put("ad_id", id + "");
            params.put("reqpkg", UnloginRemindAdapter.getContext(adapter).getPackageName());
            UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "ad_upper", params);
            // 埋点 end
            if (linkInfo != null) {
                linkInfo.open(UnloginRemindAdapter.getContext(adapter));
            }
        }
    }
}
