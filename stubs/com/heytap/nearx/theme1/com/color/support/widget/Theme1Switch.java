/*
 * Stand-in for the NearX library's Theme1Switch (com.heytap.nearx.theme1.com.color.support.widget), the
 * library's themed switch, which is not served: a plain AppCompat switch; setLaidOut has nothing to do here.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class Theme1Switch extends SwitchCompat {

    public Theme1Switch(Context context) {
        super(context);
    }

    public Theme1Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The library skips its first-layout animation after this; the plain switch has none. */
    public void setLaidOut() {
    }
}
