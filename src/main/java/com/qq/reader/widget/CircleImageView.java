/*
 * Image view that draws its picture clipped to a circle, with an optional ring border. Each image
 * setter converts the image to a bitmap. updateShader then wraps that bitmap in a BitmapShader,
 * derives both radii from the view size and border width, and has updateMatrix centre-crop the
 * bitmap into the area inside the border. onDraw only paints the stored circles. Setup requested
 * before the constructor has read its attributes is deferred through pendingSetup and layoutReady.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.qq.reader.databinding.ResourceIds;
import com.tencent.mars.xlog.Log;

public class CircleImageView extends AppCompatImageView {
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final RectF imageBounds = new RectF();

    private final RectF viewBounds = new RectF();

    private final Matrix shaderMatrix = new Matrix();

    private final Paint imagePaint = new Paint();

    private final Paint borderPaint = new Paint();

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float outerRadius;
    private float imageRadius;
    /**
     * These two have no initialisers, so a pendingSetup set while the superclass constructor calls
     * the image setters is still there when this constructor checks it.
     */
    private boolean pendingSetup;
    private boolean layoutReady;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls the superclass directly because the override below only validates and never stores
        // the type.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.styleable.CircleImage, defStyleAttr, 0);
        borderWidth = ta.getDimensionPixelSize(ResourceIds.styleable.CircleImage_border_width, 0);
        // -16777216 is 0xFF000000, opaque black, the same as the field's initial Color.BLACK.
        borderColor = ta.getColor(ResourceIds.styleable.CircleImage_border_color, -16777216);
        ta.recycle();
        layoutReady = true;
        // Setup requested by the super constructor is run once the attributes are read.
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * Any type other than centre crop throws; centre crop itself is accepted and ignored, since
     * the constructor already applied it.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The image circle is drawn first, then the border ring around it when it has a width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
        if (borderWidth > 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii and matrix depend on the view size, so every size change rebuilds them.
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Only the paint changes; the geometry is unaffected, so a redraw is enough.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // A new width changes both radii and the image area, so the whole shader setup is redone.
        updateShader();
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads the drawable back from the superclass because only a resource id was given.
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = null;

        try {
            // Colour drawables have no intrinsic size, so a 1x1 bitmap is enough to hold their
            // single colour; other drawables without an intrinsic size also get a 1x1 bitmap.
            if (!(drawable instanceof ColorDrawable)
                    && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            // Running out of memory yields null, which makes updateShader return early.
            Log.printErrStackTrace("UserCircleImageView", e, null, null);
            return null;
        }

        return bitmap;
    }

    private void updateShader() {
        if (!layoutReady) {
            pendingSetup = true;
            return;
        }
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewBounds.set(0, 0, getWidth(), getHeight());
        // Example: a 100x80 view with a 4px border gives outerRadius min(38, 48) = 38; the stroke
        // is centred on it, so the ring spans radius 36 to 40 and reaches the shorter edge.
        outerRadius = Math.min((viewBounds.height() - borderWidth) / 2,
                (viewBounds.width() - borderWidth) / 2);

        // Continuing the example: imageBounds is 92x72, so imageRadius is 36, meeting the ring's
        // inner edge.
        imageBounds.set(borderWidth, borderWidth, viewBounds.width()
                - borderWidth, viewBounds.height() - borderWidth);
        imageRadius = Math
                .min(imageBounds.height() / 2, imageBounds.width() / 2);

        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Cross-multiplied aspect test: a bitmap wider than the image area is scaled to its height
        // and cropped at the sides, otherwise to its width and cropped top and bottom. Example:
        // 200x100 into 92x72 gives 14400 > 9200, scale 0.72, dx = (92 - 144) / 2 = -26.
        if (bitmapWidth * imageBounds.height() > imageBounds.width()
                * bitmapHeight) {
            scale = imageBounds.height() / bitmapHeight;
            dx = (imageBounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageBounds.width() / bitmapWidth;
            dy = (imageBounds.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded and then shifted past the border; with dx = -26 and a 4px border, x
        // moves by (int)(-25.5) + 4 = -21 and y by 4.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth,
                (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }
}
