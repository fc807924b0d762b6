/*
 * Accepts any key and forwards the "key" query value to AppModuleRouter.openSchema. The keyword is
 * null when there are no params, and handle returns true in every case that does not throw.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.qurl.UrlServer;

import java.util.List;
import java.util.Map;

public class KeyLookupUrl extends UrlServer {
    public KeyLookupUrl(Activity activity, String url, String pushUrl) {
        super(activity, url, pushUrl);
    }

    @Override
    public boolean handle() throws Exception {
        Map<String, String> params = getParams();
        String keyword = null;
        if (params != null) {
            keyword = params.get("key");
        }
        AppModuleRouter.openSchema(getActivity(), keyword);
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
