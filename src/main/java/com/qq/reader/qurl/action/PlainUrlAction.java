/*
 * Fallback action that accepts any URI: isSupported() always returns true, no keys are registered,
 * and handle() forwards the jump parameters unchanged to QurlJumper.openPlainUrl and always
 * reports success.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;

/**
 * 功能描述：常规的无需要在此进行再拼装的uri
 */
public class PlainUrlAction extends UrlServer {
    public PlainUrlAction(Activity activity, String key, String uri) {
        super(activity, key, uri);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
        //无实际意义
    }

    @Override
    public boolean handle() throws Exception {
        launch();
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    public void launch() {
        QurlJumper.openPlainUrl(getActivity(), getJumpParameter());
    }
}
