package com.qq.reader.web.js;

import com.qq.reader.web.js.core.JsBridge;

/**
 * A script bridge that tells pages the version of the app's bridge interface, so a page can tell
 * which calls it may make.
 */
public abstract class JSVersion extends JsBridge.JsHandler {

    public abstract String getJSVersionName();

    public abstract int getJSVersionCode();
}
