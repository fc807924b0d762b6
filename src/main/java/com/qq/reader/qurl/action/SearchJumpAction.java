/*
 * Opens the search screen for every request, taking the search type from "actionId", the keyword
 * from "actionTag" and the hint text from "searchfrom"; isSupported always answers true and no
 * keys are listed.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchJumpAction extends UrlServer {

    public SearchJumpAction(Activity activity, String key, String pushUrl) {
        super(activity, key, pushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
    }

    @Override
    public boolean handle() throws Exception {
        Map<String, String> params = getParams();
        // A missing params map is replaced by an empty one, so each lookup yields null instead of
        // throwing and the search still opens.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String searchType = params.get("actionId");
        String searchKeyWord = params.get("actionTag");
        String searchKeyWordHintText = params.get("searchfrom");
        if (searchKeyWordHintText != null) {
            QurlJumper.openSearch(getActivity(), searchType, searchKeyWord, null, searchKeyWordHintText);
        } else {
            QurlJumper.openSearch(getActivity(), searchType, searchKeyWord, null, null);
        }
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
