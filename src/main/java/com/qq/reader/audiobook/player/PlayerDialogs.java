/*
 * Static helpers for the player's dialogs: a storage check with a matching blocking alert,
 * factories for the sleep-timer and playback-speed dialogs, and a "more" dialog holding a lock
 * switch. The timer and speed factories build their content from the SleepTimer2 and
 * PlaySpeedPanel singletons and return the dialog unshown, so the caller decides when to show it.
 * The disk alert and the more dialog are shown at once. In the more dialog, a switch change
 * reports through StatusListener and closes the dialog on the caller's Handler half a second
 * later.
 */
package com.qq.reader.audiobook.player;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.player.core.PlaySpeedPanel;
import com.qq.reader.audiobook.player.core.SleepTimer2;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.widget.CooperateSwitchCompat;
import com.tencent.mars.xlog.Log;

public class PlayerDialogs {

    /**
     * Returns false only when a check positively fails: storage not mounted, or no space with zero
     * extra bytes requested on top of the reserve.
     */
    public static boolean isDiskAvailable() {
        try {
            if (!SysDeviceUtils.isExternalStorageMounted())
                return false;

            if (!SysDeviceUtils.hasSpaceForWithReserve(0))
                return false;
        } catch (Exception ignored) {
        }
        // Any exception from either check is swallowed and the method falls through to true, so an
        // error counts as available.
        return true;
    }

    /**
     * Not cancelable, so the OK button is the only exit, and it finishes the given activity.
     */
    public static void showDiskUnavailableDialog(Activity activity) {

        new ReaderAlertDialog.Builder(activity).setIcon(AudioResIds.drawable.alert_dialog_icon)
                .setTitle(AudioResIds.string.dialog_shortcut_title).setMessage(AudioResIds.string.alarm_disk_not_available)
                .setCancelable(false).setPositiveButton(AudioResIds.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).create().show();
    }

