/*
 * Shows a payment page in a web view inside a dialog that has a loading view and a close button.
 * showUrl hides the old content, registers the JS bridges, queues the page load and shows the
 * dialog. Back presses walk the page history first and the menu key is swallowed. The confirmed
 * flag is only stored here for callers to set and read.
 */
package com.qq.reader.view.web;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.view.TouchKeyListener;
import com.qq.reader.web.webview.WebView;

public class BuyDialog extends WebDialog implements TouchKeyListener {
    private String url;
    private View loadingView;
    private boolean confirmed;

    private TextView closeButton;
    private String tag = null;

    public BuyDialog(Activity activity, String url, String orientation) {
        this.url = url;
        if (mDialog == null) {
            initDialog(activity, null, R.layout.dialog_common_buy, 0, false);
            // Routes key and touch events to this object's dispatchKeyEvent and
            // dispatchTouchEvent.
            setActionReceiver(this);
            mDialog.setCanceledOnTouchOutside(false);
            closeButton = this.mDialog
                    .findViewById(R.id.dialog_common_buy_close);
            closeButton.setOnClickListener(v -> onCloseClicked(v));
            webView = this.mDialog
                    .findViewById(R.id.dialog_common_buy_webview);
            loadingView = this.mDialog.findViewById(R.id.dialog_common_buy_load);
            // Must come after webView is assigned just above, because the page controller is
            // created around that view.
            attachActivity(activity);



        }
    }

    private void onCloseClicked(View v) {
        mDialog.cancel();
    }

    private void loadPage() {
        webView.loadUrl(url);
    }

    public void showUrl(String url, int action) {
        this.url = url;
        loadingView.setVisibility(View.VISIBLE);
        // Clears the previous page and hides the web view so stale content is never seen; the
        // loading view covers the wait.
        webView.clearView();
        webView.setVisibility(View.GONE);
        this.webController.registerJsBridges();
        // Posting defers loadUrl until the message queue runs, after the show() call below.
        webView.post(() -> loadPage());
        super.show();

    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves through the web history while there is any. Only on the first page does
            // it return false and leave back to the default handling.
            if (this.webController.canGoBack()) {
                this.webController.goBack();
                return true;
            }

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }


}
