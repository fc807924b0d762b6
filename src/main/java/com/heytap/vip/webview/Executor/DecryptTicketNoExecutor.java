/*
 * Implements decryptTicketNo by passing the page's ticketNo and a constant string to
 * PayHelper.rsaDecrypt, then returning the output under "ticketNo". Any exception thrown while
 * decrypting or building the reply becomes a failure callback.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.synerel.PayHelper;

import org.json.JSONObject;

@JsApi(method = "decryptTicketNo", product ="vip")
public class DecryptTicketNoExecutor implements IJsApiExecutor {
    @Override
    public void execute(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        // An absent ticketNo reaches rsaDecrypt as "" with no early rejection; whatever that call
        // throws lands in the catch below.
        String ticketNo = jsApiObject.getString("ticketNo", "");
        try {
            // The same constant string is passed to PayHelper.rsaEncrypt in EncryptQidExecutor.
            String data = PayHelper.rsaDecrypt(ticketNo, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCf5viGpYn1duRt9wzwca1SEuL+wwnBfBfza0nTuLPYR5uZyheUoFI+cudN9eB4jlvXij4yAxH59ML8BhVUab/j+TmeDsCe+OLpswdHWEXtY1HacLpw/wpsKQHBQZYhAARZRx/4J5/fiz/pJcH5qVGYK0Yu8c9CNl9/eHDQkj9LoQIDAQAB");
            JSONObject result = new JSONObject();
            result.put("ticketNo", data);
            VipExecutorResponse.invokeSuccess(iJsApiCallback, result);
        } catch (Exception e) {
            e.printStackTrace();
            VipExecutorResponse.invokeFail(iJsApiCallback);
        }
    }
}
