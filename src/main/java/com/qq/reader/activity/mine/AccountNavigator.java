/*
 * Static helpers that open account pages and payment flows from an activity, mostly by handing a
 * ReaderBaseActivity to JSPay, JumpHelper or QurlJumper. One more clears the app-update red dots
 * and stops the upgrade check. No state is kept between calls.
 */
package com.qq.reader.activity.mine;

import android.app.Activity;
import android.content.Context;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.reddot.manager.MessageRedDotManager;
import com.qq.reader.common.reddot.manager.TabRedDotHelper;
import com.qq.reader.common.upgrade.UpgradeHelper;
import com.qq.reader.common.utils.JumpHelper;
import com.qq.reader.common.web.js.v1.JSPay;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.qurl.QurlJumper;

/**
 * 用户中心，账户中心 导航跳转统一类
 */
public class AccountNavigator {

    public static void openVip2(Activity activity) {
        // A null activity passes the cast and is skipped by the check; a non-null one must be a
        // ReaderBaseActivity or the cast throws ClassCastException. The other navigation methods
        // repeat this pattern.
        ReaderBaseActivity readerActivity = (ReaderBaseActivity) activity;
        if (readerActivity != null) {
            new JSPay(readerActivity).openVip();
        }
    }

    public static void openCharge(Activity activity) {
        ReaderBaseActivity readerActivity = (ReaderBaseActivity) activity;
        if (readerActivity != null) {
            // One JSPay instance is used for both calls: charge gets an empty argument, and the
            // coin charge source is set on the same object.
            JSPay jsPay = new JSPay(readerActivity);
            jsPay.charge("");
            jsPay.setCoinChargeSource(10);
        }
    }

    /**
     * The monthly VIP page; target is the source it is opened from ("2" the profile's VIP row, "6"
     * the partner VIP rights), as the page's "from" extra.
     */
    public static void openUrlPage(Activity activity, String target) {
        ReaderBaseActivity readerActivity = (ReaderBaseActivity) activity;
        if (readerActivity != null) {
            JumpHelper.getInstance().openMonthlyVipFrom(readerActivity, null, target);
        }
    }

    public static void openUserPage(Activity activity) {
        ReaderBaseActivity readerActivity = (ReaderBaseActivity) activity;
        if (readerActivity != null) {
            // Opens the user center for the current login user's id; the three remaining arguments
            // are null.
            QurlJumper.openUserCenter(readerActivity, LoginManager.Companion.getLoginUser().getUserId(), null, null, null);
        }
    }

    public static void openRechargePage(Activity activity) {
        ReaderBaseActivity readerActivity = (ReaderBaseActivity) activity;
        if (readerActivity != null) {

            // Passes the channel id and the login user's key and type to the recharge page.
            QurlJumper.openRecharge(readerActivity,
                    ChannelConfig.AppSettings.getChannelId(readerActivity),
                    LoginManager.Companion.getLoginUser().getLoginKey(),
                    LoginManager.Companion.getLoginUser().getLoginType(), null);
        }
    }

    public static void checkUpdate(Activity activity) {
        // Clears the update badge in three places in order: the stored app-update red dot, the
        // notification keyed by the localized check-update label, and tab index 4. Only then is
        // the upgrade check stopped.
        MessageRedDotManager.getInstance().clearAppUpdateRedDot();
        Context qrApplicationContext = ReaderApplication.getReaderApplication();
        String APP_UPDATE = qrApplicationContext.getResources().getString(R.string.profile_check_update);
        MessageRedDotManager.getInstance().notifyNotificationChanged(APP_UPDATE, false);
        TabRedDotHelper.notifyTab(4, false);

        UpgradeHelper.getInstance().stopUpgradeCheck(activity);
    }
}
