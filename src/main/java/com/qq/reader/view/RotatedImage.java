/*
 * Draws its image rotated about the view's centre, for a spinning effect. While running is true,
 * each handler message adds 15 degrees, redraws, and posts the next message 12 ms later. onDraw
 * wraps the angle and applies the rotation around the image drawing.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotatedImage extends ImageView {

    private float angle = 0f;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the view.
     */
    private Handler rotateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            advanceRotation();
        }

    };

    private boolean running = false;

    public RotatedImage(Context context) {
        super(context);
    }

    public RotatedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotatedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void advanceRotation() {
        // Once running is false, no new message is posted, so the chain of steps stops.
        if (!running) {
            return;
        }
        angle = angle + 15.0f;
        invalidate();
        rotateHandler.sendMessageDelayed(rotateHandler.obtainMessage(), 12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // 360 itself is still drawn; the next step gives 375, which resets to 0.
        if (angle > 360) {
            angle = 0.0f;
        }
        canvas.rotate(angle, getMeasuredWidth() / 2.0f, getMeasuredHeight()
                / 2.0f);
        super.onDraw(canvas);
        canvas.restore();
    }

}
