package com.qq.reader.common.web.js.v1;

import android.app.Activity;

import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSUpdate": the version of the app, for pages that offer the newer one.
 */
public class JSUpdate extends JsBridge.JsHandler {
    public JSUpdate(Activity act) {
    }

    public String getVersion() {
        return AppVersion.versionTag;
    }
}
