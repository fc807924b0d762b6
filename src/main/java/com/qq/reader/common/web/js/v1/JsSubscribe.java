package com.qq.reader.common.web.js.v1;

import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JsSubscribe": a page tells its host that a subscription succeeded.
 */
public class JsSubscribe extends JsBridge.JsHandler {
    private final ISubscribeSuccess callback;

    public JsSubscribe(ISubscribeSuccess callback) {
        this.callback = callback;
    }

    public void subscribeSuccess() {
        if (callback != null) {
            callback.doSuccess();
        }
    }
}
