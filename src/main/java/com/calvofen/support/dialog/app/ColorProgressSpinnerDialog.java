/*
 * Spinner dialog that shows a ColorTransferProgress inflated from a circle layout. onCreate
 * creates the view before calling super, so the replay of max, progress and message in
 * ColorSpinnerDialog.onCreate finds the bar in place. For example, setProgress(40) before show
 * stores 40. The onCreate replay stores it again because started is still false, and onStart
 * finally draws 40 and clears the stored value.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.calvofen.support.widget.ColorTransferProgress;

import color.support.v7.appcompat.R;

public class ColorProgressSpinnerDialog extends ColorSpinnerDialog {

    private ColorTransferProgress progressBar;

    public ColorProgressSpinnerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customView = inflater.inflate(R.layout.color_progress_dialog_circle, null);
        progressView = (ColorTransferProgress) customView.findViewById(R.id.progress);
        progressBar = (ColorTransferProgress) progressView;
        // Must come before super.onCreate, so that installContent includes the view and the
        // replayed setMessage sees a non-null progressView.
        setCustomView(customView);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setProgress(int value) {
        // Before onStart the value is only stored, and ColorSpinnerDialog.onStart replays it when
        // it is above 0.
        if (started) {
            progressBar.setProgress(value);
        } else {
            progress = value;
        }
    }

    @Override
    public void setMax(int max) {
        // Before onCreate the max is only stored; ColorSpinnerDialog.onCreate replays it when it
        // is above 0.
        if (progressBar != null) {
            progressBar.setMax(max);
        } else {
            this.max = max;
        }
    }

}
