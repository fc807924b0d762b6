/*
 * Handles the "index" and "rights" keys, matching them ignoring case. handle picks a private jump
 * method for the key. Each method reads optional query values, which are null when there are no
 * params, and forwards them unparsed: "index" goes to the monthly-VIP page through JumpHelper, and
 * "rights" goes to QurlJumper.openRights.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;
import java.util.Map;
import com.qq.reader.common.utils.JumpHelper;

/**
 * 权益系统
 */
public class RightsUrl extends UrlServer {
    private final String indexAction = "index";
    private final String rightsAction = "rights";

    public RightsUrl(Activity activity, String url, String pushUrl) {
        super(activity, url, pushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> result) {
        result.add(indexAction);
        result.add(rightsAction);
    }

    @Override
    public boolean handle() throws Exception {
        // Because equalsIgnoreCase returns false for a null argument, a null key falls through to
        // return false instead of throwing.
        final String key = getKey();
        if (indexAction.equalsIgnoreCase(key)) {
            jumpIndex();
            return true;
        } else if (rightsAction.equalsIgnoreCase(key)) {
            jumpRights();
            return true;
        } else {
            return false;
        }
    }

    private void jumpIndex() {
        Map<String, String> param = getParams();
        String from = null;
        if (param != null) {
            from = param.get("from");
        }
        // Only the "from" value is forwarded, with null passed as the second argument.
        JumpHelper.getInstance().openMonthlyVipFrom(getActivity(), null, from);
    }

    private void jumpRights() {
        Map<String, String> param = getParams();
        String tabIndex = null;
        String bookIndex = null;
        String heytapIndex = null;
        if (param != null) {
            tabIndex = param.get("tabIndex");
            bookIndex = param.get("bookIndex");
            heytapIndex = param.get("heytapIndex");
        }
        // All three indexes stay strings, so no number parsing happens here, and any of them may
        // be null.
        QurlJumper.openRights(getActivity(), tabIndex, bookIndex, heytapIndex);
    }

}
