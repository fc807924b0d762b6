/*
 * Callback for scroll gestures, with a check on whether it is enabled.
 */
package com.qq.reader.module.readpage;

public interface PageGestureListener {
    boolean isEnabled();

    boolean onScroll(float paramFloat);
}
