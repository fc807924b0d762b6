/*
 * Shows a one-line announcement banner filled from an AdvItem with its text, an optional hex text
 * color and an optional in-app link. Every constructor inflates the layout and looks up the
 * children, so all views exist before bindData or any visibility setter runs. bindData can be
 * called again for new data; each call resets the click listener but keeps the last valid text
 * color when the new color is empty or invalid.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.reader.adv.AdvItem;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.resources.R;
import com.tencent.mars.xlog.Log;

public class AnnouncementView extends FrameLayout {

    private View topLine;
    private View bottomLine;
    private View bottomLine2;
    private TextView contentText;
    private View contentLayout;
    private ImageView announcementImage;

    public AnnouncementView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AnnouncementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnnouncementView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.view_announcement_layout, this);
        topLine = rootView.findViewById(R.id.announcement_top_line);
        bottomLine = rootView.findViewById(R.id.announcement_bottom_line);
        bottomLine2 = rootView.findViewById(R.id.announcement_bottom_line2);
        contentText = rootView.findViewById(R.id.announcement_content_text);
        contentLayout = rootView.findViewById(R.id.announcement_content_layout);
        announcementImage = rootView.findViewById(R.id.announcement_image);
        // A TextView's marquee scrolls only while the view is selected, so this keeps the text
        // moving if the layout uses marquee ellipsizing.
        contentText.setSelected(true);
    }

    public void bindData(AdvItem data) {
        // The content row is made visible on every bind, which undoes any earlier hidden state.
        contentLayout.setVisibility(View.VISIBLE);
        contentText.setText(data.getText());
        final String color = data.getColor();
        Log.d("AnnouncementView", "parseData color : " + color);
        try {
            // The color comes without a leading '#', so "FF6600" is parsed as "#FF6600". A value
            // that parseColor rejects throws and is caught here, and an empty one is skipped;
            // either way the previous text color stays.
            if (!TextUtils.isEmpty(color)) {
                int colorInt = Color.parseColor("#" + color);
                contentText.setTextColor(colorInt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("AnnouncementView", "parseData wrong color");
        }
        final String linkUrl = data.getLinkUrl();
        Log.d("AnnouncementView", "parseData linkUrl : " + linkUrl);
        // The click handler is attached only for supported links. A bind without a link clears
        // any listener left from an earlier bind.
        if (!TextUtils.isEmpty(linkUrl) && UrlRouter.isQurl(linkUrl)) {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the view's context to be an Activity. After routing, the
                    // tap is reported as a user action event.
                    UrlRouter.route((Activity) getContext(), linkUrl);
                    UserActionReporter.onUserAction("event_B016", null);
                }
            });
        } else {
            contentLayout.setOnClickListener(null);
        }
    }

    public void setContentVisibility(int visibility) {
        topLine.setVisibility(visibility);
    }

    public void setTopLineVisibility(int visibility) {
        topLine.setVisibility(visibility);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setBottomLine2Visibility(int visibility) {
        bottomLine2.setVisibility(visibility);
    }

    /**
     * Sets the image from a drawable resource; bindData never changes it.
     */
    public void setAnnouncementImage(@DrawableRes int resId) {
        announcementImage.setImageResource(resId);
    }
}
