/*
 * Handles the page's copyCode call by putting the given text on the system clipboard and then
 * answering SUCCESS. Below Honeycomb it uses the legacy android.text ClipboardManager; from
 * Honeycomb on it uses the ClipData-based android.content one. An empty or absent code is answered
 * with ILLEGAL_ARGUMENT and nothing is copied.
 */
package com.heytap.vip.webview.Executor;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.heytap.webview.extension.protocol.JsApiResponse;

@JsApi(method = "copyCode", product ="vip")
public class CopyCodeExecutor implements IJsApiExecutor {
    @Override
    public void execute(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        String code = jsApiObject.getString("code", "");
        if (TextUtils.isEmpty(code)) {
            // Unlike most executors here, this one replies through JsApiResponse constants
            // directly instead of VipExecutorResponse.
            iJsApiCallback.invoke(JsApiResponse.ILLEGAL_ARGUMENT);
            return;
        }

        // Both branches fetch the same CLIPBOARD_SERVICE object; only the cast differs, since
        // ClipData and setPrimaryClip exist from API 11 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) fragmentInterface.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(code);
        } else {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) fragmentInterface.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // A null label is given, so the clip carries only the plain text.
            ClipData clip = ClipData.newPlainText(null, code);
            cmb.setPrimaryClip(clip);
        }

        iJsApiCallback.invoke(JsApiResponse.SUCCESS);
    }
}
