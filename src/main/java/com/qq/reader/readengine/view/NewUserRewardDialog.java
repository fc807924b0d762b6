/*
 * Shows a modal offer of a new-user coupon reward for a book, filled from a Bundle, and claims it
 * with one network request. The constructor reads the amounts and author data, builds the dialog
 * once, and wires the reward area to three steps: move the button to its in-progress state, send
 * the request, and record a click. Network callbacks never touch views. They post coded messages
 * to rewardHandler, which switches the button between available, claimed and in-progress states,
 * shows error toasts, and closes the dialog 1.5 s after a success. show, dismiss and cancel check
 * for a finishing activity, and show also records an exposure event.
 */
package com.qq.reader.readengine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.common.readertask.protocol.ObtainNewUserBenefitTask;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.view.BaseDialog;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.common.login.LoginManager;

public class NewUserRewardDialog extends BaseDialog {


    /**
     * Coupon amount from the Bundle, shown as-is in the coupon line and divided by 100 in the
     * intro line.
     */
    private int rewardBills;
    private String authorName;
    private String authorAvatar;
    private int rewardBillsDays;
    private int rewardBillsCid;
    /**
     * Set when the object is built, not when show runs, and sent as the time extra with both show
     * and click events.
     */
    private long showTime;
    private String bookId;
    /**
     * Created together with the object, so it is bound to the looper of the thread that builds the
     * dialog, and messages posted from network callbacks are handled on that thread.
     */
    private final RewardMessageHandler rewardHandler = new RewardMessageHandler();
    private LinearLayout rewardLayout;
    private Activity activity;
    private ImageView authorAvatarView;
    private TextView introText;
    private TextView couponsText;
    private TextView couponsIntroText;
    private TextView receiveButton;
    private ImageView closeButton;

    /**
     * @param activity 所在的 activity
     * @param args     各项参数
     */
    public NewUserRewardDialog(Activity activity, Bundle args) {

        this.activity = activity;
        //初始化各项参数
        rewardBills = args.getInt("NEW_USER_REWARD_BILLS");
        authorName = args.getString("NEW_USER_REWARD_AUTHOR_NAME");
        authorAvatar = args.getString("NEW_USER_REWARD_AUTHOR_AVATOR");
        rewardBillsDays = args.getInt("NEW_USER_REWARD_BILLS_DAYS");
        // The cid value is used only as the cid extra on show and click events.
        rewardBillsCid = args.getInt("NEW_USER_REWARD_BILLS_CID");
        bookId = args.getString("NEW_USER_REWARD_BID");
        showTime = System.currentTimeMillis();
        // initDialog runs only while mDialog is still null, so the view lookups and listeners
        // below are set up once; the dim flag after this block is applied in either case.
        if(mDialog == null) {
            initDialog(activity, null, ReaderResources.LayoutRes2.reader_reward_dialog_layout_honnor, 1, true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            rewardLayout = mDialog.findViewById(ReaderResources.IdRes2.reward_layout_part_three);
            authorAvatarView = mDialog.findViewById(ReaderResources.IdRes2.iv_author_avator);
            introText = mDialog.findViewById(ReaderResources.IdRes2.tv_intro);
            couponsText = mDialog.findViewById(ReaderResources.IdRes2.tv_book_coupons);
            couponsIntroText = mDialog.findViewById(ReaderResources.IdRes2.tv_book_coupons_intro);
            receiveButton = mDialog.findViewById(ReaderResources.IdRes2.btn_receive);
            receiveButton.setText(ReaderResources.StringRes2.readpage_button_free_obtain);
            //直接领取优惠券
            rewardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 103: 领取中
                    updateButtonState(103);
                    requestReward();
                    reportClick("get");
                }
            });

