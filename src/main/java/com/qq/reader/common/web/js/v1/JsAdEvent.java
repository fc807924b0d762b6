package com.qq.reader.common.web.js.v1;

import com.qq.reader.web.js.core.JsBridge;
import com.tencent.mars.xlog.Log;

/**
 * JS bridge "JsAdEvent": an ad page tells the native side when the user starts and stops touching
 * a gesture area of the page (a carousel, a swipe zone), so the host can stop its own pager from
 * taking the gesture while the page handles it.
 */
public class JsAdEvent extends JsBridge.JsHandler {
    private static final String TAG = "JsAdEvent";

    /** The host (an activity holding the web page) that is told about touches in the page. */
    public interface TouchState {
        void setTouched(boolean touched);
    }

    private final TouchState touchState;

    public JsAdEvent(TouchState touchState) {
        this.touchState = touchState;
    }

    /** Called by the page when a touch starts inside a gesture area. */
    public void setStart(String area) {
        Log.d(TAG, "setStart " + area);
        if (touchState != null) {
            touchState.setTouched(true);
        }
    }

    /** Called by the page when that touch ends or is cancelled. */
    public void setEnd(String area) {
        Log.d(TAG, "setEnd " + area);
        if (touchState != null) {
            touchState.setTouched(false);
        }
    }
}
