/*
 * Spinner dialog that shows a ProgressBar from a rotating layout. The indeterminate flag, the max
 * and added progress are all buffered in fields until onCreate creates the bar, and are then
 * applied to it. Set values go through the shared ColorSpinnerDialog replay, and increments
 * through pendingProgress.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import color.support.v7.appcompat.R;

public class ColorRotatingSpinnerDialog extends ColorSpinnerDialog {

    private ProgressBar progressBar;
    private boolean indeterminate;
    private int pendingProgress;

    public ColorRotatingSpinnerDialog(Context context) {
        super(context);
    }

    public ColorRotatingSpinnerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customView = inflater.inflate(R.layout.color_progress_dialog_rotating, null);
        progressView = customView.findViewById(R.id.progress);
        progressBar = (ProgressBar) progressView;
        setCustomView(customView);

        // Increments made before creation are summed into one call; for example,
        // incrementProgress(5) twice applies incrementProgressBy(10).
        if (pendingProgress > 0) {
            incrementProgress(pendingProgress);
        }
        // Always applied, so a dialog where setIndeterminate was never called gets false.
        setIndeterminate(indeterminate);
        // Called after the bar exists, so the base class replay of max and progress reaches it.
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
        if (progressBar != null) {
            progressBar.setMax(max);
        } else {
            this.max = max;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    /**
     * Increments the progress bar by the specified amount.
     */
    public void incrementProgress(int value) {
        if (this.progressBar != null) this.progressBar.incrementProgressBy(value);
        else {
            // Increments keep adding up until onCreate applies them.
            this.pendingProgress += value;
        }
    }

}
