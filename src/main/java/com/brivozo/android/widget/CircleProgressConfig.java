/*
 * Stroke-width and color setters for a circular progress display.
 */
package com.brivozo.android.widget;

/**
 * 进度的配置接口
 */
public interface CircleProgressConfig {

    void setStrokeWidth(float strokeWidth);

    void setBackgroundColor(int color);

    void setForegroundColor(int color);

}
