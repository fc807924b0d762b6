/*
 * Applies VIP account and card operation results to a name plate view, first relaying each result
 * to the view's refresh callback when one is set. The account result sets mIsLogin. The card
 * operation handler reads that flag to choose between hiding the login reminders and showing
 * either the reminders or a default text, so the account result must arrive first for the two to
 * agree. The entrance list alone decides whether the bottom view and its divider line are shown.
 */
package com.synerel;

import android.view.View;

import com.heytap.vip.model.VIPAccount;
import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.BaseVIPNamePlateView;
import com.heytap.vip.sdk.VipAccountResultCallback;
import com.platform.usercenter.common.lib.log.LogUtil;

public class NamePlateAccountCallback implements VipAccountResultCallback {
    public final BaseVIPNamePlateView view;

    public NamePlateAccountCallback(BaseVIPNamePlateView baseVIPNamePlateView) {
        this.view = baseVIPNamePlateView;
    }

    @Override // com.heytap.vip.sdk.VipAccountResultCallback
    public void onVipAccountResult(VIPAccount vIPAccount) {
        if (this.view.mRefreshResultCallback != null) {
            this.view.mRefreshResultCallback.onVipAccountResultCallback(vIPAccount);
        }
        // A null account counts as logged out, but refreshVipAccountUI still receives null.
        if (vIPAccount == null) {
            this.view.mIsLogin = false;
        } else {
            this.view.mIsLogin = vIPAccount.isLogin;
        }
        this.view.mBottomView.setIsLogin(this.view.mIsLogin);
        this.view.refreshVipAccountUI(vIPAccount);
    }

    @Override // com.heytap.vip.sdk.VipAccountResultCallback
    public void onVipOperationResult(VIPCardOperationResult vIPCardOperationResult) {
        if (this.view.mRefreshResultCallback != null) {
            this.view.mRefreshResultCallback.onVIPCardOperationResultCallback(vIPCardOperationResult);
        }
        if (vIPCardOperationResult != null) {
            // A logged-in user sees neither the reminder flipper nor the default text.
            if (this.view.mIsLogin) {
                this.view.mVfUmloginRemind.setVisibility(View.GONE);
                this.view.mUnLoginDefaultText.setVisibility(View.GONE);
            } else {
                VIPCardOperationResult.OperationInfo operationInfo = vIPCardOperationResult.info;
                // With no reminders to show, the plain default text takes the flipper's place.
                if (operationInfo == null || operationInfo.loginRemindList == null || operationInfo.loginRemindList.size() == 0) {
                    this.view.mUnLoginDefaultText.setVisibility(View.VISIBLE);
                    this.view.mVfUmloginRemind.setVisibility(View.GONE);
                } else {
                    this.view.mHasUnLoginRemindData = true;
                    this.view.mUnLoginDefaultText.setVisibility(View.GONE);
                    this.view.mVfUmloginRemind.setVisibility(View.VISIBLE);
                    this.view.setUnLoginRemindContent(vIPCardOperationResult.info.loginRemindList);
                }
            }
            VIPCardOperationResult.OperationInfo operationInfo = vIPCardOperationResult.info;
            // Example: info with an empty vipEntranceList hides the bottom view and line. A
            // non-empty list shows both and passes the current login state along.
            if (operationInfo == null || operationInfo.vipEntranceList == null || vIPCardOperationResult.info.vipEntranceList.size() == 0) {
                this.view.mBottomView.setVisibility(View.GONE);
                this.view.mLine.setVisibility(View.GONE);
            } else {
                this.view.mBottomView.setVisibility(View.VISIBLE);
                this.view.mLine.setVisibility(View.VISIBLE);
                this.view.mBottomView.setData(vIPCardOperationResult.info.vipEntranceList, this.view.mIsLogin);
            }
            // A failure code is only logged; the view has already been updated from whatever info
            // came with it.
            if (!vIPCardOperationResult.isSuccess) {
                LogUtil.log("mysdk 获取卡片信息后台返回错误码:" + vIPCardOperationResult.code + ",result.msg:" + vIPCardOperationResult.msg);
                return;
            }
            return;
        }
        // A null result clears the reminder data and hides everything. The default text reappears
        // only for a logged-out user.
        this.view.mHasUnLoginRemindData = false;
        this.view.mBottomView.setVisibility(View.GONE);
        this.view.mLine.setVisibility(View.GONE);
        this.view.mVfUmloginRemind.setVisibility(View.GONE);
        if (!this.view.mIsLogin) {
            this.view.mUnLoginDefaultText.setVisibility(View.VISIBLE);
        }
    }
}
