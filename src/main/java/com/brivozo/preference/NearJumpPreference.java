/*
 * Preference row with a jump mark and optional status text, built on NearPreference. The
 * constructor reads the mark, status, click style and two paddings from the NearJumpPreference
 * styleable. onBindView hands them to a JumpPreferenceHelper, then sets the inner view's
 * clickability.
 */
package com.brivozo.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

public class NearJumpPreference extends NearPreference {

    private JumpPreferenceHelper jumpHelper;
    private Drawable jumpMark;
    private CharSequence jumpStatus;
    private Context context;
    private int clickStyle = 0;
    private float paddingStart;
    private float iconPadding;

    public NearJumpPreference(Context context, AttributeSet attrs) {
        this(context, attrs, JumpPreferenceHelper.resolveTheme(0));
    }

    public NearJumpPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.jumpHelper = new JumpPreferenceHelper();
        this.context = context;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearJumpPreference, defStyle, 0);
        this.jumpMark = DrawableUtil.getDrawable(context, a, R.styleable.NearJumpPreference_jumpMark);
        this.jumpStatus = a.getText(R.styleable.NearJumpPreference_jumpStatus);
        clickStyle = a.getInt(R.styleable.NearJumpPreference_clickStyle, 0);
        // Missing paddings default to 24dp and 16dp scaled by display density; for example, 24dp
        // becomes 72px at density 3.0.
        paddingStart = a.getDimension(R.styleable.NearJumpPreference_paddingStart, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics()));
        iconPadding = a.getDimension(R.styleable.NearJumpPreference_iconPadding, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()));
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // An empty summary string counts as no summary.
        jumpHelper.bindJumpView(view,
                jumpMark,
                jumpStatus, !TextUtils.isEmpty(getSummary()),
                paddingStart,iconPadding);
        View clickView = view.findViewById(R.id.theme1_preference);
        if (clickView != null) {
            // clickStyle 1 makes the inner view non-clickable and 2 makes it clickable; 0 or any
            // other value keeps the layout's setting.
            switch (clickStyle) {
                case 0:
                    break;
                case 1:
                    clickView.setClickable(false);
                    break;
                case 2:
                    clickView.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    }
}
