/*
 * Forwards a statistics event from the page to UCDispatcherManager.onStatistics, using the system
 * ID, log tag, event ID and a string map built from the optional "logMap" object. It answers
 * success after forwarding, or a messageless failure when JSON handling throws.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.heytap.webview.extension.protocol.JsApiResponse;
import com.synerel.VipJsApiExecutor;
import com.synerel.PayHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "statisticsDCS", product = "vip")
public class StatisticsExecutor extends VipJsApiExecutor {
        @Override
            public void call(IJsApiFragmentInterface iJsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {

                try {
                // Missing identifiers default to empty strings, so the event is still forwarded.
                String systemID = jsApiObject.getString("systemID", "");
                String logTag = jsApiObject.getString("logTag", "");
                String eventID = jsApiObject.getString("eventID", "");
                JSONObject jsonObject = jsApiObject.asObject();

                // optJSONObject returns null rather than throwing when "logMap" is absent or not
                // an object.
                JSONObject logMapJson = jsonObject.optJSONObject("logMap");
                Map<String, String> logMap = PayHelper.jsonToMap(logMapJson);


                UCDispatcherManager.getInstance().onStatistics(systemID, logTag, eventID, logMap);

                // Success is sent once onStatistics returns, so it confirms only that the event
                // was forwarded.
                iJsApiCallback.invoke(JsApiResponse.SUCCESS.toJSONObject());
            } catch (JSONException e) {
                e.printStackTrace();
                VipExecutorResponse.invokeFail(iJsApiCallback);
            }

        }

}
