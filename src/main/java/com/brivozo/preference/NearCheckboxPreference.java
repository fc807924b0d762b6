/*
 * Checkbox preference that loads extra styling into a PreferenceItemHelper when built and applies
 * it to the row after the base bind. The two-argument constructor uses the CheckBoxPreferenceShare
 * style attribute.
 */
package com.brivozo.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.brivozo.R;

public class NearCheckboxPreference extends CheckBoxPreference {

    private PreferenceItemHelper styleHelper;

    public NearCheckboxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CheckBoxPreferenceShare);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        styleHelper.applyToView(view);
    }

    public NearCheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styleHelper = new PreferenceItemHelper(context);
        styleHelper.loadAttributes(context, attrs, defStyle, 0);
    }


}
