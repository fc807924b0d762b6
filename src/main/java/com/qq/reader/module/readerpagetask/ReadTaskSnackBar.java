/*
 * Shows a short, non-focusable dialog over the reading page that tells the time left on a reading
 * task, its reward and whether finished tasks are waiting, and opens the task page when its detail
 * area is tapped. showWithTasks fills the text and icon and then shows; show schedules an
 * automatic dismissal and applies immersive system-UI flags. The static check and save methods
 * keep a remembered bid and threshold in ReadTaskPrefs, so callers can tell whether the bar
 * already appeared for this book at this threshold or a higher one.
 */
package com.qq.reader.module.readerpagetask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.prefs.ReadTaskPrefs;
import com.qq.reader.view.BaseDialog;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

public class ReadTaskSnackBar extends BaseDialog {

    TextView tipView;
    ImageView rewardIcon;

    TextView detailView;
    RelativeLayout snackbarLayout;
    ImageView arrowIcon;

    /**
     * Milliseconds before the bar closes itself; static, so every instance shares it.
     */
    private static int autoDismissDelay = 8000;

    /**
     * Held as one instance so that removeCallbacks in show matches, and cancels, a dismissal
     * posted earlier.
     */
    private final Runnable autoDismiss = () -> dismissSnackBar();

    public ReadTaskSnackBar(final Activity activity) {
        initDialog(activity, null, ReaderResources.LayoutRes2.task_snackbar, false, false, true);
        // FLAG_NOT_FOCUSABLE leaves key input focus with the reading activity's window instead of
        // the bar.
        mDialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mDialog.findViewById(ReaderResources.IdRes2.task_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports event_XB047 once per tap: with the bid when the activity's intent
                // carries a Mark under "com.qq.reader.mark", otherwise with null parameters; the
                // return stops the second report from also firing.
                QurlJumper.openTodayTask(activity,null,"readpage");
                if (activity!=null){
                    Intent intent = activity.getIntent();
                    if (intent!=null){
                        Mark mark = intent.getParcelableExtra("com.qq.reader.mark");
                        if (mark!=null){
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("bid",String.valueOf(mark.getBookId()));
                            UserActionReporter.onUserAction("event_XB047", hashMap);
                            return;
                        }
                    }
                }
                UserActionReporter.onUserAction("event_XB047", null);
            }
        });
        tipView = (TextView) mDialog.findViewById(ReaderResources.IdRes2.task_tip);
        rewardIcon = mDialog.findViewById(ReaderResources.IdRes2.task_tip_img);
        detailView = mDialog.findViewById(ReaderResources.IdRes2.task_detail_tv);
        // Colors and the arrow icon are set only where RomUtils.isCommon is true; elsewhere the
        // layout's own styling stays. Night mode is read once here, so this instance keeps the
        // colors it chose in the constructor.
        if(RomUtils.isCommon()) {
            snackbarLayout = mDialog.findViewById(ReaderResources.IdRes2.task_snackbar_rl);
            arrowIcon = mDialog.findViewById(ReaderResources.IdRes2.arrow);
            if (CommonConfig.isNightMode) {
                tipView.setTextColor(Color.parseColor("#80FFFFFF"));
                detailView.setTextColor(Color.parseColor("#A8FFFFFF"));
                snackbarLayout.setBackgroundColor(Color.parseColor("#A29B8E"));
                arrowIcon.setImageResource(ReaderResources.DrawableRes2.arrow_right_grey_snackbar_night);
            } else {
                tipView.setTextColor(Color.parseColor("#1A1A1A"));
                detailView.setTextColor(Color.parseColor("#8C8C8C"));
                snackbarLayout.setBackgroundColor(Color.parseColor("#FBF1DD"));
                arrowIcon.setImageResource(ReaderResources.DrawableRes2.arrow_right_grey_snackbar);
            }
        }
    }

    public void setTip(int leftTime, int reward) {
        Log.e("ReadTaskSnackBar", "setTip leftTime:" + leftTime + " coupon:" + reward);
        // A non-zero reward picks the format with both the time left and the reward, so (5, 10)
        // fills both slots; a zero reward uses the format with the time alone.
        if (reward != 0) {
            tipView.setText(String.format(BaseApplication.Companion.getInstance().getString
                    (ReaderResources.StringRes2.readtask_snackbar_tip1),
                    leftTime, reward));
        } else {
            tipView.setText(String.format(BaseApplication.Companion.getInstance().getString
                    (ReaderResources.StringRes2.readtask_snackbar_tip2),
                    leftTime));
        }
    }

    public void setHasFinishedTasks(boolean flag) {
        Log.e("ReadTaskSnackBar", "setHasFinishedTasks:" + flag);
        // Icon and detail text switch together, so both always agree on whether a reward is
        // waiting.
        if (flag) {
            rewardIcon.setImageResource(ReaderResources.DrawableRes2.readtask_hasreward);
            detailView.setText(ReaderResources.StringRes2.readtask_snackbar_detail1);
        } else {
            rewardIcon.setImageResource(ReaderResources.DrawableRes2.readtask_noreward);
            detailView.setText(ReaderResources.StringRes2.readtask_snackbar_detail2);
        }
    }

    @Override
    public void show() {
        super.show();
        // The dismiss is posted on the decor view, so it runs on the UI thread; dismissSnackBar
        // checks isShowing because the user may already have closed the bar. Removing it first
        // keeps at most one dismiss pending.
        mDialog.getWindow().getDecorView().removeCallbacks(autoDismiss);
        mDialog.getWindow().getDecorView().postDelayed(autoDismiss,autoDismissDelay);
        // Hides the status and navigation bars for this dialog's window on every show; with
        // IMMERSIVE_STICKY a swipe brings them back only for a short time.
        applyImmersiveFlags(mDialog.getWindow().getDecorView());
    }

    private void dismissSnackBar() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void applyImmersiveFlags(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Text and icon are set before show, so the bar never appears with content left over from an
     * earlier call.
     */
    public void showWithTasks(int leftTime, int reward, boolean hasFinishedTasks) {
        setTip(leftTime, reward);
        setHasFinishedTasks(hasFinishedTasks);
        show();
    }

    public static boolean checkSnackBarShowed(long bid, long threshold) {
        long savedTaskId = ReadTaskPrefs.getReadTaskId();
        String savedTime = ReadTaskPrefs.getReadTaskShowTime();
        Log.e("ReadTaskSnackBar", "checkSnackBarShowed savedTaskId:" + savedTaskId);
        Log.e("ReadTaskSnackBar", "checkSnackBarShowed savedTime:" + savedTime);
        // True only when the stored bid equals this one and the stored threshold is at least the
        // one asked about. Example: after saving (100, 30), checking (100, 20) gives true, (100,
        // 40) false and (200, 20) false. The saved show time is only logged.
        if (savedTaskId == bid) {
            long savedThreshold = ReadTaskPrefs.getReadTaskThreshold();
            Log.e("ReadTaskSnackBar", "checkSnackBarShowed savedThreshold:" + savedThreshold);
            if (savedThreshold >= threshold) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records the values that checkSnackBarShowed reads back through the matching ReadTaskPrefs
     * getters; the time is written as Date.toString text, which that check only logs.
     */
    public static void saveSnackBarShown(long bid, long threshold) {
        ReadTaskPrefs.setReadTaskId(bid);
        ReadTaskPrefs.setReadTaskThreshold(threshold);
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        ReadTaskPrefs.setReadTaskShowTime(date.toString());
    }

}
