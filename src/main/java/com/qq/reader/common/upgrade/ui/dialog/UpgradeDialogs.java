/*
 * Builds the dialogs shown during an app upgrade: a spinner while checking, a retry prompt, a
 * new-version prompt filled from an UpgradeInfo, and a download progress dialog. Each factory only
 * creates and configures its dialog. Showing it, updating its progress and dismissing it are left
 * to the caller. Every user action goes back through the listeners the caller hands in. The
 * new-version prompt inflates a custom layout and formats the package size through
 * UpgradeUtils.formatSize.
 */
package com.qq.reader.common.upgrade.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.dialog.app.NearProgressSpinnerDialog;
import com.heytap.upgrade.UpgradeManager;
import com.heytap.upgrade.model.UpgradeInfo;
import com.brivozo.dialog.NearAlertDialog;
import com.oppo.upgrade.R;
import com.qq.reader.view.ReaderAlertDialog;

public class UpgradeDialogs {
    // 创建 检查升级时 的等待框
    public static NearProgressSpinnerDialog createCheckingDialog(Context context,
                                                                 String processName,
                                                                 DialogInterface.OnCancelListener cancelListener) {
        NearProgressSpinnerDialog dialog = new NearProgressSpinnerDialog(context);
        // Progress runs on a 0 to 100 scale and starts at zero; nothing here advances it.
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setTitle(R.string.upgrade_update_checking);
        // No buttons are added, so cancelling through cancelListener is the only action this
        // dialog reports.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
    // 创建 用户升级时 的提示框
    public static NearAlertDialog createSimpleAlertDialog(Context context, String title,
                                                           String message,
                                                           DialogInterface.OnClickListener tryAgainListener,
                                                           DialogInterface.OnClickListener laterListener) {
        // The later listener sits on the negative button and try-again on the positive one, so both
        // must be kept in step if either is swapped.
        NearAlertDialog dialog = (NearAlertDialog) new NearAlertDialog.AlertDialogBuilder(context).setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.upgrade_update_later, laterListener)
                .setPositiveButton(R.string.upgrade_try_again, tryAgainListener)
                .create();
        return dialog;
    }
    // 创建 检查升级时 的 升级提示框 （有新版本需要升级）
    public static NearAlertDialog createUpgradeInfoDialog(Context context,
                                                           UpgradeInfo upgradeInfo,
                                                           DialogInterface.OnClickListener updateListener,
                                                           DialogInterface.OnClickListener laterListener,
                                                           DialogInterface.OnCancelListener cancelListener) {
        LayoutInflater infalter = LayoutInflater.from(context);
        // Inflated with no parent; the view reaches the dialog only through setView in the builder
        // chain below.
        View view = infalter.inflate(R.layout.color_sau_alertdialog_layout, null);
        TextView titleView = (TextView) view.findViewById(R.id.color_sau_dialog_vername);
        TextView sizeView = (TextView) view.findViewById(R.id.color_sau_dialog_size);
        TextView tipView = (TextView) view.findViewById(R.id.color_sau_dialog_network_prompt);
        // The cast assumes the tip view sits inside a LinearLayout. Only its left and right
        // margins become 18dp, and top and bottom are reset to zero.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tipView.getLayoutParams();
        lp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.common_dp_18),
                0,
                context.getResources().getDimensionPixelSize(R.dimen.common_dp_18),
                0);
        tipView.setLayoutParams(lp);
        TextView detailView = (TextView) view.findViewById(R.id.color_sau_dialog_descrpition);
        int forcedUpgrade = upgradeInfo.upgradeFlag;
        // Flag value 2 selects the forced-upgrade label; any other value, including 0, shows the
        // ordinary upgrade label.
        if (forcedUpgrade == 2){
            tipView.setText(context.getString(R.string.upgrade_dialog_force_upgrade_label));
        } else {
            tipView.setText(context.getString(R.string.upgrade_dialog_upgrade_label));
        }

        String titleText = context.getString(R.string.upgrade_app_version, upgradeInfo.versionName);

        // For example, a download size of 1536 bytes is shown as 1.5KB.
        String sizeText = context.getString(R.string.upgrade_upgrade_size,
                UpgradeUtils.formatSize(upgradeInfo.getDownloadFileSize()));
        titleView.setText(titleText);
        sizeView.setText(sizeText);
        detailView.setText(upgradeInfo.upgradeComment);

        // 弹框的构建
        NearAlertDialog dialog = (NearAlertDialog) new ReaderAlertDialog.Builder(context).
                setTitle(R.string.upgrade_check_title).
                setView(view).
                setPositiveButton(R.string.upgrade_update_now, updateListener).
                setNegativeButton(R.string.upgrade_update_later, laterListener).
                setCancelable(true).
                setOnCancelListener(cancelListener).
                create();

            // The builder's create() result is cast to NearAlertDialog, so
            // ReaderAlertDialog.Builder must produce one or a ClassCastException follows. Both
            // buttons and a cancel report through the three listeners passed in.
            return dialog;
    }

    // 创建 升级是 的下载提示框
    public static NearProgressSpinnerDialog createDownloadProgressDialog(Context context, UpgradeManager manager,
                                                                  DialogInterface.OnClickListener laterListener) {
        NearProgressSpinnerDialog dialog = new NearProgressSpinnerDialog(context);
        dialog.setMax(100);
        // Seeded from the manager's current download progress rather than zero; against the max of
        // 100 the value is read as a percentage.
        dialog.setProgress(manager.getDownloadProgress());
        dialog.setTitle(R.string.upgrade_dialog_download_title);
        // The positive slot carries the "later" label and laterListener, and it is this dialog's
        // only button.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.
                        getString(R.string.upgrade_update_later),
                laterListener);
        // Not cancelable, so a back press does not close it; the later button is the way out.
        dialog.setCancelable(false);
        return dialog;
    }
}
