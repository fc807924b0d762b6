/*
 * Link movement method that passes down, move and up touches landing on a HighlightClickSpan to
 * that span's onSpanTouch and consumes them. Other touches and other actions go to
 * LinkMovementMethod.
 */
package com.qq.reader.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovement extends LinkMovementMethod {
    private static SpanClickMovement instance;
    private Long lastClickTime = Long.valueOf(0);
    private int downX = 0;
    private int downY = 0;

    @Override
    public boolean onTouchEvent(TextView tv, Spannable sp, MotionEvent event) {
        int action = event.getAction();
        // Actions 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        if (action == 1 || action == 0 || action == 2) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            this.downX = x;
            this.downY = y;
            Math.abs(x - this.downX);
            Math.abs(y - this.downY);
            // The touch is mapped into layout coordinates by removing padding and adding scroll.
            // Example: x 50 with left padding 10 and scrollX 0 gives 40.
            int x2 = x - tv.getTotalPaddingLeft();
            int y2 = y - tv.getTotalPaddingTop();
            int x3 = x2 + tv.getScrollX();
            int y3 = y2 + tv.getScrollY();
            Layout layout = tv.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y3), x3);
            HighlightClickSpan[] link = sp.getSpans(off, off, HighlightClickSpan.class);
            if (link.length != 0) {
                // Only the first span found at the offset receives the event.
                link[0].onSpanTouch(tv, event);
                return true;
            }
        }
        return super.onTouchEvent(tv, sp, event);
    }

    public static MovementMethod getInstance() {
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new SpanClickMovement();
        }
        return instance;
    }
}
