/*
 * Handles the "secondlevel" key by reading title and actionId from the parameters, URL-decoding
 * the title as UTF-8, and opening a second-level page through QurlJumper with false as its flag
 * argument and the current jump parameters.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：二级页面
 */
public class SecondLevelAction extends UrlServer {
    private final String actionKey = "secondlevel";
    public SecondLevelAction(Activity activity, String key, String uri) {
        super(activity, key, uri);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
        keys.add(actionKey);
    }

    @Override
    public boolean handle() throws Exception {
        switch (getKey()) {
            //二级页面
            case actionKey:
                launchSecondLevel();
                return true;
            default:
                return false;
        }
    }
    public void launchSecondLevel() {
        Map<String, String> params = getParams();
        try {
            String title = params.get("title");
            // Only a non-empty title is decoded, so null or "" passes through as is; for example
            // "a%20b" and "a+b" both become "a b". Since UTF-8 is always supported, the catch
            // exists only to satisfy the checked exception.
            if(!TextUtils.isEmpty(title)){
                title = URLDecoder.decode(title,"utf-8");
            }
            String actionId = params.get("actionId");
            QurlJumper.openSecondLevel(getActivity(), false, title, actionId, getJumpParameter());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
