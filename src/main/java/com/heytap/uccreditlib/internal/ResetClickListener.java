/*
 * Click handler for the reset-instructions link: it reports statistic event 53302, then opens the
 * tips dialog for the activity passed to its constructor.
 */
package com.heytap.uccreditlib.internal;

import android.view.View;

import com.sybetro.ui.WindowUtils;

public class ResetClickListener implements View.OnClickListener {
    public final AbsCreditsCenterActivity activity;

    public ResetClickListener(AbsCreditsCenterActivity creditsActivity) {
        activity = creditsActivity;
    }

    @Override
    public void onClick(View view) {
        WindowUtils.reportStatistics("53302", activity.getActivity());
        AbsCreditsCenterActivity.showResetInstructions(activity);
    }
}
