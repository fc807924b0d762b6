/*
 * Handles the "detail" key by reading mediaBookId and an optional isRich flag from the parsed
 * parameters and opening the audiobook detail page through QurlJumper; handle() returns true only
 * for that key, so any other key is reported as unhandled.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;
import com.tencent.mars.xlog.Log;

import java.util.List;

/**
 * 有声书详情的跳转
 */

public class AudioBookDetailAction extends UrlServer {

    private final String actionKey = "detail";


    public AudioBookDetailAction(Activity activity, String key, String uri) {
        super(activity, key, uri);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
        keys.add(actionKey);
    }

    @Override
    public boolean handle() throws Exception {
        switch (getKey()) {
            case actionKey: {
                launchAudioBook();
                return true;
            }
            default:
                return false;
        }
    }

    public void launchAudioBook() {
        if (getParams() == null) {
            return;
        }
        try {
            String mediaBookId = getParams().get("mediaBookId");
            String isRichStr = getParams().get("isRich");
            // isRich defaults to 0 when the parameter is absent; a non-numeric value such as "yes"
            // makes parseInt throw, the catch below logs it, and no page opens.
            int isRich = 0;
            if (isRichStr != null) {
                isRich = Integer.parseInt(isRichStr);
            }

            QurlJumper.openAudioBookDetail(getActivity(), mediaBookId, isRich);
        } catch (Exception e) {
            Log.printErrStackTrace("URLServerOfAudioBook", e, null, null);
            Log.e("error", e.getMessage());
        }
    }
}
