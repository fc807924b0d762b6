/*
 * Lets page script show a titled message on the UI thread, with an OK button that only dismisses
 * it.
 */
package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.view.AlertDialog;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSDialog": a page shows a message with an OK button.
 */
public class JSDialog extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSDialog(Activity act) {
        mAct = act;
    }

    public void showDialog(String title, String message) {
        mAct.runOnUiThread(() -> {
            // This is checked when the posted task runs, because the activity may have begun
            // finishing since the call; no dialog is shown then.
            if (mAct.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(mAct)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(com.oppo.book.R.string.alert_dialog_ok, (dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        });
    }
}
