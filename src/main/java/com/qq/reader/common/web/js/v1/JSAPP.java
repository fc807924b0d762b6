package com.qq.reader.common.web.js.v1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.reader.web.js.core.JsBridge;

/**
 * Script bridge "JSApp": whether an app is installed on the device, and opening it.
 */
public class JSAPP extends JsBridge.JsHandler {
    private final Activity mAct;

    public JSAPP(Activity act) {
        mAct = act;
    }

    /**
     * "1" when the app of packageName is installed, else "0".
     */
    public String isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "0";
        }
        try {
            mAct.getPackageManager().getPackageInfo(packageName, 0);
            return "1";
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * Starts the app of packageName; "0" when it is not installed.
     */
    public String openApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "0";
        }
        Intent intent = mAct.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return "0";
        }
        mAct.runOnUiThread(() -> mAct.startActivity(intent));
        return "1";
    }
}
