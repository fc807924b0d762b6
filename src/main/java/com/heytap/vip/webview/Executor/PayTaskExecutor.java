/*
 * Starts a native payment for the page's "nativePay" call. It first requires a signed-in account
 * with a non-empty auth token, then builds a PayRequest from the page's JSON and that token and
 * starts a PayTask. It then registers a PayResultReceiver for the payment broadcasts. Results
 * reach the page through a PayCallbackAdapter that wraps the page callback; setup exceptions go
 * through that same adapter.
 */
package com.heytap.vip.webview.Executor;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.common.PayTaskCallback;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.nearme.platform.opensdk.pay.PayRequest;
import com.nearme.platform.opensdk.pay.PayTask;
import com.synerel.VipJsApiExecutor;
import com.synerel.PayCallbackAdapter;
import com.synerel.PayHelper;
import com.synerel.PayResultReceiver;

import org.json.JSONObject;

@JsApi(method = "nativePay",product = "vip")
public class PayTaskExecutor extends VipJsApiExecutor {
    @Override
    public void call(IJsApiFragmentInterface iJsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        AccountEntity ent = AccountHelper.getAccountEntity(iJsApiFragmentInterface.getActivity());
        // Without an account entity or with an empty token, the page is told it is not logged in
        // and no payment starts.
        if (ent == null || TextUtils.isEmpty(ent.authToken)) {
            VipExecutorResponse.invokeNoLogin(iJsApiCallback);
            return;
        }
        final Context context = iJsApiFragmentInterface.getActivity();
        final String authToken = ent.authToken;
        final JSONObject jsonObject = jsApiObject.asObject();

        // Created before the try block so both the broadcast receiver and the exception path
        // report through one adapter.
        PayTaskCallback callback = new PayCallbackAdapter(this, iJsApiCallback);

        try {
            PayRequest request = PayHelper.buildPayRequest(context, jsonObject, authToken);
            PayTask mPayTask = new PayTask(context, request, 1002);
            mPayTask.pay();

            // Registered on the activity context for the two pay response actions, after pay() has
            // been called.
            PayResultReceiver receiver = new PayResultReceiver(callback);
            IntentFilter filter = new IntentFilter();
            filter.addAction("nearme.pay.response");
            filter.addAction("nearme.pay.response.order");
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures are reported as an unsuccessful result with the exception message and
            // no result data.
            callback.onPayTaskReusult(false, null, e.getMessage());
        }
    }
}
