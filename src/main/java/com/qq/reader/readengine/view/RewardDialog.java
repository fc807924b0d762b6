/*
 * Shows a new-user reward dialog built from Bundle values, reveals it in stages and claims the
 * reward over the network. The constructor reads the bill amount, author name and avatar, days,
 * cid and book id, fills the texts, loads the avatar into three image views and schedules handler
 * messages that show part one after 350 ms and part two plus the close button after 1000 ms.
 * Tapping receive disables the button and queues an ObtainNewUserBenefitTask. Its callbacks touch
 * no views; they post messages to RewardHandler, which on success marks the button obtained and
 * shows part three, and on failure re-enables the button and toasts. show, dismiss and cancel
 * check that the activity is not finishing before touching the window.
 */
package com.qq.reader.readengine.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.common.readertask.protocol.ObtainNewUserBenefitTask;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.GlideOptions;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.readengine.R;
import com.qq.reader.view.BaseDialog;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.common.login.LoginManager;

/**
 * 页面领取弹窗
 *
 * 领取补贴 Dialog
 */
public class RewardDialog extends BaseDialog {

    /**
     * Used for the finishing checks, string lookups and toasts; avatar loading and the login check
     * go through the base class's mActivity instead.
     */
    private Activity activity;

    // 打赏币
    private int rewardBills;

    // 作者名称
    private String authorName;

    // 作者头像
    private String authorAvatar;

    // 赠送天数
    private int billsDays;

    // 赠送的书籍Cid
    private int billsCid;

    // 赠送的书籍bid
    private String bookId;

    private LinearLayout partOneLayout;
    private LinearLayout partTwoLayout;
    private LinearLayout partThreeLayout;

    // 作者头像
    private ImageView authorAvatarView1;
    private ImageView authorAvatarView2;
    private ImageView authorAvatarView3;

    // 说明文案
    private TextView introView;
    // 数量
    private TextView couponsView;
    // 召唤书券的说明文案
    private TextView couponsIntroView;
    // 结果文案
    private TextView resultView;

    // 领取按钮
    private TextView receiveButton;

    private ImageView closeButton;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so every
     * message, including those posted from task callbacks, is handled on that thread.
     */
    private final RewardHandler handler = new RewardHandler();

    /**
     * Taken at construction, not at show, and sent as the starttime extra of the shown event.
     */
    private long startTime;


