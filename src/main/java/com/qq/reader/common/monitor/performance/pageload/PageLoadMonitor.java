package com.qq.reader.common.monitor.performance.pageload;

import android.os.SystemClock;

import com.tencent.mars.xlog.Log;

/**
 * Times how long a page takes to load: startRecord marks the start when a page shows its spinner.
 */
public class PageLoadMonitor {
    private static final String TAG = "PageLoadMonitor";
    private static final PageLoadMonitor INSTANCE = new PageLoadMonitor();
    private long startTime;

    private PageLoadMonitor() {
    }

    public static PageLoadMonitor getInstance() {
        return INSTANCE;
    }

    public void startRecord() {
        startTime = SystemClock.elapsedRealtime();
        Log.d(TAG, "page load starts at " + startTime);
    }
}
