/*
 * Draws progress as one rounded bar filled with a left-to-right gradient from startColor to
 * endColor. setProgress stores a percentage and requests a redraw. onDraw sizes the bar from the
 * canvas clip bounds and rebuilds the shader only when the filled width changes.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.qq.reader.databinding.ResourceIds;

/**
 * 自定义ProgressBar
 */
public class ProgressBar extends View {

    /**
     * 进度条进度[0,100]
     */
    private double progress;

    private int endColor  = 0xFF00B386;
    
    private int startColor = 0xFFFFA421;

    private int fillColor = 0xFF00B386;

    private final float strokeWidth = 2;

    private float cornerRadius = 1;
    
    private float lastWidth = 0;
    
    private LinearGradient gradient = null;

    public ProgressBar(final Context context) {
        super(context);
        init(context);
    }

    public ProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // Replaces the default radius of 1 with a dimension resource in pixels.
        cornerRadius = context.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.common_dp_2);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // A value above 100 draws nothing rather than a full bar.
        if (progress > 100) {
            return;
        }

        final Rect bounds = canvas.getClipBounds();
        final Paint paint = new Paint();
        final RectF progressRect = new RectF(bounds);
        paint.setAntiAlias(true);
        
        // Example: bounds 300 px wide at progress 40 give 120, which is used directly as the
        // rect's right edge.
        final float leftCurrent = (float) ((bounds.right - bounds.left) * progress / 100);
        
        progressRect.right = leftCurrent;

        // Rebuilding on a width change keeps the gradient stretched over the filled part only, so
        // the whole color range shows at every progress value.
        if (gradient == null || lastWidth != leftCurrent) {
            gradient = new LinearGradient(
                    bounds.left,
                    bounds.top, 
                    leftCurrent, 
                    bounds.bottom, 
                    new int[] {
                            this.startColor,
                            this.endColor
                            }, 
                            null, 
                            Shader.TileMode.REPEAT
                            );
            lastWidth = leftCurrent;
        }
        paint.setShader(gradient);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
        canvas.save();
        canvas.restore();

    }

    public void setProgress(final double progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setColor(final int fillColor) {
        this.fillColor = fillColor;
    }
}
