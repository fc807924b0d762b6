/*
 * Shows a navigation-style preference row. An optional mark drawable and up to three status texts
 * read from XML are applied to each bound row, and an XML click style can force the row's frame
 * clickable or not. Values are read once in the constructor and applied again on every bind.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

public class Theme1JumpPreference extends Theme1Preference {

    Drawable markDrawable;

    Context context;
    CharSequence firstStatus;
    CharSequence secondStatus;
    CharSequence thirdStatus;

    /**
     * 0 leaves the frame's clickability as the layout set it, 1 makes it non-clickable, 2 makes it
     * clickable; any other value acts like 0.
     */
    private int clickStyle = 0; // 点击类型

    public Theme1JumpPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        this.context = context;

        // Values are read only here; onBindView just reads the fields, so later changes take
        // effect on the next bind.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference, defStyle, 0);
        this.markDrawable = DrawableUtil.getDrawable(context, a, R.styleable.ColorJumpPreference_color_jump_mark);
        this.firstStatus = a.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        this.secondStatus = a.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        this.thirdStatus = a.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        clickStyle = a.getInt(R.styleable.ColorJumpPreference_colorClickStyle,0);
        a.recycle();
    }

    public Theme1JumpPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public Theme1JumpPreference(Context context, AttributeSet attrs) {
        // The two-argument form uses colorJumpPreferenceStyle as the default style attribute.
        this(context, attrs, R.attr.colorJumpPreferenceStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View jumpView = view.findViewById(R.id.color_preference_widget_jump);
        // Rows without the jump view skip this; otherwise the mark becomes its background, or the
        // view is hidden when no mark was given.
        if(jumpView != null){
            ButtonUtils.setForceDarkAllowed(jumpView, false);
            if (this.markDrawable != null) {
                jumpView.setBackgroundDrawable(markDrawable);
                jumpView.setVisibility(View.VISIBLE);
            }else {
                jumpView.setVisibility(View.GONE);
            }
        }
        View widgetFrame = view.findViewById(R.id.theme1_preference);
        if(widgetFrame != null){
            // Applied on every bind because a row view can be reused.
            switch (clickStyle){
                case 0:
                    break;
                case 1:
                    widgetFrame.setClickable(false);
                    break;
                case 2:
                    widgetFrame.setClickable(true);
                    break;
            }
        }
        TextView firstStatusText = (TextView) view.findViewById(R.id.color_statusText1);
        if(firstStatusText != null) {
            // Each status line is shown only when its text is non-empty; null or empty text hides
            // it with GONE, so it takes no space.
            if(firstStatus != null && !TextUtils.isEmpty(this.firstStatus)) {
                firstStatusText.setText(firstStatus);
                firstStatusText.setVisibility(View.VISIBLE);
            }else {
                firstStatusText.setVisibility(View.GONE);
            }

        }
        TextView secondStatusText = (TextView) view.findViewById(R.id.color_statusText2);
        if(secondStatusText != null) {
            if(secondStatus != null && !TextUtils.isEmpty(this.secondStatus)) {
                secondStatusText.setText(secondStatus);
                secondStatusText.setVisibility(View.VISIBLE);
            }else {
                secondStatusText.setVisibility(View.GONE);
            }
        }
        TextView thirdStatusText = (TextView) view.findViewById(R.id.color_statusText3);
        if(thirdStatusText != null) {
            if(thirdStatus != null && !TextUtils.isEmpty(this.thirdStatus)) {
                thirdStatusText.setText(thirdStatus);
                thirdStatusText.setVisibility(View.VISIBLE);
            }else {
                thirdStatusText.setVisibility(View.GONE);
            }
        }
    }

}
