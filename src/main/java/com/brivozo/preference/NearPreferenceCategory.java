/*
 * Preference category header whose top divider is hidden for the first category, which gets top
 * padding instead. Style values come from PreferenceCategoryHelper: key 0 for the default style
 * attribute, 1 for the default style resource and 2 for the padding dimension.
 */
package com.brivozo.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;

import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.brivozo.R;

public class NearPreferenceCategory extends PreferenceCategory {
    private int dividerPaddingTop;
    private boolean isFirstCategory;
    private PreferenceCategoryHelper categoryHelper = new PreferenceCategoryHelper();

    public NearPreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, PreferenceCategoryHelper.resolveTheme(0));
    }

    public NearPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearPreferenceCategory,
                defStyle, categoryHelper.resolveValue(1));
        isFirstCategory = a.getBoolean(R.styleable.NearPreferenceCategory_isFirstCategory, false);
        // Key 2 is read as a dimension resource id, so a BP override must also name a dimen; it is
        // converted to whole pixels here.
        dividerPaddingTop = context.getResources().getDimensionPixelSize(categoryHelper.resolveValue(2));
        a.recycle();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        categoryHelper.applyDividerState(view, isFirstCategory, dividerPaddingTop);
        View divider = view.findViewById(R.id.preference_category_divider);
        if (divider != null) {
            ButtonUtils.setForceDarkAllowed(divider, false);
        }
    }
}
