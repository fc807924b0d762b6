/*
 * Returns a snapshot of device and app context to the page for getClientContext. The snapshot
 * holds the IMEI values, the DeviceIds identifiers, model, serial, device id, MAC, OS version and
 * build display, the ExpConfig flag, package name, app version, language and the pay APK version
 * code. All of it goes into one JSON object sent in a single success reply. This executor extends
 * VipJsApiExecutor and overrides call rather than implementing execute, and it fetches
 * DeviceContext.getInstance(context) anew for each field. A JSONException while filling the object
 * is logged and answered with failure, so no partial object is sent.
 */
package com.heytap.vip.webview.Executor;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.heytap.vip.utils.DeviceContext;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.nearme.platform.opensdk.pay.Utils;
import com.platform.usercenter.config.ExpConfig;
import com.platform.usercenter.common.device.DeviceIds;
import com.platform.usercenter.common.device.LanguageHelper;
import com.platform.usercenter.common.helper.AppInfoHelper;
import com.platform.usercenter.common.lib.util.Logger2;
import com.platform.usercenter.tools.ImeiCrypto;
import com.synerel.VipJsApiExecutor;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "getClientContext", product = "vip")
public class GetClientContextExecutor extends VipJsApiExecutor {
    @Override
    public void call(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        try {
            // The host activity serves as the context, so getPackageName below reports the host
            // app's package.
            ContextWrapper context = fragmentInterface.getActivity();
            JSONObject data = new JSONObject();
            data.put("imei", DeviceContext.getInstance(context).getOsImei());
            //add for imei1
            String imei1 = DeviceContext.getInstance(context).getImei1();
            // imei1 is encrypted with ImeiCrypto only when the ExpConfig flag is set and the value
            // is non-empty; otherwise it is sent exactly as DeviceContext returns it.
            data.put("imei1", ExpConfig.isOppoExp && !TextUtils.isEmpty(imei1) ? ImeiCrypto.encrypt(imei1) : imei1);
            data.put("APID", DeviceIds.getApid());
            data.put("GUID", DeviceIds.getGuid());
            data.put("AUID", DeviceIds.getAuid());
            data.put("DUID", DeviceIds.getDuid());
            data.put("OUID", DeviceIds.getOuid());
            data.put("model", DeviceContext.getInstance(context).getModel());
            data.put("serial", DeviceContext.getInstance(context).getSerNum());
            data.put("deviceId", DeviceContext.getInstance(context).getDeviceId());
            data.put("mac", DeviceContext.getInstance(context).getMac());
            data.put("ColorOsVersion", DeviceContext.getInstance(context).getHTOSVersion());
            data.put("romBuildDisplay", DeviceContext.getInstance(context).getRomBuildDisplay());
            // The same ExpConfig flag that decides imei1 encryption is also reported to the page,
            // so it can tell which form it received.
            data.put("isOPPOExp", ExpConfig.isOppoExp);
            data.put("packagename", context.getPackageName());
            // packagename and fromPackageName carry the same value, the host app's own package
            // name.
            data.put("fromPackageName", context.getPackageName());
            data.put("appVersion", AppInfoHelper.getAppVersion(context));
            data.put("language", LanguageHelper.getLanguage());
            data.put("languageTag", LanguageHelper.getLanguageTag());
            // The pay APK version code is sent as an int under payApkVersionCode.
            int versionCode = Utils.getPayApkVersionCode(context);
            data.put("payApkVersionCode", versionCode);
            VipExecutorResponse.invokeSuccess(iJsApiCallback, data);

        } catch (JSONException e) {
            Logger2.error("exception = " + e.getMessage());
            VipExecutorResponse.invokeFail(iJsApiCallback);
        }
    }
}
