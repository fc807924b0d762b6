package com.qq.reader.core.http;

import com.tencent.mars.xlog.Log;

/**
 * 一键抓包: while captureEnabled, LogInterceptor logs every request and its answer; with
 * useCaptureLog the answers go to the capture log (tag "NetCapture") instead of the debug log.
 */
public class NetCapture {
    public static final String TAG = "NetCapture";
    public static volatile boolean captureEnabled = false;
    public static volatile boolean useCaptureLog = false;

    public static void log(String title, String content, String extra) {
        Log.i(TAG, title + ": " + content + (extra == null || extra.isEmpty() ? "" : " " + extra));
    }
}
