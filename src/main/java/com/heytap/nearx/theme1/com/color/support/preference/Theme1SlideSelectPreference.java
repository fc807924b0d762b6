/*
 * Extends the base list-item preference with one status text, read from its own styled attribute
 * and shown on the row only when non-empty. Binding first applies all base styling, then tags the
 * row, may adjust clickability of the theme1_preference view, and fills the status view.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brivozo.R;

public class Theme1SlideSelectPreference extends Theme1Preference {

       Context slideContext;

    private int selectMode = 0;

    CharSequence statusText;

    private TextView statusView;


    public Theme1SlideSelectPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorSlideSelectPreferenceStyle);
    }

    public Theme1SlideSelectPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public Theme1SlideSelectPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Delegates to the three-argument base constructor, which passes 0 as the default style
        // resource.
        super(context, attrs, defStyle);
        slideContext=context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorSlideSelectPreference, defStyle, 0);

        statusText = a.getText(R.styleable.ColorSlideSelectPreference_color_select_status1);

        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Each bind sets a fresh Object as the row's tag.
        view.setTag(new Object());

        View arrowView = view.findViewById(R.id.theme1_preference);
        if (arrowView != null) {
            // mode 1 makes the view non-clickable, mode 2 clickable
            switch (selectMode){
                case 0:break;
                case 1:
                    arrowView.setClickable(false);
                    break;
                case 2:
                    arrowView.setClickable(true);
                    break;

            }
        }

        // The field keeps the status view from the most recent bind.
        statusView = (TextView) view.findViewById(R.id.color_statusText_select);
        if (statusView != null){
            CharSequence text = statusText;
            // Empty or null status text hides the view.
            if(!TextUtils.isEmpty(text)){
                statusView.setText(text);
                statusView.setVisibility(View.VISIBLE);
            }else {
                statusView.setVisibility(View.GONE);
            }
        }

    }

}
