/*
 * Produces a blurred, saturation-boosted copy of a target view and paints it onto a canvas.
 * drawBlurred() calls prepareBuffer(), which renders the target at reduced scale into blurBitmap.
 * When no usable result exists, it blurs a copy on a background thread through the BlurEngine into
 * blurredBitmap. Later frames pass that result through the BlurProcessor singleton, scale it back
 * up, add the overlay color and notify BlurCallback listeners. A pre-draw listener on the target
 * invalidates the root view so redraws follow changes in the target.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brivozo.R;

import java.util.ArrayList;

public class BlurController {
    /**
     * Registered on the target's view tree observer. When the target needs redrawing but the root
     * view does not, it forces the root to redraw so the blurred copy follows the target.
     * Returning true lets the pending draw go ahead.
     */
    final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (target != null && rootView != null && ((!rootView.isDirty()) && target.isDirty() && rootView.isShown())) {
                rootView.invalidate();
            }
            return true;
        }
    };
    /**
     * Written by the background blur thread and read on the drawing thread, hence volatile; null
     * until the first blur finishes, or whenever the engine returns null.
     */
    private volatile Bitmap blurredBitmap;
    private Bitmap blurBitmap;
    private int lastWidth;
    private int lastHeight;
    private Canvas blurCanvas;
    /**
     * Passed to the engine as its thread-count argument.
     */
    private final int downsampleRatio = 1;
    private View rootView;
    private View target;
    private BlurEngine blurEngine;
    private BlurConfig blurConfig;
    /**
     * Set before a blur thread starts and cleared when it ends, so at most one background blur
     * runs at a time.
     */
    private volatile boolean isBlurring = false;
    private ArrayList<BlurCallback> listeners;
    private BlurParams blurParams;

    public BlurController(View rootView) {
        listeners = new ArrayList<>();
        blurParams = new BlurParams();
        this.rootView = rootView;
        // Defaults are blur radius 16, a downsample factor of 10 in each dimension, saturation 4
        // and the overlay color from resources. The engine is created once, here, with this
        // config.
        blurConfig = new BlurConfig.Builder()
                .setRadius(16)
                .setDownsampleFactor(10)
                .setOverlayColor(rootView.getResources().getColor(R.color.blur_cover_color))
                .setSaturation(4)
                .build();
        blurEngine = new BlurEngineSelector(this.rootView.getContext(), blurConfig);
    }

    /**
     * Dropping blurBitmap forces prepareBuffer() to allocate a new buffer using the new downsample
     * factor. The engine built in the constructor keeps the config it was given.
     */
    public void setConfig(BlurConfig config) {
        this.blurConfig = config;
        this.blurBitmap = null;
        this.invalidate();
    }

    /**
     * For a new target, the pre-draw listener is moved before the field changes, because
     * updatePreDrawListener() still needs the old target to unregister from it.
     */
    public void setTarget(View aTarget) {
        if (aTarget == null) {
            this.invalidate();
            this.target = null;
        } else {
            this.updatePreDrawListener(aTarget);
            this.target = aTarget;
        }
    }


    /**
     * Returns true only when a finished blur can be drawn now. height is the requested drawing
     * height in pixels; it sets the buffer height when no listeners are registered.
     */
    private boolean prepareBuffer(int height) {
        int width = target.getWidth();
        int heightCanvas = target.getHeight();

        boolean isDirty = false;
        // The buffer and its canvas are rebuilt only when the target size changed or no buffer
        // exists; otherwise the existing buffer is redrawn in place.
        if (width != lastWidth || heightCanvas != lastHeight || blurBitmap == null) {
            lastWidth = width;
            lastHeight = heightCanvas;

            // Example with factor 10 and a 1080 x 305 target: scaledWidth is 108 and scaledHeight
            // is 31, where the extra row covers the truncated remainder.
            int scaledWidth = width / blurConfig.getDownsampleFactor();
            int scaledHeight = heightCanvas / blurConfig.getDownsampleFactor() + 1;

            if (blurBitmap == null || blurBitmap.isRecycled() || scaledWidth != blurBitmap.getWidth() || scaledHeight != blurBitmap.getHeight()) {
                if (scaledWidth > 0 && scaledHeight > 0 && blurConfig.getDownsampleFactor() != 0) {
                    // With requested height 205 and no listeners, scaledRequestedHeight is 20 and
                    // 205 % 10 = 5, so the buffer gets 21 rows; with listeners it takes the
                    // target-based 31 rows instead. A requested height below the factor gives 0
                    // and aborts.
                    int scaledRequestedHeight = height / blurConfig.getDownsampleFactor();
                    if (scaledRequestedHeight == 0) {
                        return false;
                    } else {
                        if (listeners.size() > 0) {
                            blurBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                        } else {
                            if (height % blurConfig.getDownsampleFactor() == 0) {
                                blurBitmap = Bitmap.createBitmap(scaledWidth, scaledRequestedHeight, Bitmap.Config.ARGB_8888);
                            } else {
                                blurBitmap = Bitmap.createBitmap(scaledWidth, scaledRequestedHeight + 1, Bitmap.Config.ARGB_8888);
                            }
                        }

                        if (blurBitmap == null) {
                            return false;
                        }
                        // A new buffer makes any earlier blurred result the wrong size, so this
                        // forces a fresh blur below.
                        isDirty = true;
                    }
                } else {
                    return false;
                }
            }

            this.blurCanvas = new Canvas(blurBitmap);
            // Scaling the canvas by 1/factor lets the target draw at full size while landing in
            // the small buffer.
            blurCanvas.scale(1.0f / this.blurConfig.getDownsampleFactor(), 1.0f / this.blurConfig.getDownsampleFactor());
        }

        // The buffer is first filled with the target's ColorDrawable color when that color is
        // non-zero, otherwise with white, so transparent parts of the target blur against an
        // opaque base.
        if (target.getBackground() != null && (target.getBackground() instanceof ColorDrawable)) {
            ColorDrawable drawable = (ColorDrawable) (target.getBackground());
            if (drawable.getColor() != 0) {
                this.blurBitmap.eraseColor(drawable.getColor());
            } else {
                this.blurBitmap.eraseColor(Color.WHITE);
            }
        } else {
            this.blurBitmap.eraseColor(Color.WHITE);
        }

        this.blurCanvas.save();
        // Shifts by the scroll offset plus the vertical translation so the target's visible
        // content starts at the buffer's origin.
        this.blurCanvas.translate(-target.getScrollX(), -(target.getScrollY() + target.getTranslationY()));
        target.draw(this.blurCanvas);
        this.blurCanvas.restore();

        // A new blur starts only when there is no result yet or the buffer was just reallocated;
        // otherwise the last result is reused.
        if (this.blurredBitmap != null && !isDirty) {
            return true;
        } else {
            if (!isBlurring) {
                isBlurring = true;
                // The blur thread works on a copy, so later redraws of blurBitmap cannot change
                // its input mid-blur; this frame returns false and draws nothing.
                final Bitmap input = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        blurredBitmap = blurEngine.blur(input, true, downsampleRatio);
                        isBlurring = false;
                    }
                }).start();
            }
            return false;
        }
    }


    /**
     * 作用:模糊背景并绘制到画布
     *
     * @param canvas 画布
     */
    public void drawBlurred(Canvas canvas, int height) {
        // Nothing is drawn until a target is set, prepareBuffer() reports a ready result and that
        // result has not been recycled.
        if (target != null && prepareBuffer(height) && blurredBitmap != null && !blurredBitmap.isRecycled()) {
            Bitmap outBitmap = BlurProcessor.getInstance().blur(blurredBitmap, blurConfig.getSaturation());
            if (outBitmap != null && !outBitmap.isRecycled()) {
                canvas.save();
                // Offsets horizontally by the target's x position, then scales up by the factor so
                // the small bitmap covers full size; for example, 108 pixels wide are drawn as
                // 1080.
                canvas.translate(target.getX(), 0);
                canvas.scale(blurConfig.getDownsampleFactor(), blurConfig.getDownsampleFactor());
                canvas.drawBitmap(outBitmap, 0, 0, null);
                canvas.restore();
                // Drawn after restore, so the overlay tint fills the whole canvas clip, not only
                // the bitmap area.
                canvas.drawColor(blurConfig.getOverlayColor());

                if (listeners != null && listeners.size() != 0 && blurParams != null) {
                    this.blurParams.setBitmap(outBitmap);
                    // The radius field carries the downsample factor, not the engine's blur
                    // radius.
                    this.blurParams.setRadius(blurConfig.getDownsampleFactor());
                    for (BlurCallback callback : listeners) {
                        callback.onBlurred(blurParams);
                    }
                }
            }
        }
    }

    public void updatePreDrawListener(View aTarget) {
        aTarget.buildDrawingCache();
        // The shared listener is removed from the previous target, when there is one and it
        // differs, before being added to the new target.
        if (target != null && target != aTarget) {
            ViewTreeObserver vto = target.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.removeOnPreDrawListener(preDrawListener);
            }
        }
        // Registers on the new view; the caller assigns target after calling this.
        ViewTreeObserver vto = aTarget.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnPreDrawListener(preDrawListener);
        }
    }


    public void invalidate() {
        if (rootView != null) {
            rootView.invalidate();
        }
    }

}
