/*
 * Relays VIP results for the login entrance to the name plate's refresh callback, if one is set.
 * The account UI is refreshed only for a logged-in result. Card operation results are relayed
 * without touching the view.
 */
package com.synerel;

import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.BaseVIPNamePlateView;
import com.heytap.vip.sdk.VipAccountResultCallback;
import com.platform.usercenter.common.lib.log.LogUtil;

public class LoginEntranceCallback implements VipAccountResultCallback {
    public final BaseVIPNamePlateView view;

    public LoginEntranceCallback(BaseVIPNamePlateView baseVIPNamePlateView) {
        this.view = baseVIPNamePlateView;
    }

    @Override // com.heytap.vip.sdk.VipAccountResultCallback
    public void onVipAccountResult(VIPAccount vIPAccount) {
        // A null account is logged as-is and treated as a logged-out result.
        LogUtil.log("mysdk reqVipAccountTask 登录入口，回调：" + vIPAccount);
        if (this.view.mRefreshResultCallback != null) {
            this.view.mRefreshResultCallback.onVipAccountResultCallback(vIPAccount);
        }
        // A logged-out result leaves the current UI as it was; only the external callback hears
        // about it.
        if (vIPAccount != null && vIPAccount.isLogin) {
            this.view.refreshVipAccountUI(vIPAccount);
        }
    }

    @Override // com.heytap.vip.sdk.VipAccountResultCallback
    public void onVipOperationResult(VIPCardOperationResult vIPCardOperationResult) {
        if (this.view.mRefreshResultCallback != null) {
            this.view.mRefreshResultCallback.onVIPCardOperationResultCallback(vIPCardOperationResult);
        }
    }
}
