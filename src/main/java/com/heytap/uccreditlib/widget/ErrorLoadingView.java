/*
 * A full-area placeholder that switches between a loading spinner, an empty message, and an error
 * message with a button that opens system settings. Its child views are looked up in
 * onFinishInflate, so every other method depends on the layout having been inflated first. The
 * loadingProgress visibility doubles as the loading flag: showLoading sets it, and showError and
 * hideView(true) clear it. The wrapped click listener fires only when the view is not loading and
 * type is TYPE_ERROR. setType(TYPE_EMPTY) shows the empty message without the button; any other
 * value falls back to TYPE_ERROR and re-arms the settings button.
 */
package com.heytap.uccreditlib.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.uccreditlib.CreditResources;
import com.platform.usercenter.common.helper.NetworkUtils;

public class ErrorLoadingView extends RelativeLayout {
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ERROR = 2;
    public Context context;
    public View emptyLayout;
    public View loadingProgress;
    public Button settingButton;
    public TextView tipsText;
    /**
     * Starts as TYPE_ERROR, so clicks are accepted before setType is ever called.
     */
    public int type = TYPE_ERROR;

    public ErrorLoadingView(Context context) {
        super(context);
        this.context = context;
    }

    public ErrorLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Picks the no-network or server-error message from the current connectivity.
     */
    public void refresh() {
        showError(NetworkUtils.isNetworkAvailable(this.context));
    }

    /**
     * connectable true means a network is available, so the failure is shown as a server error;
     * false shows the no-network text. Hiding the progress view at the end also ends any loading
     * state.
     */
    public void showError(boolean connectable) {
        this.tipsText.setVisibility(View.VISIBLE);
        this.settingButton.setVisibility(View.VISIBLE);
        int error_string_id = CreditResources.string.error_view_none_net;
        if (connectable) {
            error_string_id = CreditResources.string.error_view_server_error;
        }
        this.tipsText.setText(error_string_id);
        setVisibility(View.VISIBLE);
        this.loadingProgress.setVisibility(View.GONE);
    }

    public void showLoading() {
        // Skips the visibility changes when the spinner is already showing.
        if (!isLoading()) {
            setVisibility(View.VISIBLE);
            this.loadingProgress.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the tip and button layout space while the spinner
            // shows.
            this.tipsText.setVisibility(View.INVISIBLE);
            this.settingButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loading is read from the progress view's visibility rather than a separate flag, so anything
     * that hides that view also ends loading.
     */
    public boolean isLoading() {
        return this.loadingProgress.getVisibility() == View.VISIBLE;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public void onFinishInflate() {
        // The child lookups below must run after inflation; any show or hide method called before
        // this point would meet null fields.
        super.onFinishInflate();
        this.emptyLayout = findViewById(CreditResources.id.credits_empty_layout);
        this.tipsText = (TextView) findViewById(CreditResources.id.empty_tips);
        this.settingButton = (Button) findViewById(CreditResources.id.empty_setting_btn);
        this.loadingProgress = findViewById(CreditResources.id.error_loading_progress);
        initSettingButton();
    }

    public void setType(int type) {
        // Runs refresh first, so the view is visible with a connectivity-based message before the
        // type-specific changes below.
        hideView(false);
        if (type == TYPE_EMPTY) {
            this.type = TYPE_EMPTY;
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.settingButton.setVisibility(View.INVISIBLE);
            this.tipsText.setTextColor(getContext().getResources().getColor(CreditResources.color.color_empty_text_color));
            this.tipsText.setVisibility(View.VISIBLE);
            return;
        }
        this.type = TYPE_ERROR;
        // Error mode replaces the message set by refresh with the settings prompt and shows the
        // settings button.
        initSettingButton();
    }

    public void setMessage(String message) {
        this.tipsText.setText(message);
    }

    public void setMessage(int resId) {
        setMessage(getResources().getString(resId));
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while loading or in empty mode. An accepted click switches to
                // loading before the caller's listener runs, so a second tap cannot trigger it
                // again.
                if (listener != null && !ErrorLoadingView.this.isLoading() && ErrorLoadingView.this.type == TYPE_ERROR) {
                    ErrorLoadingView.this.showLoading();
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * true hides the whole view and the spinner; false does more than show it, re-evaluating
     * connectivity through refresh.
     */
    public void hideView(boolean isHide) {
        if (isHide) {
            setVisibility(View.GONE);
            this.loadingProgress.setVisibility(View.GONE);
            return;
        }
        refresh();
    }

    public final void initSettingButton() {
        // The tip text and the button share the same settings-prompt string.
        this.tipsText.setText(CreditResources.string.dialog_net_error_set);
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.settingButton.setVisibility(View.VISIBLE);
        this.settingButton.setText(CreditResources.string.dialog_net_error_set);
        this.settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetworkSettings(ErrorLoadingView.this.context);
            }
        });
    }

    public void openNetworkSettings(Context context) {
        // Tries the main settings screen first; if starting it throws (for example, no activity
        // handles the action), it falls back to wireless settings. A second failure is swallowed
        // so the tap does not crash.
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
