/*
 * Counts down to a sleep deadline with Android's CountDownTimer. It keeps the time left and passes
 * each tick and the finish to one TimerListener. The active flag is set only by callers through
 * setActive and is cleared on finish.
 */
package com.qq.reader.audiobook.player.core;

import android.os.CountDownTimer;

public class SleepTimer extends CountDownTimer {

    private long remaining = 0;
    private TimerListener listener;
    private boolean active = false;

    public SleepTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remaining = millisUntilFinished;
        // setListener must be called before start(), because ticks and the finish call the
        // listener without a null check.
        listener.onTimerTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.onTimerFinished();
        // Reset after notifying, so the listener still sees the old values during onTimerFinished.
        remaining = 0;
        active = false;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public long getRemaining() {
        return remaining;
    }


    public interface TimerListener {
        void onTimerTick(long remaining);

        void onTimerFinished();
    }

}
