/*
 * Base for the progress dialogs. It buffers max, progress and message until the subclass progress
 * view exists. Subclasses create progressView in onCreate before calling super. This onCreate then
 * replays the stored values and lets ColorAlertDialog install the content. started follows onStart
 * and onStop, and subclasses draw progress only while it is true. setProgress and setMax do
 * nothing here; the subclasses supply them.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import color.support.v7.app.AlertController;
import color.support.v7.appcompat.R;

public class ColorSpinnerDialog extends ColorAlertDialog {

    protected TextView messageView;
    protected View progressView;

    protected CharSequence pendingMessage;
    protected int max;
    protected int progress;
    protected boolean started;

    public ColorSpinnerDialog(Context context) {
        super(context);
    }

    @Override
    void setupController(int styleId) {
        // styleId is ignored, so setStyleAttr still yields the default controller with
        // outside-touch cancel off.
        alertController = new AlertController(this.getContext(), this, this.getWindow());

        setCanceledOnTouchOutside(false);
        this.getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
    }

    public ColorSpinnerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only positive values are replayed; 0 counts as unset, so a max or progress of 0 is never
        // reapplied.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        started = true;
        // Cleared after the replay, so that a later start does not reapply an old value.
        if (progress > 0) {
            setProgress(progress);
            progress = 0;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // After a stop, setProgress goes back to storing values until the next start.
        started = false;
    }

    public void setProgress(int value) {
    }

    public void setMax(int max) {
    }

    @Override
    public void setMessage(CharSequence message) {
        // Once the progress view exists the message goes straight to the dialog's own message
        // view; the subclasses' layouts have none of their own.
        if (progressView != null) {
            super.setMessage(message);
        } else {
            this.pendingMessage = message;
        }
    }

}
