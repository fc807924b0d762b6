/*
 * Lets the page start an Android activity from an action, an optional package and string extras.
 * call reads these from the JSON arguments, builds an implicit Intent, starts it from the
 * fragment's activity and answers success; an empty action gives an illegal-argument answer, and
 * any exception or a null activity gives a failure.
 */
package com.heytap.vip.webview.Executor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.heytap.webview.extension.protocol.JsApiResponse;
import com.synerel.VipJsApiExecutor;
import com.synerel.PayHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description H5跳转Activity
 **/
@JsApi(method = "startActivity",product = "vip")
public class OpenActivityExecutor extends VipJsApiExecutor {

    /**
     * Holds the same three inputs as call and repeats its Intent-building steps in startActivity.
     */
    private class ActivityGSON {
        public String action;
        public String pkgName;
        public Map<String,String> extra;

        public ActivityGSON() {}

        /**
         * Returns false without starting anything when the context is null or the action is empty;
         * otherwise returns true once startActivity returns.
         */
        public boolean startActivity(Context context) {
            boolean canStart = false;
            if (null != context && !TextUtils.isEmpty(action)) {
                Intent intent = new Intent(action);
                if (!TextUtils.isEmpty(pkgName)) {
                    intent.setPackage(pkgName);
                }
                if (null != extra && !extra.isEmpty()) {
                    for (String key : extra.keySet()) {
                        intent.putExtra(key, extra.get(key));
                    }
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                canStart = true;
            }
            return canStart;
        }
    }

    @Override
    public void call(IJsApiFragmentInterface iJsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        JSONObject params = jsApiObject.asObject();
        try {
            // getString throws when a key is missing, so "action", "pkgName" and "extra" must all
            // be present, even though an empty pkgName is allowed.
            String action = params.getString("action");
            String pkgName = params.getString("pkgName");
            JSONObject extraJson = params.getJSONObject("extra");
            // Extras become a String-to-String map and are put on the Intent as string extras.
            Map<String,String> extras = PayHelper.jsonToMap(extraJson);
            if (TextUtils.isEmpty(action)) {
                iJsApiCallback.invoke(JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject());
                return;
            }else {
                Context context = iJsApiFragmentInterface.getActivity();
                boolean canStart = false;
                if (null != context && !TextUtils.isEmpty(action)) {
                    Intent intent = new Intent(action);
                    if (!TextUtils.isEmpty(pkgName)) {
                        intent.setPackage(pkgName);
                    }
                    // Extras go onto the Intent one key at a time, so each value reaches the
                    // started activity as a string extra.
                    if (null != extras && !extras.isEmpty()) {
                        for (String key : extras.keySet()) {
                            intent.putExtra(key, extras.get(key));
                        }
                    }
                    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                    // context that is not an Activity.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    canStart = true;
                }
                // When the activity is null, canStart stays false and control falls through to the
                // messageless failure at the end.
                if (canStart) {
                    iJsApiCallback.invoke(JsApiResponse.SUCCESS.toJSONObject());
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            VipExecutorResponse.invokeFail(iJsApiCallback, e.getMessage());
            return;
        }
        VipExecutorResponse.invokeFail(iJsApiCallback);
    }

}