    public RewardDialog(Activity activity, Bundle bundle) {
        this.activity = activity;
        // Bundle.getInt gives 0 for a missing key and getString gives null, so absent values
        // become 0 or null rather than failing.
        this.rewardBills = bundle.getInt("NEW_USER_REWARD_BILLS");
        this.authorName = bundle.getString("NEW_USER_REWARD_AUTHOR_NAME");
        this.authorAvatar = bundle.getString("NEW_USER_REWARD_AUTHOR_AVATOR");
        this.billsDays = bundle.getInt("NEW_USER_REWARD_BILLS_DAYS");
        this.billsCid = bundle.getInt("NEW_USER_REWARD_BILLS_CID");
        this.bookId = bundle.getString("NEW_USER_REWARD_BID");
        this.startTime = System.currentTimeMillis();
        if (mDialog == null) {
            initDialog(activity, null, R.layout.reader_reward_dialog_layout, 1, true);
            // Outside touches do not close the dialog, while the back key still does.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            partOneLayout = mDialog.findViewById(R.id.reward_layout_part_one);
            partTwoLayout = mDialog.findViewById(R.id.reward_layout_part_two);
            partThreeLayout = mDialog.findViewById(R.id.reward_layout_part_three);
            authorAvatarView1 = mDialog.findViewById(R.id.iv_author_avator1);
            authorAvatarView2 = mDialog.findViewById(R.id.iv_author_avator2);
            authorAvatarView3 = mDialog.findViewById(R.id.iv_author_avator3);
            introView = mDialog.findViewById(R.id.tv_intro);
            couponsView = mDialog.findViewById(R.id.tv_book_coupons);
            couponsIntroView = mDialog.findViewById(R.id.tv_book_coupons_intro);
            resultView = mDialog.findViewById(R.id.tv_reward_result);
            receiveButton = mDialog.findViewById(R.id.btn_receive);

            // 点击领取奖励
            receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once so a second tap cannot queue another request; only the
                    // TOAST_MSG path turns it back on.
                    receiveButton.setEnabled(false);
                    // 领取奖励
                    obtainReward();
                }
            });

            // 加载头像
            loadAvatar(authorAvatarView1, authorAvatar);
            loadAvatar(authorAvatarView2, authorAvatar);
            loadAvatar(authorAvatarView3, authorAvatar);
            LoginManager.checkLogin(mActivity, Boolean.valueOf(false));

            // rewardBills / 100 is integer division, so 250 bills show as 2 here, while the next
            // line shows the raw 250.
            introView.setText(Html.fromHtml(CommonUtility.formatStringById(R.string.reward_text, rewardBills / 100)));
            couponsView.setText(CommonUtility.formatStringById(R.string.book_coupon_add, rewardBills));
            couponsIntroView.setText(String.format(this.activity.getString(R.string.pay_edu_dialog_intro2), billsDays));
            resultView.setText(this.activity.getString(R.string.pay_edu_dialog_intro3));
            // Delays count from construction, not from show, so if show is called late these parts
            // may already be visible when it opens.
            handler.sendEmptyMessageDelayed(RewardHandler.SHOW_PART_ONE, 350);
            handler.sendEmptyMessageDelayed(RewardHandler.SHOW_PART_TWO, 1000);

            closeButton = mDialog.findViewById(R.id.close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Outside the null check, so the dim flag is added on every construction.
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void obtainReward() {
        ReaderProtocolJSONTask obtainNewUserBenefitTask = new ObtainNewUserBenefitTask();
        obtainNewUserBenefitTask.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long id) {
                try {
                    JSONObject jsonBody = new JSONObject(data);
                    // optInt returns 0 when "code" is absent, so a body without a code is handled
                    // as success.
                    if (jsonBody.optInt("code") == 0) {
                        CommonUtility.setNewUserRewardStatus(true);
                        // Both messages go to the same handler and are handled in order: the
                        // button changes before part three appears.
                        handler.sendEmptyMessage(RewardHandler.SET_RECEIVE_BTN_DISABLED);
                        handler.sendEmptyMessage(RewardHandler.SHOW_PART_THREE);
                    } else {
                        // An empty or missing msg still re-enables the button but shows no toast.
                        String msg = jsonBody.optString("msg");
                        Message message = new Message();
                        message.what = RewardHandler.TOAST_MSG;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON only prints the stack trace; no message is
                    // posted, so the button stays disabled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                // Network failures use a fixed resource string and the same TOAST_MSG path, so the
                // user can retry.
                Message message = new Message();
                message.what = RewardHandler.TOAST_MSG;
                message.obj = CommonUtility.getStringById(R.string.app_limit_two_level_error);
                handler.sendMessage(message);
            }
        });
        ReaderTaskManager.getInstance().addTask(obtainNewUserBenefitTask);
    }

    private void loadAvatar(ImageView authorAvatarView, String url) {
        // Null or empty URLs return early without starting a load.
        if (TextUtils.isEmpty(url)) return;
        ImageLoaderUtil.loadImage(mActivity, url, authorAvatarView, GlideOptions.getDefaultAvatarOptions());
    }

    @Override
    public void show() {
        try {
            //判断activity是否存在且未结束
            if (activity == null || activity.isFinishing()) {

            } else {
                mDialog.show();
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderRewardDialog", e, null, null);
            Log.e("ReaderRewardDialog", e.getMessage());
        }
        // Built whether or not the window was actually shown, with cid and construction time as
        // extras.
        new ShownEvent.ShownEventBuilder("").setBookId(bookId).putExtra("cid", String.valueOf(String.valueOf(billsCid))).putExtra("starttime", String.valueOf(startTime)).withDefaults().buildEvent();
    }

    @Override
    public void dismiss() {
        try {
            // Skipped while the activity is finishing; any exception from the base dismiss is
            // logged by message.
            if (!activity.isFinishing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            Log.e("ReaderRewardDialog", e.getMessage());
        }

    }

    @Override
    public void cancel() {
        // Same finishing guard as dismiss, but without a catch, so exceptions from the base cancel
        // propagate.
        if (!activity.isFinishing()) {
            super.cancel();
        }
    }

    /**
     * Inner, non-static class, so it reads the dialog's view fields directly; messages are told
     * apart by the what codes below.
     */
    private class RewardHandler extends Handler {
        // 显示的第一部分
        private static final int SHOW_PART_ONE = 10004002;
        // 显示的第二部分
        private static final int SHOW_PART_TWO = 10004003;
        // 显示的第三部分
        private static final int SHOW_PART_THREE = 10004004;
        private static final int SET_RECEIVE_BTN_DISABLED = 10004010;
        private static final int TOAST_MSG = 10004011;

        public RewardHandler(){
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PART_ONE:
                    partOneLayout.setVisibility(View.VISIBLE);
                    break;
                case SHOW_PART_TWO:
                    partTwoLayout.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                    break;
                case SHOW_PART_THREE:
                    partThreeLayout.setVisibility(View.VISIBLE);
                    break;
                case SET_RECEIVE_BTN_DISABLED :
                    receiveButton.setEnabled(false);
                    receiveButton.setText(R.string.readpage_button_already_obtain);
                    break;
                case TOAST_MSG:
                    // Turned back on for every failure, so the receive tap can be retried.
                    receiveButton.setEnabled(true);
                    String text = (String)msg.obj;
                    if (!TextUtils.isEmpty(text)) {
                        ToastHelper.showShortToast(activity, text);
                    }
                    break;
                default://nothing
            }
        }
    };
}
