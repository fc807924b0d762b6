/*
 * Answers getHeaderJson with the app's HTTP header set as a flat JSON object. It builds the common
 * and the extra header maps from the application context with one shared HeaderParams, merges them
 * and copies each entry into the reply. The result is logged at debug level before it is sent. Any
 * exception along the way is logged and reported as failure.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.common.header.CommonHeaders;
import com.platform.usercenter.common.header.ExtraHeaders;
import com.platform.usercenter.common.header.HeaderParams;
import com.platform.usercenter.common.lib.AppContextHolder;
import com.platform.usercenter.common.lib.util.Logger2;
import com.synerel.VipJsApiExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@JsApi(method = "getHeaderJson", product = "vip")
public class GetHeaderJsonExecutor extends VipJsApiExecutor {
    @Override
    public void call(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        try {
            JSONObject data = new JSONObject();
            // One HeaderParams instance feeds both builders, so they work from the same
            // parameters.
            HeaderParams headParams = new HeaderParams();
            HashMap<String, String> headMap = CommonHeaders.build(AppContextHolder.appContext, headParams);
            Map<String, String> headerParamsMap = ExtraHeaders.build(AppContextHolder.appContext, headParams);
            // putAll writes the common headers over the extra ones, so on a duplicate key the
            // CommonHeaders value wins; if both set "X", the reply carries the common value. The
            // map returned by ExtraHeaders.build is modified in place.
            headerParamsMap.putAll(headMap);
            // With no headers the loop is skipped and the reply is an empty JSON object.
            if (headerParamsMap.size() > 0) {
                for (String key : headerParamsMap.keySet()) {
                    data.put(key, headerParamsMap.get(key));
                }
            }
            // The full header set, including any identifying values it holds, is written to the
            // debug log.
            Logger2.debug("GET_HEADER_JSON", data.toString());
            VipExecutorResponse.invokeSuccess(iJsApiCallback, data);
        } catch (Exception e) {
            Logger2.debug("GET_HEADER_JSON exception = " + e.getMessage());
            Logger2.debug("GET_HEADER_JSON", "------------------invokeFail");
            VipExecutorResponse.invokeFail(iJsApiCallback);
        }
    }
}