            //展示头像
            loadAuthorAvatar(authorAvatarView, authorAvatar);
            LoginManager.checkLogin(mActivity, Boolean.valueOf(false));
            // Integer division: a rewardBills of 250 shows 2 in the intro line and drops the
            // remainder.
            introText.setText(String.format(CommonUtility.getStringById(ReaderResources.StringRes2.pay_edu_dialog_intro1), rewardBills/100));
            String couponsSum = String.format(CommonUtility.getStringById(ReaderResources.StringRes2.pay_edu_dialog_num_coupons), rewardBills);

            SpannableString couponsSumSpan = new SpannableString(couponsSum);
            // Enlarges to 30 dp the leading characters of the formatted text, as many as
            // rewardBills has digits; for 500 the span covers indexes 0 up to 3.
            couponsSumSpan.setSpan(new AbsoluteSizeSpan(CommonUtility.dip2px(30)), 0, String.valueOf(rewardBills).length(), 0);
            couponsText.setText(couponsSumSpan);

            couponsIntroText.setText(String.format(activity.getString(ReaderResources.StringRes2.pay_edu_dialog_intro2), rewardBillsDays));

            closeButton = mDialog.findViewById(ReaderResources.IdRes2.close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    reportClick("close");
                }
            });
        }

        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    /**
     * 曝光打点
     */
    private void reportShow() {
        // Exposure event with an empty event name, carrying the book id plus the cid and creation
        // time as extras.
        new ShownEvent.ShownEventBuilder("").setBookId(bookId).putExtra("cid", String.valueOf(String.valueOf(rewardBillsCid))).putExtra("time", String.valueOf(showTime)).withDefaults().buildEvent();


    }

    /**
     * 点击打点
     * @param btnId 点击的按钮
     */
    private void reportClick(String btnId) {
        // Click event under reading_pay, with btnId as the target: get for the reward area, close
        // for the close button.
        new ClickEvent.ClickEventBuilder("reading_pay")
                .setBookId(bookId)
                .setTarget(btnId)
                .putExtra("cid", String.valueOf(String.valueOf(rewardBillsCid)))
                .putExtra("time", String.valueOf(showTime))
                .withDefaults()
                .buildEvent();
    }

    /**
     * 点击领取红包，网络请求
     */
    private void requestReward() {
        // Each click creates a new task and listener; the callbacks only post messages, leaving
        // all view changes to rewardHandler.
        ReaderProtocolJSONTask mTask = new ObtainNewUserBenefitTask();
        mTask.registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask rpt, Exception e) {
                // A connection error resets the button to available and toasts a generic error
                // string.
                Message msg = new Message();
                // 10004011: 领取失败
                msg.what = 10004011;
                msg.obj = CommonUtility.getStringById(ReaderResources.StringRes2.app_limit_two_level_error);
                rewardHandler.sendMessage(msg);
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask rpt, String response, long time) {
                try {
                    JSONObject resJSON = new JSONObject(response);

                    // Code 0 is success: the claimed state is applied right away and the close is
                    // queued 1500 ms later, so the claimed state stays visible before the dialog
                    // goes. Any other code sends the server's msg text as a failure; an empty msg
                    // resets the button without a toast.
                    if (resJSON.optInt("code") == 0) {
                        // 10004010: 领取成功，10004013: 关闭弹窗
                        rewardHandler.sendEmptyMessage(10004010);
                        rewardHandler.sendEmptyMessageDelayed(10004013, 1500);
                    } else {
                        String errTipStr = resJSON.optString("msg");
                        Message msg = new Message();
                        msg.what = 10004011;
                        msg.obj = errTipStr;
                        rewardHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(mTask);
    }

    /**
     * 加载作者头像
     */
    private void loadAuthorAvatar(ImageView view, String imgUrl) {
        // With no avatar URL the image view keeps whatever the layout gives it.
        if(TextUtils.isEmpty(imgUrl)){
            return;
        }
        ImageLoaderUtil.loadImage(activity, imgUrl
                , view
                , ImageLoaderUtil.getAvatarOptions());

    }

    @Override
    public void show() {

        try {
            // The dialog is shown only for a live activity, and any exception is logged instead of
            // thrown. The show event below is recorded after this attempt whether or not the
            // dialog appeared.
            if (activity != null && !activity.isFinishing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderRewardDialog", e, null, null);
            Log.e("ReaderRewardDialog", e.getMessage());
        }
        reportShow();
    }

    @Override
    public void dismiss() {
        try {
            // While the activity is finishing, dismiss does nothing; exceptions from the base
            // dismiss are logged.
            if(activity.isFinishing()) {
                return ;
            }
            super.dismiss();
        } catch (Exception e) {
            Log.e("ReaderRewardDialog", e.getMessage());
        }
    }

    @Override
    public void cancel () {
        // Same finishing-activity check as dismiss, but without a catch around the base cancel.
        if(activity.isFinishing()) {
            return ;
        }
        super.cancel () ;
    }

    private class RewardMessageHandler extends Handler {

        public RewardMessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 10004010 marks success, 10004011 marks failure with a String in obj, and 10004013
            // closes the dialog; other codes are ignored.
            switch (msg.what) {
                case 10004013:
                    dismiss();
                    break;
                case 10004010:
                    // Success stores the reward flag through CommonUtility and sends
                    // NEW_USER_REWARD_ADV_KEY as a local broadcast, so receivers in the same
                    // process can react.
                    CommonUtility.setNewUserRewardStatus(true);
                    // 102: 已领取
                    updateButtonState(102);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ReadEngineConfig.NEW_USER_REWARD_ADV_KEY));
                    break;
                case 10004011:
                    // 101: 可领取
                    updateButtonState(101);
                    // Every 10004011 message sent in this class carries a String, either a
                    // resource text or the server's msg.
                    String errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastHelper.showShortToast(activity,errMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置底部按钮状态
     */
    private void updateButtonState(int nextState) {
        // 101 (available) enables the area with the can colors; 102 (claimed) disables it with the
        // cannot colors; 103 (in progress) disables it but keeps the can colors. Any other value
        // changes nothing.
        switch (nextState) {
            case 101:
                receiveButton.setText(ReaderResources.StringRes2.readpage_button_free_obtain);
                rewardLayout.setEnabled(true);
                receiveButton.setTextColor(activity.getApplicationContext().getResources().getColor(ReaderResources.ColorRes2.pay_edu_reward_text_color_can));
                couponsText.setTextColor(activity.getApplicationContext().getResources().getColor(ReaderResources.ColorRes2.pay_edu_reward_text_color_can));
                couponsIntroText.setTextColor(activity.getApplicationContext().getResources().getColor(ReaderResources.ColorRes2.pay_edu_reward_text_color_can));
                break;
            case 102:
                rewardLayout.setEnabled(false);
                receiveButton.setText(ReaderResources.StringRes2.readpage_button_already_obtain);
                receiveButton.setTextColor(activity.getApplicationContext().getResources().getColor(ReaderResources.ColorRes2.pay_edu_reward_text_color_cannot));
                couponsText.setTextColor(activity.getApplicationContext().getResources().getColor(ReaderResources.ColorRes2.pay_edu_reward_text_color_cannot));
                couponsIntroText.setTextColor(activity.getApplicationContext().getResources().getColor(ReaderResources.ColorRes2.pay_edu_reward_text_color_cannot));
                break;
            case 103:
                rewardLayout.setEnabled(false);
                receiveButton.setText(ReaderResources.StringRes2.readpage_button_obtaining);
                receiveButton.setTextColor(activity.getApplicationContext().getResources().getColor(ReaderResources.ColorRes2.pay_edu_reward_text_color_can));
                couponsText.setTextColor(activity.getApplicationContext().getResources().getColor(ReaderResources.ColorRes2.pay_edu_reward_text_color_can));
                couponsIntroText.setTextColor(activity.getApplicationContext().getResources().getColor(ReaderResources.ColorRes2.pay_edu_reward_text_color_can));
                break;
            default:
                break;
        }
    }
}
