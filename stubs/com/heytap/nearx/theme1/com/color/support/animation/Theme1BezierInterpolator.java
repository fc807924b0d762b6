/*
 * Stand-in for the NearX library's Theme1BezierInterpolator (com.heytap.nearx.theme1.com.color.support.animation),
 * which is not served: the cubic Bezier curve through (0,0), (x1,y1), (x2,y2), (1,1), as AndroidX's path
 * interpolator draws it. The library's last flag (its own lookup-table choice) changes nothing here.
 */
package com.heytap.nearx.theme1.com.color.support.animation;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class Theme1BezierInterpolator implements Interpolator {
    private final Interpolator curve;

    public Theme1BezierInterpolator(double x1, double y1, double x2, double y2, boolean useTable) {
        curve = PathInterpolatorCompat.create((float) x1, (float) y1, (float) x2, (float) y2);
    }

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
