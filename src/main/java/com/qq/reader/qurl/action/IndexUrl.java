/*
 * Handles only the "index" key, opening the main screen at tab argument 1. It differs from
 * ChannelUrl's index jump by attaching the push URL to the jump parameter first. handle returns
 * false for any other key.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;

/**
 * 首页
 */
public class IndexUrl extends UrlServer {
    private final String indexAction = "index";

    public IndexUrl(Activity activity, String url, String pushUrl) {
        super(activity, url, pushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> result) {
        result.add(indexAction);
    }

    @Override
    public boolean handle() throws Exception {
        boolean ret;
        switch (getKey()) {
            case indexAction:
                jumpIndex();
                ret = true;
                break;
            default:
                ret = false;
        }
        return ret;
    }

    public void jumpIndex() {
        // getJumpParameter() must be non-null here, because setPushUrl is called on it directly.
        // The value setPushUrl returns is what gets passed as the jump parameter.
        QurlJumper.openMainTab(getActivity(), 1, getJumpParameter().setPushUrl(getPushUrl()));
    }
}
