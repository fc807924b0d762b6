/*
 * Draws an image with rounded corners using the same MULTIPLY mask as a white rounded rectangle.
 * Chosen corners can stay square: when reset_angle is set, onLayout builds a radius-sized square
 * for each corner, and onDraw paints the flagged ones white in the mask so the image is kept
 * there. The four corner flags and reset_angle come only from XML attributes.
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

import com.qq.reader.databinding.ResourceIds;
import com.tencent.mars.xlog.Log;

public class CoverImageViewForAngle extends AppCompatImageView {

    //四个角是否需要更新为实心
    private boolean resetAngle;
    //四个角需要为实心的 Rect
    private RectF topLeftRect;
    private RectF topRightRect;
    private RectF bottomLeftRect;
    private RectF bottomRightRect;
    // 左上角
    private  boolean topLeft;
    // 右上角
    private  boolean topRight;
    // 左下角
    private  boolean bottomLeft;
    // 右下角
    private  boolean bottomRight;

    private float radius = 0;
    /**
     * Read from XML in initAttributes; onDraw does not check it.
     */
    private boolean drawBorder = true;
    private int borderWidth = 1;
    private int borderColor = Color.parseColor("#c8c8c8");

    private final Paint maskPaint = new Paint();
    private final Paint multiplyPaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Rect clipRect = new Rect();
    private final RectF clipRectF = new RectF();
    private Paint borderPaint = new Paint();
    private  RectF rectF = new RectF();
    private Path path = new Path();

    public CoverImageViewForAngle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs);
    }

    public CoverImageViewForAngle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverImageViewForAngle(final Context context) {
        this(context, null);
    }

    private void initAttributes(AttributeSet attrs) {
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.argb(255, 255, 255, 255));

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        setLayerType(LAYER_TYPE_HARDWARE, maskPaint);
        // Without attributes, radius is 0 and reset_angle is false, so no rounding or corner
        // squares are applied.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableRes.CoverImageViewForAngle);
            drawBorder = array.getBoolean(ResourceIds.StyleableRes.CoverImageViewForAngle_drawBorderForAngle, true);
            radius = array.getDimension(ResourceIds.StyleableRes.CoverImageViewForAngle_imageRadiusForAngle, getResources()
                    .getDimension(ResourceIds.DimenRes.radius_m));
            // reset_angle switches corner handling on; the four flags below then pick which
            // corners stay square.
            resetAngle = array.getBoolean(ResourceIds.StyleableRes.CoverImageViewForAngle_reset_angle,false);
            topLeft = array.getBoolean(ResourceIds.StyleableRes.CoverImageViewForAngle_top_left,false);
            topRight = array.getBoolean(ResourceIds.StyleableRes.CoverImageViewForAngle_top_right,false);
            bottomLeft = array.getBoolean(ResourceIds.StyleableRes.CoverImageViewForAngle_bottom_left,false);
            bottomRight = array.getBoolean(ResourceIds.StyleableRes.CoverImageViewForAngle_bottom_right,false);
            Log.d("CoverImageView", "init radius " + radius);
            array.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The squares are built only under the same flag that onDraw checks before using them, so
        // they exist whenever they are drawn after a layout. For a 200x300 view with radius 16,
        // topRight is (184,0,200,16) and bottomLeft is (0,284,16,300).
        if (resetAngle){
            // 按视图自身尺寸计算四个角，首次布局时尚未绘制过
            float width = right - left;
            float height = bottom - top;
            topLeftRect = new RectF(0,0,radius,radius);
            topRightRect = new RectF(width-radius,0,width,radius);
            bottomLeftRect = new RectF(0,height-radius,radius,height);
            bottomRightRect = new RectF(width-radius,height-radius,width,height);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.getClipBounds(clipRect);
        clipRectF.set(clipRect);
        super.onDraw(canvas);
        // The layer's contents multiply onto the image: transparent areas clear it and white areas
        // keep it.
        canvas.saveLayer(clipRectF, multiplyPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(clipRectF, radius, radius, whitePaint);
        // A white square over a corner fills the rounded cut there, so after MULTIPLY that corner
        // of the image stays square.
        if (resetAngle){
            if (topLeft){
                canvas.drawRect(topLeftRect,whitePaint);
            }

            if (topRight){
                canvas.drawRect(topRightRect,whitePaint);
            }

            if (bottomLeft){
                canvas.drawRect(bottomLeftRect,whitePaint);
            }

            if (bottomRight){
                canvas.drawRect(bottomRightRect,whitePaint);
            }
        }

        canvas.restore();
    }


}
