/*
 * Returns the signed-in account's auth token, ssoid and account name to the page for getToken.
 * When AccountHelper gives no account entity, or a JSONException occurs while building the reply,
 * control falls through to a single failure callback.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.synerel.VipJsApiExecutor;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "getToken", product ="vip")
public class GetTokenExecutor extends VipJsApiExecutor {
    @Override
    public void call(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        AccountEntity accountEntity = AccountHelper.getAccountEntity(fragmentInterface.getActivity());

        // Only a null entity is rejected; an empty authToken is still returned with success,
        // unlike in EncryptQidExecutor.
        if (accountEntity != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("token", accountEntity.authToken);
                data.put("ssoid", accountEntity.ssoid);
                data.put("accountName", accountEntity.accountName);
                VipExecutorResponse.invokeSuccess(iJsApiCallback, data);
                // The return keeps the success path from also reaching invokeFail below, so the
                // page receives exactly one callback.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        VipExecutorResponse.invokeFail(iJsApiCallback);
    }
}
