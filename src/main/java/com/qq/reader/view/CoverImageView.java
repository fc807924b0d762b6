/*
 * Draws an image with rounded corners and an optional thin border. After the image is drawn, a
 * layer holding a white rounded rectangle is composited over it with MULTIPLY: the image survives
 * where the mask is white and goes transparent in the corners. The border is then stroked on top
 * with the same radius.
 */
package com.qq.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.databinding.ResourceIds;
import com.tencent.mars.xlog.Log;

public class CoverImageView extends AppCompatImageView {

    private float radius = 0;
    private boolean drawBorder = true;
    /**
     * Field initializers run after the superclass constructor, so getContext and getResources are
     * available here.
     */
    private int borderWidth = DisplayUtils.dpToPx(getContext(), .5f);
    private int borderColor = getResources().getColor(ResourceIds.ColorRes.new_oppo_color_c115);

    private final Paint maskPaint = new Paint();
    private final Paint multiplyPaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Rect clipRect = new Rect();
    private final RectF clipRectF = new RectF();
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private  RectF rectF = new RectF();
    private Path path = new Path();

    public CoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverImageView(final Context context) {
        this(context, null);
    }

    private void initAttributes(AttributeSet attrs) {
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.argb(255, 255, 255, 255));

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        // The view is drawn in a hardware layer, which the saveLayer compositing in onDraw works
        // within.
        setLayerType(LAYER_TYPE_HARDWARE, maskPaint);
        // Without attributes, radius stays 0 (square corners) and drawBorder stays true.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableRes.CoverImageView);
            drawBorder = array.getBoolean(ResourceIds.StyleableRes.CoverImageView_drawBorder, true);
            // A missing imageRadius attribute falls back to the radius_m dimension.
            radius = array.getDimension(ResourceIds.StyleableRes.CoverImageView_imageRadius, getResources()
                    .getDimension(ResourceIds.DimenRes.radius_m));
            Log.d("CoverImageView", "init radius " + radius);
            array.recycle();
        }
        // The border paint is configured once here; changing drawBorder later does not set it up.
        if (drawBorder) {
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The current clip bounds define the area that is masked and bordered.
        canvas.getClipBounds(clipRect);
        clipRectF.set(clipRect);
        super.onDraw(canvas);
        // MULTIPLY keeps an image pixel times the mask pixel: white keeps the image, and the
        // cleared, transparent corners drive alpha to zero, which cuts the corners.
        canvas.saveLayer(clipRectF, multiplyPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(clipRectF, radius, radius, whitePaint);
        canvas.restore();
        if (drawBorder) {
            // The border is drawn after restore, so the mask does not cut it away.
            canvas.drawRoundRect(clipRectF, radius, radius, borderPaint);
        }
    }


}
