/*
 * Shows the bitmap and then fades the view in from transparent to opaque over durationMillis with
 * a decelerating curve, so the image appears quickly at first and settles slowly.
 */
package com.qq.reader.core.imageloader.core.display;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap fading in over durationMillis.
 */
public class FadeInDisplayer extends BitmapDisplayer {
    private final int durationMillis;

    public FadeInDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    @Override
    public void display(Bitmap bitmap, ImageView imageView) {
        // The bitmap is set before the animation starts, so the fade runs over the new image and
        // not over the placeholder.
        imageView.setImageBitmap(bitmap);
        // Animates the whole view, including any background, not only the bitmap.
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(durationMillis);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        imageView.startAnimation(fadeIn);
    }
}
