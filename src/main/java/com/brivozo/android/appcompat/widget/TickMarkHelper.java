/*
 * Keeps one optional tick-mark drawable for a SeekBar and paints it at each step of the bar's
 * range. The SeekBar calls setTickMark and the tint setters to configure it, calls
 * updateTickMarkState and jumpTickMarkToCurrentState when its drawable state changes, and calls
 * drawTickMarks from its own draw pass. Tint settings are remembered with flags, so a tint given
 * before any drawable exists is applied once a drawable is set.
 */
package com.brivozo.android.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

class TickMarkHelper {

    private final SeekBar seekBar;
    private Drawable tickMark = null;

    private ColorStateList tickMarkTintList = null;
    private PorterDuff.Mode tickMarkTintMode = null;

    /**
     * These flags record that a tint was set on purpose, even to null, so applyTint still applies
     * it; a null list or mode alone could not be told apart from one that was never set.
     */
    private boolean hasTintList = false;
    private boolean hasTintMode = false;


    TickMarkHelper(SeekBar aView) {
        seekBar = aView;
    }

    void setTickMark(Drawable tickMark) {
        final Drawable oldTickMark = this.tickMark;
        if (oldTickMark != null) {
            // Detaches the old drawable so it no longer invalidates this seek bar.
            oldTickMark.setCallback(null);
        }
        this.tickMark = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(seekBar);
            DrawableCompat.setLayoutDirection(tickMark, ViewCompat.getLayoutDirection(seekBar));
            if (tickMark.isStateful()) {
                // Copies the bar's current state at once, because updateTickMarkState only runs on
                // the next state change.
                tickMark.setState(seekBar.getDrawableState());
            }
            applyTint();
        }
        seekBar.invalidate();
    }

    void setTickMarkTintList(@Nullable ColorStateList tint) {
        tickMarkTintList = tint;
        hasTintList = true;
        applyTint();
    }

    void setTickMarkTintMode(@Nullable PorterDuff.Mode tintMode) {
        tickMarkTintMode = tintMode;
        hasTintMode = true;
        applyTint();
    }

    /**
     * Calls jumpToCurrentState() method of the tickMark drawable
     */
    void jumpTickMarkToCurrentState() {
        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    /**
     * Updates tickMark drawable state from the SeekBar's drawable state
     */
    void updateTickMarkState() {
        final Drawable d = tickMark;
        if (d != null && d.isStateful()) {
            // setState returns true only when the drawable's look changed, so the redraw request
            // is skipped otherwise.
            if (d.setState(seekBar.getDrawableState())) {
                seekBar.invalidateDrawable(d);
            }
        }
    }

    void drawTickMarks(Canvas canvas) {
        if (tickMark == null) {
            return;
        }
        final int count = seekBar.getMax();
        // With a max of 0 or 1, no marks are drawn at all.
        if (count > 1) {
            final int w = tickMark.getIntrinsicWidth();
            final int h = tickMark.getIntrinsicHeight();
            // A negative intrinsic size falls back to a half-size of 1, giving a 2 by 2 box. The
            // bounds are centered on the origin, so each mark is centered on the point the canvas
            // is translated to.
            final int halfW = w >= 0 ? w / 2 : 1;
            final int halfH = h >= 0 ? h / 2 : 1;
            tickMark.setBounds(-halfW, -halfH, halfW, halfH);

            // Example: width 220, paddings 10 and 10, and max 4 give a spacing of 50. The loop
            // draws count+1 marks at x 10, 60, 110, 160 and 210, centered vertically, and skips
            // the index equal to the current progress.
            final float spacing =
                    ((float) seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar
                            .getPaddingRight()) / count;
            final int saveCount = canvas.save();
            canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
            for (int i = 0; i <= count; i++) {
                if (i != seekBar.getProgress()) {
                    tickMark.draw(canvas);
                }
                canvas.translate(spacing, 0);
            }
            canvas.restoreToCount(saveCount);
        }
    }

    private void applyTint() {
        if (tickMark != null && (hasTintList || hasTintMode)) {
            // mutate keeps the tint from reaching other drawables that share the same constant
            // state. The field is replaced by the wrapper, so later draws and state updates go to
            // the tinted drawable.
            tickMark = DrawableCompat.wrap(tickMark.mutate());

            if (hasTintList) {
                DrawableCompat.setTintList(tickMark, tickMarkTintList);
            }
            if (hasTintMode) {
                DrawableCompat.setTintMode(tickMark, tickMarkTintMode);
            }

            if (tickMark.isStateful()) {
                tickMark.setState(seekBar.getDrawableState());
            }
        }
    }
}
