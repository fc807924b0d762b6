// Stand-in for the skin engine SDK's SkinEngine (com.tencent.theme): the members the tree calls.
// It reports the density folder and density of the device that skin images are exported for.
package com.tencent.theme;

import android.content.Context;
import android.util.DisplayMetrics;

public class SkinEngine {

    private static SkinEngine instance;

    public static synchronized SkinEngine getInstances() {
        if (instance == null) {
            instance = new SkinEngine();
        }
        return instance;
    }

    /** Drawable folder of the device's density first, e.g. "drawable-xxhdpi". */
    public String[] getDensityPathArray(Context context) {
        return new String[]{"drawable-" + densityName(standardDensity(context))};
    }

    /** The standard density of each folder of getDensityPathArray, in the same order. */
    public int[] getStandardDensityArray(Context context) {
        return new int[]{standardDensity(context)};
    }

    private static int standardDensity(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        int[] steps = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XXXHIGH};
        for (int step : steps) {
            if (dpi <= step) {
                return step;
            }
        }
        return DisplayMetrics.DENSITY_XXXHIGH;
    }

    private static String densityName(int density) {
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            default:
                return "xxxhdpi";
        }
    }
}
