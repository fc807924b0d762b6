/*
 * Shows a web page in a dialog with a title and a close button. On Huawei devices it uses theme
 * mode 1 and hides the close button. Pages load through the controller that attachActivity
 * creates, and show applies night mode before displaying.
 */
package com.qq.reader.view.web;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.web.webview.WebView;

public class MonthlyDialog extends WebDialog {

    private ImageView closeButton;
    private TextView titleView;
    private Activity hostActivity;
    private int themeMode = 0;

    public MonthlyDialog(Activity activity) {
        this.hostActivity = activity;
        if (RomUtils.isHuawei()) {
            themeMode = 1;
        }
        if (mDialog == null) {
            initDialog(activity, null, R.layout.openmonthlyweb, themeMode, true);
            mDialog.setCanceledOnTouchOutside(false);
            webView = (WebView) mDialog.findViewById(R.id.advwebview);
            closeButton = mDialog.findViewById(R.id.dialog_close);
            if (RomUtils.isHuawei()) {
                closeButton.setVisibility(View.GONE);
            }
            closeButton.setOnClickListener(v -> onCloseClicked(v));
            titleView = mDialog.findViewById(R.id.dialog_title);

        }
        // Runs outside the null check, so a new page controller is created even when mDialog
        // already existed.
        attachActivity(this.hostActivity);
    }

    private void onCloseClicked(View v) {
        // Closing is delegated to the close listener with an empty result and no refresh.
        // setCloseListener must therefore have been called before the button is tapped.
        listener.OnDialogClose("", false);
    }

    public void loadUrl(String url) {
        this.webController.loadUrl(url);
    }


    @Override
    public void show() {
        if (null != hostActivity && !hostActivity.isFinishing()) {
            getNightModeUtil().applyNightMode(R.id.root_layout);
            super.show();
        }
    }

}
