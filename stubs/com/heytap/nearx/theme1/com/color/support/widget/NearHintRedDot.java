/*
 * Stand-in for the NearX library's NearHintRedDot (com.heytap.nearx.theme1.com.color.support.widget), a red
 * hint dot, which is not served: a view that draws a red dot; point mode 1 is the plain dot, other modes
 * draw the same dot.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NearHintRedDot extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pointMode;

    public NearHintRedDot(Context context) {
        this(context, null);
    }

    public NearHintRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setPointMode(int mode) {
        pointMode = mode;
        invalidate();
    }

    public int getPointMode() {
        return pointMode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
