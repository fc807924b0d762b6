/*
 * Handles the "recharge" key by opening the recharge screen, passing the "gear" parameter through
 * as a tag.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;

import java.util.List;

/**
 * 功能描述：跳转到充值界面的action
 */
public class RechargeAction extends UrlServer {
    private final String actionKey = "recharge";
    public RechargeAction(Activity activity, String key, String uri) {
        super(activity, key, uri);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
        keys.add(actionKey);
    }

    @Override
    public boolean handle() throws Exception {
        switch (getKey()) {
            //充值
            case actionKey:{
                launchRecharge();
                return true;
            }
            default:
                return false;
        }
    }


    public void launchRecharge() {
        // The tag stays "" when the URI carries no parameters; when parameters exist but lack
        // "gear", the tag is whatever the map returns for a missing key, which for a standard Map
        // is null.
        String tag = "";
        if(getParams() != null ){
            tag =  getParams().get("gear");
        }

        QurlJumper.openRecharge(getActivity(),tag);
    }
}
