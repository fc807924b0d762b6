/*
 * Starts listening for an incoming SMS code on behalf of the page. For a positive "smsLenght" it
 * replaces any earlier SMS listener registered for the same fragment with a new SmsCodeCallback
 * that wraps the page callback.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.vip.webview.DeviceStatusDispatcher;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.synerel.SmsCodeCallback;

/**  
 * @Description:监听短信接收
 */
@JsApi(method = "onStartSmsCode",product = "vip")
public class StartSmsCodeExecutor implements IJsApiExecutor {
	@Override public void execute(IJsApiFragmentInterface iJsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
		// The key is read with this exact spelling; if it is missing, the length defaults to 0.
		int smsLength = jsApiObject.getInt("smsLenght", 0);
		// A zero or negative length registers nothing and never invokes the callback.
		if (smsLength>0){
			// Unregistering first under the fragment's hashCode means repeated calls from one page
			// keep a single listener.
			DeviceStatusDispatcher.getInstance(iJsApiFragmentInterface.getActivity())
					.unRegitserSms(
							iJsApiFragmentInterface.hashCode());
			DeviceStatusDispatcher.getInstance(iJsApiFragmentInterface.getActivity())
					.regitserSms(iJsApiFragmentInterface.hashCode(),
							smsLength, new SmsCodeCallback(this,iJsApiFragmentInterface,iJsApiCallback));
		}
	}
}
