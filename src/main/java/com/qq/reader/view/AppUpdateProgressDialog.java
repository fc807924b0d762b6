/*
 * Shows a cancelable app-update dialog made of a title line and a numeric progress bar, built from
 * the app_update_dialog layout by BaseDialog.initDialog. The caller builds it with an Activity and
 * the title text, calls show, and then passes progress values to the bar through setProgress. Back
 * or outside cancels go through dismissDialog, which cancels the dialog and closes its window
 * panels.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.oppo.book.R;

public class AppUpdateProgressDialog extends BaseDialog {
    private final Context context;
    private final int timeoutMs = 10 * 1000;
    private final int maxPercent = 100;
    private NumberProgressBar progressBar;
    private TextView infoText;
    private String TAG = "QRProgressDialog";
    private double progress = -1;
    private double percent = 0;

    public AppUpdateProgressDialog(Activity activity, String title) {
        context = activity;
        // Setup runs only while the base dialog has not been built yet, and percent starts at
        // maxPercent (100).
        if(mDialog == null){
            percent = maxPercent;
            initDialog(activity, null ,R.layout.app_update_dialog, 0, false);
            mDialog.setCancelable(true);
            // Routes back and outside cancels into dismissDialog, so the dialog is cancelled and
            // its window panels are closed.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dismissDialog();
                }
            });

            // The views are looked up on mDialog, so this must follow initDialog.
            progressBar = mDialog.findViewById(R.id.numberbar);
            progressBar.setFocusable(false);

            infoText = mDialog.findViewById(R.id.infotext);
            infoText.setText(title);
        }
    }

    /**
     * Passes the value straight to the bar with no clamping.
     */
    public void setProgress(int p){
        progressBar.setProgress(p);
    }

    @Override
    public void show(){
        mDialog.show();
    }

    /**
     * Cancels only when the dialog is showing, but always closes the window panels and returns
     * true.
     */
    private boolean dismissDialog() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
        mDialog.getWindow().closeAllPanels();
        return true;
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 800){
                synchronized (progressBar){
                    if(progress != 0){
                        progress = 0;
                    }
                }
            }
        }
    };


}
