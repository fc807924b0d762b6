/*
 * Category header that, when marked as the first category on the screen, hides its top divider and
 * pads its root by a dimension resource instead; other categories keep the layout as the framework
 * binds it.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivozo.R;

public class Theme1PreferenceCategory extends PreferenceCategory {

    /**
     * this category is the first in preference screen.
     */
    private boolean isFirstCategory;

    private int categoryPaddingTop;

    public Theme1PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreferenceCategory, 0, 0);
        // Defaults to false, so only categories that set the attribute are changed.
        isFirstCategory = a.getBoolean(R.styleable.ColorPreferenceCategory_isFirstCategory, false);

        categoryPaddingTop = context.getResources().getDimensionPixelSize(R.dimen.support_preference_category_padding_top);

        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // the first category hides its top divider and pads its root instead.
        if (isFirstCategory) {
            View topDivider = view.findViewById(R.id.theme1_category_top_divider);
            // Padding is applied only when the divider view exists in the layout, and the root is
            // cast to LinearLayout.
            if (topDivider != null) {
                topDivider.setVisibility(View.GONE);
                LinearLayout rootView = (LinearLayout) view.findViewById(R.id.theme1_category_root);
                rootView.setPadding(0, categoryPaddingTop, 0, 0);
            }
        }

    }
}
