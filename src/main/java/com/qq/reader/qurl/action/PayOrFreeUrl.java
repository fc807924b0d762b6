/*
 * Handles the "pay_or_free" key by opening a pay/free listing from three query values.
 * openPayOrFree is given no activity, only the title, style and day.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;

/**
 * 收费/免费
 */
public class PayOrFreeUrl extends UrlServer {
    private final String payOrFreeAction = "pay_or_free";

    public PayOrFreeUrl(Activity activity, String url, String mPushUrl) {
        super(activity, url, mPushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> result) {
        result.add(payOrFreeAction);
    }

    @Override
    public boolean handle() throws Exception {
        boolean ret;
        // The key is compared ignoring case, so "PAY_OR_FREE" matches too. Any other key,
        // including null, returns false.
        if (payOrFreeAction.equalsIgnoreCase(getKey())) {
            jumpPayOrFree();
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    public void jumpPayOrFree() {
        if (getParams() != null) {
            String topTitle = getParams().get("title");
            String style = getParams().get("style");
            // day must be a decimal integer, for example day=7 gives 7. If it is missing or not
            // numeric, parseInt throws NumberFormatException, which leaves handle uncaught.
            int day = Integer.parseInt(getParams().get("day"));
            QurlJumper.openPayOrFree(topTitle, style, day);
        }
    }
}
