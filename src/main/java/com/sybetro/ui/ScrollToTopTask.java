/*
 * Runnable that scrolls the activity's content scroll view to its top; the view is read only when
 * the task runs, so it must exist by then.
 */
package com.sybetro.ui;

import android.widget.ScrollView;

import com.heytap.uccreditlib.internal.CreditSignMainActivity;
import com.heytap.uccreditlib.widget.HeadZoomScrollView;

public class ScrollToTopTask implements Runnable {

    public final CreditSignMainActivity activity;

    public ScrollToTopTask(CreditSignMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HeadZoomScrollView scrollView = activity.contentScrollView;
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
