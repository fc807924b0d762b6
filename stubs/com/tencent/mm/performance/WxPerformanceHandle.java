// Stand-in for WeChat's WxPerformanceHandle (performance monitor, not served by Maven Central):
// the member the tree calls. It monitors nothing.
package com.tencent.mm.performance;

import android.content.Context;

public class WxPerformanceHandle {
    private static WxPerformanceHandle instance;

    private WxPerformanceHandle() {
    }

    public static synchronized WxPerformanceHandle getInstance(Context context) {
        if (instance == null) {
            instance = new WxPerformanceHandle();
        }
        return instance;
    }
}
