/*
 * Opens a URL given by the page in whichever app handles ACTION_VIEW for it. call validates the
 * "url" argument and answers illegal-argument, failed or success depending on whether openBrowser
 * could start the Intent.
 */
package com.heytap.vip.webview.Executor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.heytap.webview.extension.protocol.JsApiResponse;
import com.platform.usercenter.common.lib.log.Logger2;
import com.synerel.VipJsApiExecutor;

/**
 * @Description H5跳转浏览器
 **/
public class OpenBrowserExecutor extends VipJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface iJsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        // A missing key yields null, which TextUtils.isEmpty treats the same as an empty string.
        String url = jsApiObject.getString("url",null);
        if (TextUtils.isEmpty(url)) {
            Logger2.log("cx###===","OpenBrowserExecutor url:"+url);
            iJsApiCallback.invoke(JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject());
            return;
        }else {
            if (!openBrowser(iJsApiFragmentInterface.getActivity(),url)) {
                iJsApiCallback.invoke(JsApiResponse.FAILED.toJSONObject());
                return;
            }
            iJsApiCallback.invoke(JsApiResponse.SUCCESS.toJSONObject());
        }
    }

    /**
     * Any exception during parsing or starting, for example when no app can handle the URI or the
     * context is null, is caught and turned into false, which call reports as FAILED.
     */
    public boolean openBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
