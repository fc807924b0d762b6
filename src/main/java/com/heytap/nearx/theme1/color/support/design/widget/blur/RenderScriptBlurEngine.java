/*
 * Blurs bitmaps synchronously with RenderScript's ScriptIntrinsicBlur at the radius from its
 * BlurConfig. Input and output allocations are reused while the bitmap dimensions stay the same,
 * and output bitmaps are cached by height. A shared lock keeps blurBitmap() and cancel() from
 * doing their RenderScript work at the same time. cancel() also destroys the RenderScript context
 * and the script.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.util.HashMap;

class RenderScriptBlurEngine extends AsyncBlurEngine {

    private static final String TAG = "h";
    private final RenderScript renderScript;
    private final ScriptIntrinsicBlur blurScript;
    private int lastWidth;
    private int lastHeight;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    /**
     * Guards the allocations and RenderScript objects between a blurring thread and cancel().
     */
    private final Object lock = new Object();
    private Bitmap outputBitmap;
    /**
     * Holds one output bitmap per height, and a cached bitmap whose width differs is replaced.
     * Later inputs of that height get the same bitmap back, so its previous contents are
     * overwritten.
     */
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    public RenderScriptBlurEngine(Context context, BlurConfig config) {
        super(config);
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    @Override
    public Bitmap blur(Bitmap bitmap, boolean autoConfig, int threads) {
        return blurBitmap(bitmap);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Destroys the RenderScript context and script while holding the lock, so a blur already
        // in progress finishes first.
        synchronized (lock) {
            if (renderScript != null) {
                renderScript.destroy();
            }

            if (blurScript != null) {
                blurScript.destroy();
            }

            releaseAllocations();
        }

    }

    private Bitmap blurBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap cachedBitmap = bitmapCache.get(height);
        if (cachedBitmap == null || cachedBitmap.getWidth() != width || cachedBitmap.getHeight() != height) {
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCache.put(height, cachedBitmap);
        }
        outputBitmap = cachedBitmap;

        synchronized (lock) {
            // Allocate memory if needed
            if (inputAllocation == null || lastWidth != width || lastHeight != height) {
                lastWidth = width;
                lastHeight = height;

                releaseAllocations();
                inputAllocation = Allocation.createFromBitmap(renderScript, bitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            }

            // Pixels are copied on every call because the allocation may have been created from an
            // earlier bitmap of the same size.
            inputAllocation.copyFrom(bitmap);

            // Perform blur using intrinsic RenderScript functionality
            blurScript.setRadius(config.getRadius());
            // The radius set just above comes from config; ScriptIntrinsicBlur accepts radii
            // greater than 0 and up to 25, and the controller's default is 16.
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            // The result lands in the cached output bitmap, which is returned after the lock is
            // released.
            outputAllocation.copyTo(outputBitmap);
        }
        return outputBitmap;
    }

    private void releaseAllocations() {
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }

        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
    }
}
