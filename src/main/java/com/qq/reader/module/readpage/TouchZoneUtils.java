package com.qq.reader.module.readpage;

import android.view.View;

public class TouchZoneUtils {
    public static int getTouchZone(View view,float x,float y){
        return computeTouchZone(x, y, view.getWidth(), view.getHeight());
    }

    /**
     * 获得屏幕触点类型，只按x轴划分
     * 0区为右侧三分之一区域
     * 1区为左侧三分之一区域
     * 2区为中间区域
     * @param x 触点x轴坐标
     * @param y 触点y轴坐标
     * @param width 页面的宽
     * @param height 页面的高
     * @return 触点的类型 0,1,2
     */
    public static int computeTouchZone(float x,float y,int width,int height){
        // baseHeight is not used; only x decides the zone.
        int baseHeight = height / 3;
        int baseWidth = width / 3;
        // Integer division makes zones slightly uneven: width 1000 gives baseWidth 333, so x at
        // 666 or more is zone 0 and x below 333 is zone 1.
        if (x >= baseWidth * 2) {
            return 0;
        } else if (x < baseWidth ) {
            return 1;
        } else {
            return 2;
        }
    }

    public static boolean isCenterArea(View view,float x,float y){
        int baseWidth = view.getWidth() / 3;
        // Uses the right third of the width as its right edge, so with width 1000 the center is
        // 333 to 666, a little wider than zone 2 of computeTouchZone.
        return (x >= baseWidth) && (x < view.getWidth() - baseWidth);
    }

}
