/*
 * Shows a reward notice. The constructor inflates the reward layout, keeps its two text views and
 * wraps the layout in an alert dialog with a confirm button, built once. showReward writes the
 * reward amount and its description into those views and then shows that same dialog, so repeated
 * calls reuse it.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

public class AdvRewardDialog {

    ReaderDialog dialog;

    TextView rewardContentView;
    TextView rewardDescView;

    private Activity activity;
    public AdvRewardDialog(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.app_adv_reward_layout, null);
        this.activity = activity;
        rewardContentView = view.findViewById(R.id.adv_reward_content);
        rewardDescView = view.findViewById(R.id.adv_reward_desc);

        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        dialog = new ReaderAlertDialog.Builder(activity)
                .setMessage(R.string.congratulations_award)
                .setView(view)
                .setPositiveButton(R.string.alert_dialog_confirm, confirmListener)
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface d) { }
                        }).create();
    }


    /**
     * rewardNum is appended after the coupon label, and rewardNumDesc fills the format placeholder
     * of the intro string; for example, showReward(5, 10) shows the label followed by 5. Both
     * texts are set even when the dialog is not shown afterwards.
     */
    public void showReward(int rewardNum, int rewardNumDesc) {
        rewardContentView.setText(ReaderApplication.getReaderApplication().getString(R.string.readtask_reward_coupons) + rewardNum);
        rewardDescView.setText(String.format(ReaderApplication.getReaderApplication().getString(R.string.pay_edu_dialog_coupons_intro), rewardNumDesc));

        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (dialog != null) {
            dialog.show();
        }
    }
}
