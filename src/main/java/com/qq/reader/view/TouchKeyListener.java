/*
 * Receives forwarded key events, with an int argument, and touch events.
 */
package com.qq.reader.view;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface TouchKeyListener {
    boolean dispatchKeyEvent(int i, KeyEvent keyEvent);

    void dispatchTouchEvent(MotionEvent motionEvent);
}
