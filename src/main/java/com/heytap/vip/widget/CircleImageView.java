/*
 * Draws the view's bitmap clipped to a rounded square whose corners are each built from three
 * cubic Bézier segments, with straight runs between corners. onSizeChanged stores the view size in
 * viewWidth and viewHeight, and onDraw reads them to bound its offscreen layer. cornerRadius is
 * set by init and is public; onDraw reads it on each pass, so a new value shows from the next
 * draw.
 */
package com.heytap.vip.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    /**
     * Corner size in canvas pixels; init sets 36, and onDraw treats a negative value as 0.
     */
    public float cornerRadius;
    /**
     * Height and width last reported by onSizeChanged; onDraw uses them as the bounds of its saved
     * layer.
     */
    public float viewHeight;
    public float viewWidth;

    public CircleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public CircleImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    public final void init(Context context, AttributeSet attributeSet) {
        this.cornerRadius = 36.0f;
        setClickable(true);
        setDrawingCacheEnabled(true);
        // Without this, a view that draws nothing of its own may skip onDraw, and the clipping
        // would never run.
        setWillNotDraw(false);
    }

    /**
     * Clips the drawable's bitmap to a smooth rounded-square outline built from cubic curves,
     * scaling the bitmap to the view size.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && getWidth() != 0 && getHeight() != 0) {
            // Only a BitmapDrawable is clipped; any other drawable type is drawn by the
            // superclass without clipping.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            // The path and bitmap are drawn into a separate layer so that SRC_IN below masks
            // against the path alone, not against what is already on the canvas; restore then
            // blends the result back.
            canvas.saveLayer(0.0f, 0.0f, this.viewWidth, this.viewHeight, null, Canvas.ALL_SAVE_FLAG);
            RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            float radius = this.cornerRadius;
            float left = rectF.left;
            float top = rectF.top;
            float right = rectF.right;
            float bottom = rectF.bottom;
            Path path = new Path();
            if (radius < 0.0f) {
                radius = 0.0f;
            }
            float width = right - left;
            float height = bottom - top;
            float halfWidth = width / 2.0f;
            float halfHeight = height / 2.0f;
            // ratio compares the radius with half the shorter side. Example: a 200x200 view with
            // radius 80 gives ratio 0.8, so lineScale = 1 - 0.75 * 0.13877845 ≈ 0.896 and
            // curveScale = 1 + 0.667 * 0.042454 ≈ 1.028; both adjustments reach their cap at a
            // ratio of 0.9.
            double ratio = radius / Math.min(halfWidth, halfHeight);
            float lineScale = ratio > 0.5d
                    ? 1.0f - Math.min(1.0f, (radius / Math.min(halfWidth, halfHeight) - 0.5f) / 0.4f) * 0.13877845f : 1.0f;
            float curveScale = radius / Math.min(halfWidth, halfHeight) > 0.6f
                    ? 1.0f + Math.min(1.0f, (radius / Math.min(halfWidth, halfHeight) - 0.6f) / 0.3f) * 0.042454004f : 1.0f;
            // The outline starts at the middle of the top edge and runs clockwise through each
            // edge and corner in turn.
            path.moveTo(left + halfWidth, top);
            // Every corner offset is a fixed constant times radius/100, so the corner keeps its
            // proportions at any radius; with radius 0 all offsets are 0 and the outline is a
            // plain rectangle.
            float unit = radius / 100.0f;
            // Distance from each edge end where the straight line gives way to the corner curves.
            // With radius 36 on a 200-pixel side, unit is 0.36 and cornerExtent is about 46.15, so
            // the top edge runs from x 100 to about 153.85.
            float cornerExtent = 128.19f * unit * lineScale;
            float straightWidth = width - cornerExtent;
            // Clamping against halfWidth keeps the straight run from crossing back over the
            // starting midpoint when the corners are wider than half the view.
            path.lineTo(Math.max(halfWidth, straightWidth) + left, top);
            float rightEdge = left + width;
            float longOffset = 83.62f * unit * curveScale;
            float rightLong = rightEdge - longOffset;
            float handleFar = unit * 67.45f;
            float rightHandleFar = rightEdge - handleFar;
            float handleNear = unit * 4.64f;
            float topHandleNear = top + handleNear;
            float pointFar = unit * 51.16f;
            float rightPointFar = rightEdge - pointFar;
            float pointNear = unit * 13.36f;
            float topPointNear = top + pointNear;
            // Each corner is three cubics through two intermediate points; the other corners reuse
            // the same offsets mirrored from the bottom or left edge.
            path.cubicTo(rightLong, top, rightHandleFar, topHandleNear, rightPointFar, topPointNear);
            float centerFar = unit * 34.86f;
            float rightCenterFar = rightEdge - centerFar;
            float centerNear = unit * 22.07f;
            float topCenterNear = top + centerNear;
            float rightCenterNear = rightEdge - centerNear;
            float topCenterFar = top + centerFar;
            float rightPointNear = rightEdge - pointNear;
            float topPointFar = top + pointFar;
            path.cubicTo(rightCenterFar, topCenterNear, rightCenterNear, topCenterFar, rightPointNear, topPointFar);
            float rightHandleNear = rightEdge - handleNear;
            float topHandleFar = top + handleFar;
            float topLong = top + longOffset;
            // Ends on the right edge at cornerExtent below the top, capped at half the height so
            // the corner never passes the vertical middle.
            path.cubicTo(rightHandleNear, topHandleFar, rightEdge, topLong, rightEdge, Math.min(halfHeight, cornerExtent) + top);
            float straightHeight = height - cornerExtent;
            path.lineTo(rightEdge, Math.max(halfHeight, straightHeight) + top);
            float bottomEdge = height + top;
            float bottomLong = bottomEdge - longOffset;
            float bottomHandleFar = bottomEdge - handleFar;
            float bottomPointFar = bottomEdge - pointFar;
            path.cubicTo(rightEdge, bottomLong, rightHandleNear, bottomHandleFar, rightPointNear, bottomPointFar);
            float bottomCenterFar = bottomEdge - centerFar;
            float bottomCenterNear = bottomEdge - centerNear;
            float bottomPointNear = bottomEdge - pointNear;
            path.cubicTo(rightCenterNear, bottomCenterFar, rightCenterFar, bottomCenterNear, rightPointFar, bottomPointNear);
            float bottomHandleNear = bottomEdge - handleNear;
            path.cubicTo(rightHandleFar, bottomHandleNear, rightLong, bottomEdge, Math.max(halfWidth, straightWidth) + left, bottomEdge);
            path.lineTo(Math.min(halfWidth, cornerExtent) + left, bottomEdge);
            float leftLong = longOffset + left;
            float leftHandleFar = left + handleFar;
            float leftPointFar = left + pointFar;
            path.cubicTo(leftLong, bottomEdge, leftHandleFar, bottomHandleNear, leftPointFar, bottomPointNear);
            float leftCenterFar = left + centerFar;
            float leftCenterNear = centerNear + left;
            float leftPointNear = left + pointNear;
            path.cubicTo(leftCenterFar, bottomCenterNear, leftCenterNear, bottomCenterFar, leftPointNear, bottomPointFar);
            float leftHandleNear = left + handleNear;
            path.cubicTo(leftHandleNear, bottomHandleFar, left, bottomLong, left, Math.max(halfHeight, straightHeight) + top);
            path.lineTo(left, Math.min(halfHeight, cornerExtent) + top);
            path.cubicTo(left, topLong, leftHandleNear, topHandleFar, leftPointNear, topPointFar);
            path.cubicTo(leftCenterNear, topCenterFar, leftCenterFar, topCenterNear, leftPointFar, topPointNear);
            path.cubicTo(leftHandleFar, topHandleNear, leftLong, top, Math.min(halfWidth, cornerExtent) + left, top);
            path.close();
            // Pixels covered by the path become opaque white; with SRC_IN the bitmap drawn next
            // keeps only those pixels.
            canvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Each axis is scaled on its own, so the bitmap is stretched to the exact view size
            // without keeping its aspect ratio, and ImageView's scale type is not applied on this
            // branch.
            float scaleX = (float) getWidth() / bitmap.getWidth();
            float scaleY = (float) getHeight() / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), 0.0f, 0.0f, paint);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = (float) w;
        this.viewHeight = (float) h;
    }
}
