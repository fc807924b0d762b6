/*
 * Seek bar that draws a tick-mark drawable through a TickMarkHelper, which is built once in the
 * constructor and held for the view's life. Drawing, drawable-state updates and state jumps each
 * run the superclass step first and then pass to the helper, so the marks follow the bar's pressed
 * or focused state and are painted after the bar's own content. The three public setters only hand
 * their argument to the helper.
 */
package com.brivozo.android.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A class that draws tickMark items within a AppCompatSeekBar.
 */
public class NearAppCompatSeekBar extends AppCompatSeekBar {

    private final TickMarkHelper tickMarkHelper;

    public NearAppCompatSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public NearAppCompatSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses the platform seekBarStyle as the default style attribute, so a bar inflated without
        // its own style still gets the standard seek bar look.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public NearAppCompatSeekBar(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickMarkHelper = new TickMarkHelper(this);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw, so the marks are painted over the track the superclass has just
        // drawn.
        tickMarkHelper.drawTickMarks(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        tickMarkHelper.updateTickMarkState();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        tickMarkHelper.jumpTickMarkToCurrentState();
    }

    public void setTickMarkCompat(Drawable tickMark) {
        tickMarkHelper.setTickMark(tickMark);
    }

    public void setTickMarkTintListCompat(ColorStateList tint) {
        tickMarkHelper.setTickMarkTintList(tint);
    }

    public void setTickMarkTintModeCompat(PorterDuff.Mode tintMode) {
        tickMarkHelper.setTickMarkTintMode(tintMode);
    }
}
