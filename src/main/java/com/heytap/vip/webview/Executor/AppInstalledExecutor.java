/*
 * Answers the page's isPackageInstalled call. It reads a package name from the call's arguments
 * and rejects an empty one as an illegal argument. Otherwise it replies with that name and the
 * version code AppInfoHelper reports for it on the current activity.
 */
package com.heytap.vip.webview.Executor;

import android.text.TextUtils;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.common.helper.AppInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "isPackageInstalled", product ="vip")
public class AppInstalledExecutor implements IJsApiExecutor{
    @Override
    public void execute(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        // A missing key yields "", so an absent name and an empty name both take the
        // illegal-argument path below.
        String packageName = jsApiObject.getString("packageName", "");
        if (TextUtils.isEmpty(packageName)) {
            VipExecutorResponse.invokeIllegalArgument(iJsApiCallback);
            return;
        }

        try {
            JSONObject data = new JSONObject();
            // The reply carries a version code rather than a yes/no flag, so the page infers
            // installation from this value as AppInfoHelper.getVersionCode returns it.
            data.put("versionCode", AppInfoHelper.getVersionCode(
                    fragmentInterface.getActivity(), packageName));
            data.put("packageName", packageName);
            VipExecutorResponse.invokeSuccess(iJsApiCallback, data);
        } catch (JSONException e) {
            e.printStackTrace();
            VipExecutorResponse.invokeFail(iJsApiCallback);
        }
    }
}
