package com.qq.reader.common.web.js.v1;

import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JsAdEvent": an ad page tells its host when the user touches it, so that the host
 * stops its own gestures (tab swipes) meanwhile.
 */
public class JsAdEvent extends JsBridge.JsHandler {

    /**
     * The host of an ad page.
     */
    public interface TouchState {
        void setTouched(boolean touched);
    }

    private final TouchState host;

    public JsAdEvent(TouchState host) {
        this.host = host;
    }

    public void touchStart() {
        if (host != null) {
            host.setTouched(true);
        }
    }

    public void touchEnd() {
        if (host != null) {
            host.setTouched(false);
        }
    }
}
