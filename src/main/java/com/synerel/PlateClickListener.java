/*
 * Handles a tap on the nameplate without sending any statistic. When the view's mIsLogin is set,
 * the tap goes to the wrapped listener if there is one. Otherwise the view starts its VIP account
 * request instead.
 */
package com.synerel;

import android.view.View;

import com.heytap.vip.sdk.VIPNamePlateView2;

public class PlateClickListener implements View.OnClickListener {

    public final VIPNamePlateView2 view;
    public final View.OnClickListener listener;

    public PlateClickListener(VIPNamePlateView2 view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // 1. 判断是否已登录
        if (view.mIsLogin) {
            // 2. 调用 点击事件；
            if (null != listener) {
                listener.onClick(v);
            }
        } else {
            // 3. 触发拉取Vip用户信息
            view.reqVipAccountTask();
        }
    }
}
