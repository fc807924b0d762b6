/*
 * A progress dialog that shows either a spinner with a message or a horizontal bar with count and
 * percent labels, chosen by progressStyle when onCreate runs. Every setter works the same way:
 * before onCreate, progressBar is null, so the value is only stored in a field, and onCreate later
 * replays the stored values through those same setters. In horizontal mode, each progress change
 * queues message 0 on a Handler, which redraws both labels from the bar's current values. At most
 * one such message waits at a time, so a burst of updates becomes one redraw.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

import java.text.NumberFormat;

public class ColorProgressDialog extends AlertDialog {
    // 0: spinner, 1: horizontal
    private int progressStyle;
    private ProgressBar progressBar;
    private TextView progressNumberView, progressPercentView;
    /**
     * Filled with progress then max, so 30 of 120 shows as "30/120".
     */
    private String progressNumberFormat = "%d/%d";
    /**
     * Percent formatter for the default locale; a ratio of 0.25 formats as a percentage such as
     * "25%".
     */
    private NumberFormat percentFormat = NumberFormat.getPercentInstance();
    private Drawable indeterminateDrawable;
    private Drawable progressDrawable;
    private TextView messageView;
    private Context context;
    private boolean indeterminate;
    private int max;
    private int progress;
    private int secondaryProgress;
    /**
     * Running sums of increments requested before onCreate, applied there as one increment each.
     */
    private int pendingIncrement;
    private int pendingSecondaryIncrement;
    private CharSequence message;
    /**
     * Created only for the horizontal style; otherwise it stays null and sendProgressUpdate does
     * nothing.
     */
    private Handler handler;


    protected ColorProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (progressStyle == 1) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Reads the bar's own values, not the fields, so any clamping the ProgressBar
                    // applied shows up in the labels.
                    int progress = progressBar.getProgress();
                    int max = progressBar.getMax();
                    String format = progressNumberFormat;
                    progressNumberView.setText(String.format(format, progress, max));
                    // Example: progress 30 and max 120 give 30.0 / 120.0 = 0.25, shown as about
                    // 25%.
                    double percent = (double) progress / (double) max;
                    SpannableString tmp = new SpannableString(percentFormat.format(percent));
                    tmp.setSpan(null, 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    progressPercentView.setText(tmp);
                }
            };
            view = inflater.inflate
                    (R.layout.color_progress_dialog_horizontal, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            progressNumberView = (TextView) view.findViewById(R.id.progress_number);
            progressPercentView = (TextView) view.findViewById(R.id.progress_percent);
            setView(view);
        } else {
            view = inflater.inflate(R.layout.color_progress_dialog_spinner, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            messageView = (TextView) view.findViewById(R.id.message);
            setView(view);
        }
        // Only positive stored values are replayed, so a stored 0 leaves the bar's default. Max
        // goes first because ProgressBar clamps progress to its max: with the default max of 100,
        // replaying progress 150 before max 200 would give 100.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        // Pending increments run after the absolute progress is set, so they add to the replayed
        // value.
        if (pendingIncrement > 0) {
            incrementProgress(pendingIncrement);
        }
        if (pendingSecondaryIncrement > 0) {
            incrementSecondaryProgress(pendingSecondaryIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        // Replayed without a guard because false is a meaningful value too; the next call fills
        // the labels once before the dialog is built.
        setIndeterminate(indeterminate);
        sendProgressUpdate();
        super.onCreate(savedInstanceState);
    }

    public void setProgress(int value) {
        // Before onCreate the value is only stored, like the other setters.
        if (progressBar != null) {
            progressBar.setProgress(value);
            // In horizontal mode this only queues a label refresh; in spinner mode it does
            // nothing.
            sendProgressUpdate();
        } else {
            this.progress = value;
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            sendProgressUpdate();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            sendProgressUpdate();
        } else {
            this.max = max;
        }
    }
    
    /**
     * Before onCreate, increments add up: two calls of incrementProgress(5) store 10, which
     * onCreate applies as a single incrementProgressBy(10).
     */
    public void incrementProgress(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            sendProgressUpdate();
        } else {
            pendingIncrement += diff;
        }
    }
    
    public void incrementSecondaryProgress(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            sendProgressUpdate();
        } else {
            pendingSecondaryIncrement += diff;
        }
    }
    
    /**
     * No label refresh here, since a new drawable leaves the numbers unchanged.
     */
    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            this.progressDrawable = d;
        }
    }
    
    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            this.indeterminateDrawable = d;
        }
    }
    
    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            if (progressStyle == 1) {
                super.setMessage(message);
            } else {
                messageView.setText(message);
            }
        } else {
            this.message = message;
        }
    }

    private void sendProgressUpdate() {
    	if (progressStyle == 1) {
            // The hasMessages(0) check keeps at most one refresh pending; because the handler
            // reads the latest bar values, the skipped requests lose nothing.
            if (handler != null && !handler.hasMessages(0)) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void show() {
        if (progressStyle == 0) {
            // For the spinner style the window attributes are set to wrap content in place before
            // super.show().
            final WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        super.show();
        if (progressStyle == 0) {
            // After showing, the parentPanel view's background is cleared if that view is found;
            // the null check covers a window without it.
            final View parentPanel = getWindow().findViewById(
                    R.id.parentPanel);
            if (parentPanel != null) {
                parentPanel.setBackgroundDrawable(null);
            }
        }
    }
}
