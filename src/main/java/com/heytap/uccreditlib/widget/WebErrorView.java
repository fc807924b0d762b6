/*
 * An overlay for a web page that shows either a loading layout or an error layout with a settings
 * button. The view's tag holds a Boolean finished flag, so the tag must not hold anything else.
 * onFinishInflate and showLoading set the flag to false, showError sets it to true, and isLoading
 * returns its negation. The wrapped click listener runs only when the view is not loading, and it
 * switches to loading first.
 */
package com.heytap.uccreditlib.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.uccreditlib.CreditResources;
import com.platform.usercenter.common.helper.NetworkUtils;

public class WebErrorView extends RelativeLayout {
    public Context context;
    public RelativeLayout emptyLayout;
    public TextView errorText;
    public RelativeLayout loadingLayout;
    public Button retryButton;

    public WebErrorView(Context context) {
        super(context);
        this.context = context;
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setErrorContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.errorText.setText(content);
        }
    }

    public void setErrorOperate(int resId) {
        this.errorText.setText(resId);
    }

    /**
     * connectable true hides the overlay entirely. false shows the error layout and checks
     * connectivity again to choose its text: server error if a network is available, otherwise no
     * network.
     */
    public void showError(boolean connectable) {
        if (connectable) {
            // Clickable only in the error state, so the wrapped listener can retry from there.
            setClickable(false);
            setVisibility(View.GONE);
        } else {
            setClickable(true);
            setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.loadingLayout.setVisibility(View.GONE);
            int error_string_id = CreditResources.string.error_view_none_net;
            if (NetworkUtils.isNetworkAvailable(this.context)) {
                error_string_id = CreditResources.string.error_view_server_error;
            }
            this.errorText.setText(error_string_id);
        }
        // Both branches mark the load finished, so isLoading becomes false.
        setFinishTag(Boolean.valueOf(true));
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        setFinishTag(Boolean.valueOf(false));
        setClickable(false);
        this.emptyLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    public boolean isLoading() {
        // Requires the Boolean tag set in onFinishInflate or by the show methods.
        return !getFinishTag().booleanValue();
    }

    private void setFinishTag(Boolean finishTag) {
        setTag(finishTag);
    }

    public Boolean getFinishTag() {
        return (Boolean) getTag();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.errorText = (TextView) findViewById(CreditResources.id.error_operate);
        this.emptyLayout = (RelativeLayout) findViewById(CreditResources.id.credits_error_empty_layout);
        this.loadingLayout = (RelativeLayout) findViewById(CreditResources.id.credits_error_loading_view);
        this.retryButton = (Button) findViewById(CreditResources.id.empty_error_setting_btn);
        // The button opens settings, while taps elsewhere on the overlay go through the wrapped
        // listener.
        this.retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetworkSettings(WebErrorView.this.context);
            }
        });
        // Starts as not finished, so isLoading is true and clicks are ignored until showError
        // runs.
        setTag(Boolean.valueOf(false));
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries only when the last load has finished; showLoading runs before the
                // caller's listener, so repeated taps are ignored.
                if (listener != null && !WebErrorView.this.isLoading()) {
                    WebErrorView.this.showLoading();
                    listener.onClick(view);
                }
            }
        });
    }

    public void openNetworkSettings(Context context) {
        // Tries the main settings screen first; if starting it throws, it falls back to wireless
        // settings. A second failure is swallowed so the tap does not crash.
        try {
            Intent settingsIntent = new Intent();
            settingsIntent.setAction("android.settings.SETTINGS");
            context.startActivity(settingsIntent);
        } catch (Exception e) {
            try {
                Intent wirelessIntent = new Intent();
                wirelessIntent.setAction("android.settings.WIRELESS_SETTINGS");
                context.startActivity(wirelessIntent);
            } catch (Exception e2) {
            }
        }
    }
}
