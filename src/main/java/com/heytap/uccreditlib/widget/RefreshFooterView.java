/*
 * A list footer that shows load-more state through a spinner, a message line, a pair of hint
 * images and a divider, all inflated from a layout in the constructor. Callers switch state
 * through setLoading, setLoadMoreIdle, the status-code form of setFooterText, or the free-text and
 * icon variants. Each of these sets the spinner visibility, message and hint images together. The
 * footer disables itself in setLoading, and only setLoadMoreIdle and setFooterTextWithIcon enable
 * it again.
 */
package com.heytap.uccreditlib.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.uccreditlib.CreditResources;
import com.brivozo.widget.NearCircleProgressBar;
import com.platform.usercenter.common.helper.NetworkUtils;

public class RefreshFooterView extends RelativeLayout {
    public Context context;
    public View divider;
    public ImageView leftHint;
    public TextView messageText;
    public NearCircleProgressBar progressBar;
    public ImageView rightHint;

    public RefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view, so the child fields are ready right after construction rather
        // than waiting for onFinishInflate.
        initView(context);
    }

    public RefreshFooterView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(CreditResources.layout.refresh_footer, this);
        this.context = context;
        this.messageText = (TextView) findViewById(CreditResources.id.ref_more);
        this.progressBar = (NearCircleProgressBar) findViewById(CreditResources.id.ref_bar);
        this.leftHint = (ImageView) findViewById(CreditResources.id.ref_hint_left);
        this.rightHint = (ImageView) findViewById(CreditResources.id.ref_hint_right);
        this.divider = findViewById(CreditResources.id.footer_divider);
        setGravity(Gravity.CENTER);
    }

    public void setLoadMoreIdle() {
        // INVISIBLE keeps the spinner's space, unlike the GONE used by the status and message
        // states.
        this.progressBar.setVisibility(View.INVISIBLE);
        this.messageText.setText(CreditResources.string.load_more_footer_more);
        setEnabled(true);
        setHintVisible(false);
    }

    public void setFooterDividerEnable(boolean show) {
        this.divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Codes 16 and 19 show the load-more prompt, 17 a network error message, and 18 the
     * no-more-data message with the hints shown. Any other code leaves the footer unchanged. None
     * of these codes change the enabled state.
     */
    public void setFooterText(int status) {
        String tipString;
        switch (status) {
            case 16:
            case 19:
                this.progressBar.setVisibility(View.GONE);
                this.messageText.setText(CreditResources.string.load_more_footer_more);
                setHintVisible(false);
                return;
            case 17:
                this.progressBar.setVisibility(View.GONE);
                // Uses the connect-failed text when a network exists and the no-network text
                // otherwise; the string is parsed as HTML, so markup in it is rendered.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    tipString = this.context.getString(CreditResources.string.net_error_view_conncet_failed);
                } else {
                    tipString = this.context.getString(CreditResources.string.net_error_view_none);
                }
                this.messageText.setText(Html.fromHtml(tipString));
                setHintVisible(false);
                return;
            case 18:
                this.progressBar.setVisibility(View.GONE);
                this.messageText.setText(CreditResources.string.load_more_footer_has_none);
                setHintVisible(true);
                return;
            default:
                return;
        }
    }

    public void setLoading() {
        // Stays disabled until setLoadMoreIdle or setFooterTextWithIcon enables it again.
        setEnabled(false);
        this.progressBar.setVisibility(View.VISIBLE);
        this.messageText.setText(CreditResources.string.loading);
        setHintVisible(false);
    }

    public void setFooterText(String text) {
        // Same as setFooterMessage, with the hints hidden.
        setFooterMessage(text, false);
    }

    public void setFooterTextWithIcon(int resId, int iconRes) {
        this.progressBar.setVisibility(View.INVISIBLE);
        this.messageText.setText(resId);
        // Negative icon ids become 0, which setCompoundDrawablesWithIntrinsicBounds treats as no
        // drawable.
        if (iconRes < 0) {
            iconRes = 0;
        }
        this.messageText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        setEnabled(true);
        setHintVisible(false);
    }

    public void setFooterMessage(String message, boolean showHint) {
        this.progressBar.setVisibility(View.GONE);
        this.messageText.setText(message);
        setHintVisible(showHint);
    }

    /**
     * Both hint images always share one visibility.
     */
    public final void setHintVisible(boolean visible) {
        if (visible) {
            this.leftHint.setVisibility(View.VISIBLE);
            this.rightHint.setVisibility(View.VISIBLE);
            return;
        }
        this.leftHint.setVisibility(View.GONE);
        this.rightHint.setVisibility(View.GONE);
    }
}
