/*
 * Carries the filtered bitmap and an integer to BlurCallback listeners; BlurController fills it
 * with the output bitmap and the downsample factor.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.graphics.Bitmap;

public class BlurParams {
    /**
     * 模糊后边bitmap
     */
    private Bitmap bitmap;
    /**
     * 采用模糊半径
     */
    private int radius;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
