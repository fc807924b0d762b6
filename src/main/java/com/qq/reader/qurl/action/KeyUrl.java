/*
 * Accepts any key and opens the key page for the "key" query value, with the fixed argument 14 and
 * the shared jump parameter.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;

/**
 * 跳转分类关键词
 */
public class KeyUrl extends UrlServer {

    private final String keyAction = "key";

    public KeyUrl(Activity activity, String url, String pushUrl) {
        super(activity, url, pushUrl);
    }

    @Override
    public boolean handle() throws Exception {
        // Unlike its sibling handlers, this reads from getParams() without a null check, so params
        // must be present when handle runs.
        String keyName = getParams().get("key");
        QurlJumper.openKeyPage(getActivity(), keyName, 14, getJumpParameter());
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void populateSupportedKeys(List<String> result) {
    }

}
