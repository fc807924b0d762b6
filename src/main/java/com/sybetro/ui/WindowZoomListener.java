/*
 * Zoom-scroll listener for HeadZoomScrollView that stores the CreditSignMainActivity and window
 * given to it and declares no methods besides its constructor.
 */
package com.sybetro.ui;

import android.view.Window;

import com.heytap.uccreditlib.internal.CreditSignMainActivity;
import com.heytap.uccreditlib.widget.HeadZoomScrollView;

public class WindowZoomListener implements HeadZoomScrollView.OnZoomScrollListener {

    public final CreditSignMainActivity activity;
    public final Window window;

    public WindowZoomListener(CreditSignMainActivity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

}
