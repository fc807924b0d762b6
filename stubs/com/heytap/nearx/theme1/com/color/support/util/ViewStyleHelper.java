/*
 * Stand-in for the NearX library's ViewStyleHelper (com.heytap.nearx.theme1.com.color.support.util), which
 * applies the library theme's extra view attributes and is not served: the view keeps the style that the
 * framework already applied from attrs and defStyleAttr.
 */
package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ViewStyleHelper {
    private ViewStyleHelper() {
    }

    public static void applyStyle(View view, Context context, AttributeSet attrs, int defStyleAttr) {
    }
}
