package com.qq.reader.readengine.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A layout whose content can be flipped aside to show a view on the right (the end page): the
 * listener hears the flip's progress and end, the tap listener taps while nothing flips.
 */
public abstract class FlipLayout extends FrameLayout {
    /** At rest, nothing flipped. */
    public static final int STATE_REST = 101;
    /** The right view is shown. */
    public static final int STATE_RIGHT = 102;

    public interface FlipListener {
        void onFlipRightEnd();

        void onFlipLeftEnd();

        void onFlipFinish();

        void onFlipStart();

        void onFlipLeft(float offset);

        void onFlipCancel();

        void onFlipRight(float offset);

        void onFlipProgress(float offset);

        void onFlipReset();
    }

    public interface OnTapListener {
        boolean onTap();
    }

    protected FlipListener flipListener;
    protected OnTapListener tapListener;
    protected int currentState = STATE_REST;

    public FlipLayout(Context context) {
        super(context);
    }

    public void setFlipListener(FlipListener listener) {
        this.flipListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    public int getCurrentState() {
        return currentState;
    }
}
