/*
 * Header view with a title and subtitle, built from the base_list_style1 layout. The layout's
 * "more" group is hidden, and both texts are single-line with end ellipsis. Callers can also cap
 * the subtitle length and make the title bold.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oppo.book.R;

public class FeedTitleView extends LinearLayout {
    private final int titleTextSize = 24;
    private final int subtitleTextSize = 12;
    private int introMaxLength;
    private TextView titleView;
    private TextView subtitleView;
    private boolean titleBold = false;

    public FeedTitleView(Context context) {
        super(context);
        initViews();
    }

    public FeedTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setTitle(CharSequence title, CharSequence subtitle) {
        // A null argument leaves that text unchanged, so a caller can update just one of the two
        // lines.
        if (title != null && titleView != null) titleView.setText(title);
        if (subtitle != null && subtitleView != null) subtitleView.setText(subtitle);
    }

    public void initViews() {
        // The three-argument inflate attaches the layout to this view, so the lookups below search
        // it.
        inflate(getContext(), R.layout.base_list_style1, this);
        titleView = (TextView) findViewById(R.id.tv_subtitle_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle_desc);
        View groupMoreView = findViewById(R.id.group_more);//去掉更多
        if (groupMoreView != null) {
            groupMoreView.setVisibility(GONE);
        }
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Replaces any existing filters on the subtitle with one length filter; TextView also applies
     * it to setText. With maxLength 10, a 15-character subtitle shows its first 10 characters.
     * Nothing is recorded if the subtitle view is missing.
     */
    public void setIntroMaxLength(int maxLength) {
        if (subtitleView != null) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            subtitleView.setFilters(filterArray);
            introMaxLength = maxLength;
        }
    }

    /**
     * The flag makes repeated calls cheap no-ops after the first.
     */
    public void setTitleBold() {
        if (titleBold) return;
        titleView.getPaint().setFakeBoldText(true);
        this.titleBold = true;
    }

}
