/*
 * Glide bitmap transformation that hands each decoded bitmap, the requested output size and the
 * two shadow dimensions to BitmapHelper.getCircleShadowBitmap. The shadow dimensions also drive
 * equality, the hash code and the disk cache key, so instances with equal dimensions share cached
 * results.
 */
package com.qq.reader.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.qq.reader.core.utils.BitmapHelper;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

/**
 * Glide 变换：圆形加阴影
 */

public class CircleShadowTransformation extends BitmapTransformation {

    /**
     * Every instance shares this ID; equals, hashCode and the disk cache key also use the shadow
     * size, so Glide treats differing shadow sizes as distinct in memory and disk cache keys.
     */
    private static final String ID = "com.qq.reader.common.utils.CircleShadowTransformation" + ".1";

    /**
     * Set only by the constructor; both are part of the cache identity below.
     */
    private int shadowWidth;
    private int shadowHeight;
    
    public CircleShadowTransformation(int shadowW, int shadowH) {
        shadowWidth = shadowW;
        shadowHeight = shadowH;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // BitmapHelper receives no pool, so the result does not come from a reused pooled bitmap
        // here.
        return BitmapHelper.getCircleShadowBitmap(toTransform, shadowWidth, shadowHeight, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleShadowTransformation
                && ((CircleShadowTransformation) o).shadowWidth == shadowWidth
                && ((CircleShadowTransformation) o).shadowHeight == shadowHeight;
    }

    @Override
    public int hashCode() {
        // e.g. a shadow of 4 by 6 gives (ID.hashCode()*31+4)*31+6, built from the same two fields
        // that equals compares.
        return (ID.hashCode() * 31 + shadowWidth) * 31 + shadowHeight;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + shadowWidth + "," + shadowHeight).getBytes(CHARSET));
    }

    @Override
    public String toString() {
        return "CircleShadowTransformation()";
    }
}
