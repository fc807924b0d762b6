package com.qq.reader.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.oppo.book.R;
import com.qq.reader.common.utils.DialogHelper;

/**
 * Base of the app's own dialogs: a dialog window (mDialog) showing a layout or a given view,
 * made by initDialog, with a night-mode helper that masks it while the app is in night mode.
 *
 * initDialog arguments: animType 1 slides in from the bottom edge (and docks the dialog there),
 * 6 drops in from the top edge (docked there), any other value shows it in place; fillWidth
 * stretches the window across the screen; dimBehind darkens the screen behind; cancelable lets
 * Back and a touch outside close it.
 */
public class BaseDialog {

    public static final int ANIM_BOTTOM = 1;
    public static final int ANIM_TOP = 6;

    protected Dialog mDialog;
    protected Activity mActivity;
    private DialogHelper nightModeUtil;
    private DialogInterface.OnDismissListener onDismissListener;
    private TouchKeyListener actionReceiver;

    protected void initDialog(Context context, View content, int layoutId, int animType, boolean fillWidth) {
        initDialog(context, content, layoutId, animType, fillWidth, true, true);
    }

    protected void initDialog(Context context, View content, int layoutId, int animType, boolean fillWidth,
                              boolean dimBehind) {
        initDialog(context, content, layoutId, animType, fillWidth, dimBehind, true);
    }

    /**
     * A dialog docked to the bottom edge (bottom true) or shown in place.
     */
    protected void initDialog(Context context, View content, int layoutId, boolean bottom, boolean dimBehind,
                              boolean cancelable) {
        initDialog(context, content, layoutId, bottom ? ANIM_BOTTOM : 0, bottom, dimBehind, cancelable);
    }

    protected void initDialog(Context context, View content, int layoutId, int animType, boolean fillWidth,
                              boolean dimBehind, boolean cancelable) {
        mDialog = new Dialog(context, R.style.ReaderBaseDialog) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                BaseDialog.this.onKeyDown(keyCode, event);
                return super.onKeyDown(keyCode, event);
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // the receiver sees each key once, on its press; a press it consumes goes no further
                if (actionReceiver != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && actionReceiver.dispatchKeyEvent(event.getKeyCode(), event)) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                if (actionReceiver != null) {
                    actionReceiver.dispatchTouchEvent(ev);
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            mDialog.setContentView(content);
        } else {
            mDialog.setContentView(LayoutInflater.from(mDialog.getContext()).inflate(layoutId, null));
        }
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            mDialog.setOwnerActivity(mActivity);
        }

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (fillWidth) {
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (animType == ANIM_BOTTOM) {
            attrs.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.ColorDialogAnimation);
        } else if (animType == ANIM_TOP) {
            attrs.gravity = Gravity.TOP;
            window.setWindowAnimations(R.style.ReaderDialogTopAnimation);
        } else {
            typeCenterAction(attrs);
        }
        window.setAttributes(attrs);
        if (dimBehind) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        nightModeUtil = new DialogHelper(mDialog, true);
        mDialog.setOnDismissListener(dialog -> {
            if (nightModeUtil != null) {
                nightModeUtil.onDialogDismiss();
            }
            onDismiss();
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        });
    }

    /** Receives the dialog's key and touch events before the dialog handles them. */
    public void setActionReceiver(TouchKeyListener receiver) {
        actionReceiver = receiver;
    }

    public DialogHelper getNightModeUtil() {
        return nightModeUtil;
    }

    public void show() {
        if (mDialog == null) {
            return;
        }
        Activity owner = mDialog.getOwnerActivity();
        // A dialog of a finishing activity would leak its window.
        if (owner != null && owner.isFinishing()) {
            return;
        }
        mDialog.show();
        if (nightModeUtil != null) {
            nightModeUtil.onShow();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (mDialog != null) {
            mDialog.setOnCancelListener(listener);
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public View findViewById(int id) {
        return mDialog != null ? mDialog.findViewById(id) : null;
    }

    public Context getContext() {
        return mDialog != null ? mDialog.getContext() : mActivity;
    }

    /** The activity the dialog was made for, null when it was made from another context. */
    public Activity getActivity() {
        return mActivity;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        if (mDialog != null) {
            mDialog.setOnKeyListener(keyListener);
        }
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        if (mDialog != null) {
            mDialog.setOnShowListener(listener);
        }
    }

    /** The dialog window itself (for its bars' colours). */
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Told after the dialog has closed and its night mask is gone.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    /**
     * Called when the dialog has closed, before the listener set with setOnDismissListener.
     */
    public void onDismiss() {
    }

    /**
     * Lets a dialog shown in place (neither docked to the bottom nor the top) change its window
     * size or position before it is first shown.
     */
    public void typeCenterAction(WindowManager.LayoutParams lp) {
    }

    /** Dark icons on the navigation bar under the dialog (a light bar). */
    public void setNavigationBarIconLight() {
        if (mDialog != null && mDialog.getWindow() != null) {
            View decor = mDialog.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Told of every key pressed while the dialog has focus; the dialog's own handling follows
     * (Back closes a cancelable dialog).
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
    }
}
