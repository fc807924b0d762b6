/*
 * Stand-in for the NearX library's BpCircleProgressDrawable (com.brivozo.android.widget), the "BP" brand
 * theme's spinner, which is not served: the library's own indeterminate CircleProgressDrawable.
 */
package com.brivozo.android.widget;

import android.content.Context;

public class BpCircleProgressDrawable extends CircleProgressDrawable {
    public BpCircleProgressDrawable(Context context) {
        super(context, true);
    }
}
