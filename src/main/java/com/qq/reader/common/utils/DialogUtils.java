/*
 * The dialog's window attributes are read, given a gravity and width for the style, and written
 * back.
 */
package com.qq.reader.common.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/** Window styles of dialogs: 0 centred, 1 at the bottom across the screen. */
public class DialogUtils {
    public static void applyStyle(Dialog dialog, int style) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Any style other than 1 centres the dialog and leaves its width unchanged.
        if (style == 1) {
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.gravity = Gravity.CENTER;
        }
        // The edited attributes reach the window only through this call.
        w.setAttributes(lp);
    }
}
