/*
 * Accepts any key and opens a schema through AppModuleRouter using the "keyword" query value.
 * isSupported returns true, and handle returns true whenever the open does not throw.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;

import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.qurl.UrlServer;

import java.util.List;
import java.util.Map;

public class KeywordSearchUrl extends UrlServer {
    public KeywordSearchUrl(Activity activity, String url, String pushUrl) {
        super(activity, url, pushUrl);
    }

    @Override
    public boolean handle() throws Exception {
        // keyword stays null when there are no params. Only keyword is passed to openSchema;
        // freetype is not passed on.
        Map<String, String> params = getParams();
        String keyword = null;
        String freetype = null;
        if (params != null) {
            keyword = params.get("keyword");
            freetype = params.get("freetype");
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
