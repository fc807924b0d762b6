/*
 * Wraps one rectangle in which a tap counts as a hit. A null rectangle never matches any point.
 */
package com.qq.reader.module.readpage;

import android.graphics.Rect;

/**
 *    页内的手势响应区域
 */
public class HitRegion {
    private Rect bounds;
    
    public HitRegion(Rect bounds) {
        this.bounds = bounds;
    }
    
    public boolean containsPoint(int x, int y) {
        return bounds != null ? bounds.contains(x, y) : false;
    }
}
