/*
 * Holds a top and a bottom margin as ints, set by the constructor and changeable later through the
 * setters; Serializable lets an instance go through Java serialization whole.
 */
package com.ixlefen.cooperate.adsdk.model;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.io.Serializable;

/**
 * 广告展位的上下边距（dp），用来限制广告可绘制的高度
 */
public class AdSizeWrapper extends BaseEntity implements Serializable {

    /**
     * Stored as given, including zero and negative values.
     */
    private int marginTop;
    private int marginBottom;

    public AdSizeWrapper(int marginTop, int marginBottom) {
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
