/*
 * Stand-in for the NearX library's Theme1Switch (com.heytap.nearx.theme1.com.color.support.widget), the
 * library's themed switch, which is not served: a plain AppCompat switch; setLaidOut has nothing to do here.
 * Its loading style (a tap first shows a spinner until the owner ends the loading) is kept as a setting with
 * its listener, but the plain switch toggles at once and never loads.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class Theme1Switch extends SwitchCompat {

    public interface OnLoadingStateChangedListener {
        void onLoadingStart();

        void onLoadingEnd();
    }

    private boolean loadingStyle;
    private OnLoadingStateChangedListener loadingStateListener;

    public Theme1Switch(Context context) {
        super(context);
    }

    public Theme1Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The library skips its first-layout animation after this; the plain switch has none. */
    public void setLaidOut() {
    }

    public void setLoadingStyle(boolean loadingStyle) {
        this.loadingStyle = loadingStyle;
    }

    public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener listener) {
        this.loadingStateListener = listener;
    }
}
