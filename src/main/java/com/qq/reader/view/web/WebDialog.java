/*
 * Base for dialogs that host a web page. attachActivity wraps the subclass's web view in a page
 * controller and must run after webView is assigned. The controller's callbacks pass page close
 * requests to the close listener and cancel the dialog on host start and stop events. show
 * registers the JS bridges before showing. cancel and dismiss release the bridges and touch the
 * dialog only while the activity is running.
 */
package com.qq.reader.view.web;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.web.browser.StorageWebPage;
import com.qq.reader.view.BaseDialog;
import com.qq.reader.web.webview.WebView;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WebDialog extends BaseDialog {
    protected StorageWebPage webController = null;
    protected WebView webView;
    protected OnDialogCloseListener listener;
    private Activity activity;
    public interface OnDialogCloseListener {
        public void OnDialogClose(String string, boolean isRefresh);
    }

    public Activity getActivity() {
        return activity;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        // The activity must be a ReaderBaseActivity, or this cast throws.
        this.webController = new StorageWebPage((ReaderBaseActivity) this.activity, this.webView);
        this.webController.setup(webController.new DefaultPageActions(webController.getWebView()) {

            @Override
            public void onDialogClosed(String string) {
                Log.d("openmonth", "onDialogClose ");
                // Refresh defaults to true. An empty payload, bad JSON or a missing key all leave
                // it true; only a payload like {"isRefresh":false} yields false.
                boolean isRefresh = true;
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JSONObject json = new JSONObject(string);
                        isRefresh = json.getBoolean("isRefresh");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (WebDialog.this.listener != null) {
                    WebDialog.this.listener.OnDialogClose(string, isRefresh);
                }
            }

            @Override
            public void onHostStart() {
                onCloseRequested();

            }

            @Override
            public void onHostStop() {
                onBackRequested();

            }

        }, null, null);
        // Dims the content behind the dialog window.
        mDialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    protected void onCloseRequested() {
        cancel();
    }

    protected void onBackRequested() {
        cancel();
    }

    @Override
    public void cancel() {
        webView.releaseJsBridge();
        if (!activity.isFinishing()) {
            super.cancel();
        }
    }

    @Override
    public void dismiss() {
        webView.releaseJsBridge();
        if (!activity.isFinishing()) {
            // Goes through the same super.cancel() as cancel(), so both methods close the dialog
            // the same way.
            super.cancel();
        }
    }

    @Override
    public void show() {
        if (null != activity && !activity.isFinishing()) {
            this.webController.registerJsBridges();
            super.show();
        }
    }

    public void setCloseListener(OnDialogCloseListener listener) {
        this.listener = listener;
    }

}
