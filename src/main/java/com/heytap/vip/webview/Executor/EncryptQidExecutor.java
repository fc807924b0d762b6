/*
 * Serves encryptQid for a signed-in account. It packs the page's qid, the account's auth token and
 * a URI-decoded device id into a JSON object. It then passes that object's text to
 * PayHelper.rsaEncrypt with a constant string and returns the output as "encryptQid". A missing
 * account entity or an empty token is answered with no-login before any argument is read, and any
 * exception while building or encrypting is answered with failure.
 */
package com.heytap.vip.webview.Executor;

import android.net.Uri;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.synerel.DeviceIdHelper;
import com.synerel.PayHelper;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "encryptQid", product ="vip")
public class EncryptQidExecutor implements IJsApiExecutor {
    @Override
    public void execute(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        AccountEntity accountEntity = AccountHelper.getAccountEntity(fragmentInterface.getActivity());
        // Checked first, so a payload is only built when a token exists; a null entity and an
        // empty token both count as signed out.
        if (accountEntity == null || TextUtils.isEmpty(accountEntity.authToken)) {
            VipExecutorResponse.invokeNoLogin(iJsApiCallback);
            return;
        }

        // An absent qid is encrypted as "", since there is no illegal-argument check for it.
        String qid = jsApiObject.getString("qid", "");

        try {
            JSONObject object = new JSONObject();
            object.put("qid", qid);
            object.put("userToken", accountEntity.authToken);
            // The device id goes through Uri.decode, so percent-escapes are undone before
            // encryption; for example "a%3Db" becomes "a=b".
            object.put("deviceId", Uri.decode(DeviceIdHelper.getDeviceId()));
            String encryptQid = PayHelper.rsaEncrypt(object.toString(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCf5viGpYn1duRt9wzwca1SEuL+wwnBfBfza0nTuLPYR5uZyheUoFI+cudN9eB4jlvXij4yAxH59ML8BhVUab/j+TmeDsCe+OLpswdHWEXtY1HacLpw/wpsKQHBQZYhAARZRx/4J5/fiz/pJcH5qVGYK0Yu8c9CNl9/eHDQkj9LoQIDAQAB");
            JSONObject result = new JSONObject();
            result.put("encryptQid", encryptQid);
            VipExecutorResponse.invokeSuccess(iJsApiCallback, result);
        } catch (JSONException e) {
            e.printStackTrace();
            VipExecutorResponse.invokeFail(iJsApiCallback);
        } catch (Exception e) {
            e.printStackTrace();
            VipExecutorResponse.invokeFail(iJsApiCallback);
        }
    }
}
