/*
 * Draws an image with a shadow drawable behind it and a thin stroked border over it. The
 * constructors load the border paint, the shadow margins and the shadow drawable. onLayout sizes
 * the shadow to the view plus one margin on each side, and records the view's own rectangle for
 * the border. onDraw paints the shadow first, shifted up and left by one margin so it spreads
 * evenly around the view, then the image, then the border on top.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.databinding.ResourceIds;

public class QRImageView extends ImageView {

    private Rect     boundsRect  = new Rect();
    private Paint    strokePaint = new Paint();

    private float shadowHeight;
    private float shadowWidth;
    private Drawable shadowDrawable;

    public QRImageView(Context context) {
        super(context);
        initPaintAndShadow();
    }

    public QRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintAndShadow();
    }

    private void initPaintAndShadow() {
        // The stroke colour comes from the application-wide resources, while the shadow sizes and
        // drawable come from this view's own context.
        strokePaint.setColor(BaseApplication.Companion.getInstance().getResources().getColor(ResourceIds.color
                .common_cover_bound_stroke_color));
        strokePaint.setStrokeWidth(1.2f);
        strokePaint.setStyle(Paint.Style.STROKE);
        shadowWidth = getResources().getDimension(ResourceIds.dimen.common_cover_shadow_width);
        shadowHeight = getResources().getDimension(ResourceIds.dimen.common_cover_shadow_height);
        shadowDrawable = getContext().getResources().getDrawable(ResourceIds.drawable
                .common_cover_shadow);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boundsRect.set(0, 0, getWidth(), getHeight());
        // Each side grows by one margin, and the cast truncates. For example, a 100x150 view with
        // margins 6 and 8 gets shadow bounds 0,0,112,166. After the shift in onDraw, that covers
        // -6..106 by -8..158.
        shadowDrawable.setBounds(0, 0, (int) (right - left + shadowWidth * 2),
                (int) (bottom - top + shadowHeight * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the shift to the shadow alone, so the image and border are drawn
        // at the view's origin.
        canvas.save();
        canvas.translate(-shadowWidth, -shadowHeight);
        shadowDrawable.draw(canvas);
        canvas.restore();
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the border lies over the edges of the image.
        canvas.drawRect(boundsRect, strokePaint);
    }
}
