/*
 * Stand-in for the ColorOS support library's InterpolatorFactory (com.calvofen.support.animation.interpolator),
 * which is not served: the standard ease-in-out curve of Material motion.
 */
package com.calvofen.support.animation.interpolator;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class InterpolatorFactory {
    private InterpolatorFactory() {
    }

    public static Interpolator create() {
        return new FastOutSlowInInterpolator();
    }
}
