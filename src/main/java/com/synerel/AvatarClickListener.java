/*
 * Routes a tap on the nameplate avatar. Every tap first sends an avatar click statistic tagged
 * with the host package name. The tap then goes to the wrapped listener when the view's mIsLogin
 * is set, or starts the view's VIP account request when it is not.
 */
package com.synerel;

import android.view.View;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.sdk.VIPNamePlateView2;

import java.util.HashMap;

public class AvatarClickListener implements View.OnClickListener {

    public final VIPNamePlateView2 view;
    public final View.OnClickListener listener;

    public AvatarClickListener(VIPNamePlateView2 view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "click");
        map.put("log_tag", "sdk_page");
        map.put("reqpkg", view.getContext().getPackageName());
        // The statistic is sent before the login check, so taps made while logged out are counted
        // too.
        UCDispatcherManager.getInstance().onStatistics("3012", "sdk_page", "avatar", map);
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
