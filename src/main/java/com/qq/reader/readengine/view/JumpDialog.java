/*
 * Shows a bottom panel with a label, a seek bar and previous/next buttons, and passes the user's
 * actions to a JumpListener. A place is held as a percent (0..100) in setPercent, as a fraction
 * (0..1) toward the listener, and as 0..MAX on the bar. build creates the dialog on first need, so
 * setPercent before that only stores the value. show builds, reapplies the stored percent and
 * opens the window.
 */
package com.qq.reader.readengine.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The progress panel of the reader: a bar of the place in the book (percent) to jump with, the
 * chapter at the bar's place, and buttons to the previous and next chapter.
 */
public class JumpDialog {
    /** What the panel asks of the reader. */
    public interface JumpListener {
        void onSeek(double value);

        void onNextChapter();

        void onPreviousChapter();

        String getChapterNameAt(double value);

        Double getProgress();

        String getCurrentChapterName();
    }

    /**
     * The bar has 10000 steps, so 37.5 percent becomes progress 3750, and onSeek gets that back as
     * the fraction 0.375.
     */
    private static final int MAX = 10000;
    private final Activity activity;
    private final int percentTextId;
    private final int bookType;
    private final long bookId;
    private Dialog dialog;
    private SeekBar seekBar;
    private TextView label;
    private Button previous;
    private Button next;
    private JumpListener listener;
    /**
     * The last percent set, which show reapplies because the bar may not exist yet when setPercent
     * runs.
     */
    private double percent;
    private int chapterCount;

    public JumpDialog(Activity activity, int percentTextId, int bookType, long bookId) {
        this.activity = activity;
        this.percentTextId = percentTextId;
        this.bookType = bookType;
        this.bookId = bookId;
    }

    public void setJumpListener(JumpListener listener) {
        this.listener = listener;
    }

    /** The place in percent (0..100). */
    public void setPercent(double percent) {
        this.percent = percent;
        // Before build the bar is null and only the field keeps the value. The int cast truncates,
        // so 12.34567 percent gives 1234.567 and then 1234.
        if (seekBar != null) seekBar.setProgress((int) (percent / 100.0 * MAX));
        updateLabel(percent / 100.0);
    }

    public void setChapterCount(int count) {
        this.chapterCount = count;
    }

    public void setNavEnabled(boolean hasPrevious, boolean hasNext) {
        // build runs first so that the buttons exist even if the panel was never shown.
        build();
        previous.setEnabled(hasPrevious);
        next.setEnabled(hasNext);
    }

    /** The bar and label follow the reader's place again. */
    public void refresh() {
        if (listener != null && listener.getProgress() != null) {
            // The listener's progress is a fraction and is scaled to percent here, so 0.42 becomes
            // 42.0.
            setPercent(listener.getProgress() * 100.0);
        }
        if (label != null && listener != null) {
            String name = listener.getCurrentChapterName();
            // When the current chapter has a name, it replaces the label that setPercent just
            // derived from the place.
            if (name != null && name.length() > 0) label.setText(name);
        }
    }

    private void updateLabel(double value) {
        if (label == null) return;
        String name = listener == null ? null : listener.getChapterNameAt(value);
        // value is a fraction. The listener's name for that place wins; otherwise 0.375 is
        // formatted as "37.5%" and inserted into the percentTextId text.
        label.setText(name != null && name.length() > 0 ? name
                : activity.getString(percentTextId, String.format("%.1f%%", value * 100)));
    }

    private void build() {
        // The dialog is built once, and later calls reuse the same dialog and views.
        if (dialog != null) return;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        label = new TextView(activity);
        seekBar = new SeekBar(activity);
        seekBar.setMax(MAX);
        LinearLayout row = new LinearLayout(activity);
        previous = new Button(activity);
        previous.setText(com.qq.reader.readengine.R.string.jump_previous_chapter);
        next = new Button(activity);
        next.setText(com.qq.reader.readengine.R.string.jump_next_chapter);
        // the buttons as wide as their words, so that the bar has the rest of the row
        previous.setMinWidth(0);
        previous.setMinimumWidth(0);
        next.setMinWidth(0);
        next.setMinimumWidth(0);
        // the chapter's name in line with 上一章's words, off the screen's edge
        label.setPadding(previous.getPaddingLeft(), 0, 0, 0);
        row.addView(previous);
        // A width of zero with weight 1 gives the bar all the space the two buttons leave.
        row.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(next);
        root.addView(label);
        root.addView(row);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags relabel here, because setPercent already updates the label after
                // its own setProgress.
                if (fromUser) updateLabel((double) progress / MAX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek is sent once, on release, as the bar's progress divided by MAX.
                if (listener != null) listener.onSeek((double) bar.getProgress() / MAX);
            }
        });
        previous.setOnClickListener(v -> {
            if (listener != null) listener.onPreviousChapter();
        });
        next.setOnClickListener(v -> {
            if (listener != null) listener.onNextChapter();
        });
        dialog = new Dialog(activity);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // a plain white panel without the theme's margins, so that it spans the screen at the bottom
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    public void show() {
        build();
        // Reapplies the stored percent now that the bar and label exist.
        setPercent(percent);
        dialog.show();
    }

    public boolean isShowing() {
        // Returns false until the dialog has been built.
        return dialog != null && dialog.isShowing();
    }

    public void cancel() {
        if (dialog != null) dialog.cancel();
    }
}
