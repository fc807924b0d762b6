/*
 * Deprecated multi-select list preference that adds nothing to Theme1MultiSelectListPreference
 * beyond passing on the two-argument constructor.
 */
package com.brivozo.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.heytap.nearx.theme1.com.color.support.preference.Theme1MultiSelectListPreference;

/**
 * 该类弃用
 */
@Deprecated
public class NearMultiSelectListPreference extends Theme1MultiSelectListPreference {

    public NearMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
