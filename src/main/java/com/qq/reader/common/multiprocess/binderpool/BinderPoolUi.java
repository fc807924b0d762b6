/*
 * Handles toast, dialog and login requests that may start outside the main process. Toasts and
 * logins go over IPC to BinderPool.callbackHandle when one is registered and are handled locally
 * otherwise. Dialogs are chosen by process instead.
 */
package com.qq.reader.common.multiprocess.binderpool;

import android.content.Context;
import android.content.DialogInterface;
import android.os.RemoteException;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.aidl.IDialogClickListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.view.ReaderAlertDialog;

public class BinderPoolUi {

    //toast提示
    public static void showToast(Context context, String text, int type) {
        // callbackHandle is non-null only where BinderPoolImpl registered it; anywhere else the
        // toast is shown locally with the same type.
        if (null != BinderPool.callbackHandle) {
            try {
                BinderPool.callbackHandle.showToast(text, type);
            } catch (RemoteException e) {
                // A RemoteException is only printed, and no local toast is shown in its place.
                e.printStackTrace();
            }
        } else {
            ToastMaker.makeText(context, text, type).show();
        }
    }

    public static void showDialog(Context context, String message, String title,
                                  String positiveBtnText, String negativeBtnText, IDialogClickListener listener) {

        // The main process builds the dialog itself and forwards each button click to the
        // listener. Any other process goes through callbackHandle and shows nothing if no handle
        // is registered.
        if (SysDeviceUtils.isMainProcess()) {
            new ReaderAlertDialog.Builder(context)
                    .setMessage(message)
                    .setTitle(title)
                    .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BinderPoolUi.positiveClick(listener, dialogInterface, i);
                        }
                    })
                    .setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BinderPoolUi.negativeClick(listener, dialogInterface, i);
                        }
                    })
                    .create().show();
        } else {
            if (null != BinderPool.callbackHandle) {
                try {
                    BinderPool.callbackHandle.showDialog(message, title, positiveBtnText, negativeBtnText, listener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The listener may live in another process; its RemoteException is swallowed so the click
     * handler does not throw. The dialog and which arguments are not used.
     */
    private static void positiveClick(IDialogClickListener listener, DialogInterface dialog, int which) {
        try {
            listener.onPositiveButtonClick();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void negativeClick(IDialogClickListener listener, DialogInterface dialog, int which) {
        try {
            listener.onNegativeButtonClick();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void startLogin(Context context) {
        if (null != BinderPool.callbackHandle) {
            try {
                BinderPool.callbackHandle.startLogin();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // The local fallback casts context to ReaderBaseActivity, so any other kind of context
            // throws ClassCastException here.
            ReaderBaseActivity activity = (ReaderBaseActivity) context;
            activity.startLogin();
        }
    }
}
