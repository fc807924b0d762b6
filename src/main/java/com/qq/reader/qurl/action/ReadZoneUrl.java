/*
 * Handles the "readzone" key by opening the today-free page at a tab index and title taken from
 * the query. It returns false for any other key and opens nothing when there are no params.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;

/**
 * 免费区标签
 */
public class ReadZoneUrl extends UrlServer {
    private final String readZoneAction = "readzone";

    public ReadZoneUrl(Activity activity, String url, String pushUrl) {
        super(activity, url, pushUrl);
    }

    @Override
    public void populateSupportedKeys(List<String> result) {
        result.add(readZoneAction);
    }

    @Override
    public boolean handle() throws Exception {
        boolean ret;
        switch (getKey()) {
            case readZoneAction:
                jumpReadZone();
                ret = true;
                break;
            default:
                ret = false;
        }
        return ret;
    }

    public void jumpReadZone() {
        if (getParams() != null) {
            String _int = getParams().get("index");
            String title = getParams().get("title");
            // index is parsed with Integer.valueOf and unboxed, so index=3 opens tab 3. If index
            // is missing or not numeric, NumberFormatException leaves handle. The jump parameter
            // is passed as null here, unlike ChannelUrl's todayfree route.
            QurlJumper.openTodayFree(getActivity(), Integer.valueOf(_int), null, title);
        }
    }
}