    public static ReaderDialog createClockDialog(Context context,
                                                 long defaultValue, SleepTimer2.Callback2 listener) {

        Log.d("Player", "createClockDialog");

        // The cancel button's handler is a no-op; the dialog is returned without being shown.
        final ReaderDialog dialog = new ReaderAlertDialog.Builder(context)
                .setState(3)
                .setPositiveButton(context.getString(AudioResIds.string.cancel), (dialog1, which) -> onClockCancelClicked(dialog1, which)) // 取消
                .create();

        // The timer view comes from the SleepTimer2 singleton, seeded with defaultValue; the
        // listener is passed in there, not attached to the dialog.
        View contentView = SleepTimer2
                .getInstance()
                .createView(context, defaultValue,
                        listener);
        dialog.setTitle(context.getResources().getString(
                AudioResIds.string.player_dialog_time_title)); // 自动关机
        dialog.setCustomView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Same build pattern as the clock dialog, but the content comes from PlaySpeedPanel.INSTANCE;
     * the caller must show the returned dialog.
     */
    public static ReaderDialog createPlaySpeedDialog(Context context,
                                                     PlaySpeedPanel.Callback listener) {

        Log.d("Player", "createPlaySpeedDialog");

        final ReaderDialog dialog = new ReaderAlertDialog.Builder(context)
                .setState(3)
                .setPositiveButton(context.getString(AudioResIds.string.cancel), (dialog1, which) -> onSpeedCancelClicked(dialog1, which)) // 取消
                .create();

        View contentView = PlaySpeedPanel.INSTANCE
                .createView(context, listener);
        dialog.setTitle(context.getResources().getString(
                AudioResIds.string.audio_player_speed_title)); // 倍速播放
        dialog.setCustomView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Chooses the switch widget by ROM: Huawei gets a platform Switch, Oppo and Vivo get a
     * CooperateSwitchCompat. On any other ROM the layout is inflated but no dialog is built or
     * shown.
     */
    public static void createMoreDialog(Context context, Handler handler,
                                        boolean isLock, final StatusListener listener) {
        Log.d("Player", "createMoreDialog");

        View contentView = LayoutInflater.from(context).inflate(
                AudioResIds.layout.dialog_player_more, null);
        if (RomUtils.isHuawei()) {
            // The cast requires the layout's player_more_switch to be a Switch on this path; the
            // Oppo/Vivo path casts the same id to CooperateSwitchCompat.
            final Switch switchView = (Switch) contentView
                    .findViewById(AudioResIds.id.player_more_switch);
            // The initial state is set before the change listener is attached, so restoring isLock
            // does not fire onStatusChanged.
            switchView.setChecked(isLock);
            ReaderDialog dialog = new ReaderAlertDialog.Builder(
                    context).create();
            dialog.setTitle(AudioResIds.string.audio_player_dialog_more_title);
            dialog.setCustomView(contentView);
            // The negative button's handler does nothing.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context
                            .getString(AudioResIds.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(switchView, handler, dialog, listener, buttonView, isChecked));

            dialog.show();
        } else if (RomUtils.isOppo() || RomUtils.isVivo()) {
            // The switch is explicitly made clickable and enabled here before use; the Huawei
            // branch does neither.
            final CooperateSwitchCompat switchView = (CooperateSwitchCompat) contentView
                    .findViewById(AudioResIds.id.player_more_switch);
            switchView.setChecked(isLock);
            final ReaderDialog dialog = new ReaderAlertDialog.Builder(context).setState(3).setPositiveButton(context.getString(AudioResIds.string.cancel), (dialog1, which) -> onMoreCancelClicked(dialog1, which)).create();
            dialog.setTitle(AudioResIds.string.audio_player_dialog_more_title);
            switchView.setClickable(true);
            switchView.setEnabled(true);
            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> onCooperateSwitchChanged(switchView, handler, dialog, listener, buttonView, isChecked));
            dialog.setCustomView(contentView);
            dialog.show();
        }
    }

    private static void onClockCancelClicked(DialogInterface dialog, int which) {
        // do nothing
    }

    private static void onSpeedCancelClicked(DialogInterface dialog, int which) {
        // do nothing
    }

    /**
     * Receives the switch's new checked state whenever the user toggles it in the more dialog.
     */
    public static interface StatusListener {
        void onStatusChanged(boolean status);
    }

    private static void onMoreCancelClicked(DialogInterface dialog, int which) {
        // do nothing
    }

    /**
     * The switch is made unclickable so no second toggle gets in before the dialog closes.
     * Dismissal is posted to the handler 500 ms later, but the listener is told right away, so it
     * runs before the dialog goes. The handler must be non-null.
     */
    private static void onSwitchChanged(final Switch switchView, Handler handler, final ReaderDialog dialog, final StatusListener listener, CompoundButton buttonView, boolean isChecked) {
        switchView.setChecked(isChecked);
        switchView.setClickable(false);
        handler.postDelayed(() -> dismissDialog(dialog), 500);
        if (null != listener)
            listener.onStatusChanged(isChecked);
    }

    /**
     * Null-guarded because it runs later from the handler.
     */
    private static void dismissDialog(ReaderDialog dialog) {
        if (null != dialog)
            dialog.dismiss();
    }

    /**
     * Same sequence as onSwitchChanged, for the CooperateSwitchCompat used on Oppo and Vivo.
     */
    private static void onCooperateSwitchChanged(final CooperateSwitchCompat switchView,
                                                 Handler handler, final ReaderDialog dialog, final StatusListener listener, CompoundButton buttonView, boolean isChecked) {
        switchView.setChecked(isChecked);
        switchView.setClickable(false);
        handler.postDelayed(() -> closeDialog(dialog), 500);
        if (null != listener)
            listener.onStatusChanged(isChecked);
    }

    private static void closeDialog(ReaderDialog dialog) {
        if (null != dialog)
            dialog.dismiss();
    }
}
