/*
 * Handles any key by opening the main activity with the shared jump parameter. isSupported always
 * returns true and no keys are listed, so this handler accepts every key and never returns false.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;
import com.qq.reader.common.utils.ActivityJumper;

public class DefaultUrl extends UrlServer {

    public DefaultUrl(Activity activity, String key, String pushUrl) {
        super(activity, key, pushUrl);
    }


    @Override
    public boolean handle() throws Exception {
        jumpDefault();
        return true;
    }

    public void jumpDefault() {
        ActivityJumper.toMainActivity(getActivity(), getJumpParameter());
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void populateSupportedKeys(List<String> result) {
    }
}
