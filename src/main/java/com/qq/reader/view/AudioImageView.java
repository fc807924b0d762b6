/*
 * Draws the image, then covers the whole view with a translucent light-gray rounded rectangle and,
 * when enabled, fills a strip down the left edge. Corner radius, strip width and the border switch
 * are read from XML attributes once, at construction, and onDraw reuses the preallocated
 * rectangles, path and paints on every frame.
 */
package com.qq.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.qq.reader.databinding.ResourceIds;
import com.tencent.mars.xlog.Log;

public class AudioImageView extends AppCompatImageView {

    private float radius = 0;
    /**
     * True holds only for views built without attributes; an XML-inflated view gets false unless
     * the attribute is set.
     */
    private boolean drawBorder = true;
    private float borderWidth = 1;
    private int borderColor = Color.parseColor("#646464");

    private final Paint fillPaint = new Paint();

    private final RectF bounds = new RectF();
    private Paint borderPaint = new Paint();
    private RectF borderRect = new RectF();
    private Path borderPath = new Path();


    public AudioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    public AudioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioImageView(Context context) {
        this(context, null);
    }

    /**
     * Every constructor ends here, so both paints are configured even when attrs is null.
     */
    private void initFromAttributes(AttributeSet attrs) {
        fillPaint.setAntiAlias(true);
        // Alpha 204 of 255 is about 80% opaque, so the image shows faintly through the overlay.
        fillPaint.setColor(Color.argb(204, 204, 204, 204));
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.AudioImageView);
            drawBorder = typedArray.getBoolean(ResourceIds.Styleable.AudioImageView_audioDrawBorder, false);
            radius = typedArray.getDimension(ResourceIds.Styleable.AudioImageView_audioImageRadius, getResources().getDimension(ResourceIds.DimenRes.radius_m));
            borderWidth = typedArray.getDimension(ResourceIds.Styleable.AudioImageView_audioImageRadius, getResources().getDimension(ResourceIds.DimenRes.radius_m));
            Log.d("AudioImageView", "init radius "+radius + "init borderWidth "+borderWidth);
            typedArray.recycle();
        }
        borderPaint.setAntiAlias(true);
        // The paint keeps its default fill style, and the width is fixed here, so later changes to
        // borderWidth do not reach the paint.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the overlay and strip sit on top of it.
        super.onDraw(canvas);

        // Bounds are recomputed on each draw, so the overlay follows size changes.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        if (drawBorder)
        {
            // Left-edge strip with rounded top-left and bottom-left corners
            borderRect.set(0, 0,borderWidth, getHeight());
            // Without the reset, each frame would add another shape to the same path.
            borderPath.reset();
            borderPath.addRoundRect(borderRect, new float[]{radius,radius,0,0,0,0,radius,radius}, Path.Direction.CW);
            canvas.drawPath(borderPath, borderPaint);
        }
    }
}
