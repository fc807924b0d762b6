package com.synerel;

import android.net.Uri;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.http.RequestCallback;
import com.heytap.vip.sdk.RouterActivity;
import com.heytap.vip.sdk.VIPAgent;

import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a business-url query, opens the matching in-app link and always closes the router
 * activity.
 */
public class RouterRequestCallback implements RequestCallback {
    public final RouterActivity activity;
    public final String targetUrl;
    public final String type;
    public final Uri uri;

    public RouterRequestCallback(RouterActivity routerActivity, String str, Uri uri, String str2) {
        this.activity = routerActivity;
        this.type = str;
        this.uri = uri;
        this.targetUrl = str2;
    }

    @Override // com.heytap.vip.http.RequestCallback
    public void onError(Call eVar, Exception exc, String str) {
        // On any network error the router closes with no further feedback.
        this.activity.finish();
    }

    @Override // com.heytap.vip.http.RequestCallback
    public void onResponse(Object obj, String str) {
        String str2;
        UCCommonResponse uCCommonResponse = (UCCommonResponse) obj;
        RouterActivity.dismissLoadingDialog(this.activity);
        if (uCCommonResponse != null && uCCommonResponse.isSuccess() && uCCommonResponse.data != null) {
            try {
                // The payload must be a JSON string; the field named by type holds the html value.
                String optString = new JSONObject((String) uCCommonResponse.data).optString(this.type);
                if (!TextUtils.isEmpty(optString)) {
                    String str3 = this.uri.getScheme() + "://" + this.uri.getHost() + this.uri.getPath() + "?";
                    // portal goes to the main page; every other type goes to the web page.
                    if ("portal".equals(this.type)) {
                        str2 = this.targetUrl.replace(str3, "ucvip://vip.usercenter.example/vipMain?");
                    } else {
                        str2 = this.targetUrl.replace(str3, "ucvip://vip.usercenter.example/vipWeb?");
                    }
                    VIPAgent.startLinkActivity(this.activity, Uri.parse(str2 + "&html=" + URLEncoder.encode(optString)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, including an empty field or bad JSON.
        this.activity.finish();
    }
}
