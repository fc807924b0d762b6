/*
 * Handles the reply to a router activity's lookup. On success, it reads the entry named by type
 * from the JSON data, rewrites the target URL to an internal VIP page carrying that entry, and
 * opens it. The activity is finished in every outcome, including errors.
 */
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

public class RouterRequestCallback implements RequestCallback {
    public final RouterActivity activity;
    public final String targetUrl;
    public final String type;
    public final Uri uri;

    public RouterRequestCallback(RouterActivity routerActivity, String type, Uri uri, String targetUrl) {
        this.activity = routerActivity;
        this.type = type;
        this.uri = uri;
        this.targetUrl = targetUrl;
    }

    @Override // com.heytap.vip.http.RequestCallback
    public void onError(Call call, Exception e, String url) {
        this.activity.finish();
    }

    @Override // com.heytap.vip.http.RequestCallback
    public void onResponse(Object response, String url) {
        String linkUrl;
        UCCommonResponse uCCommonResponse = (UCCommonResponse) response;
        RouterActivity.dismissLoadingDialog(this.activity);
        if (uCCommonResponse != null && uCCommonResponse.isSuccess() && uCCommonResponse.data != null) {
            try {
                // The data must be a JSON string; a parse failure is printed and the activity
                // still finishes.
                String html = new JSONObject((String) uCCommonResponse.data).optString(this.type);
                // An empty or missing entry opens nothing.
                if (!TextUtils.isEmpty(html)) {
                    // The prefix is the incoming uri's scheme, "://", host, path and "?".
                    // Replacing it keeps only the original query string behind the new page
                    // prefix. If targetUrl does not contain the prefix, it is left unchanged.
                    String pageUrlPrefix = this.uri.getScheme() + "://" + this.uri.getHost() + this.uri.getPath() + "?";
                    // Only the type "portal" leads to the main page; every other type leads to the
                    // web page.
                    if ("portal".equals(this.type)) {
                        linkUrl = this.targetUrl.replace(pageUrlPrefix, "ucvip://vip.usercenter.example/vipMain?");
                    } else {
                        linkUrl = this.targetUrl.replace(pageUrlPrefix, "ucvip://vip.usercenter.example/vipWeb?");
                    }
                    // The entry is URL-encoded and appended as an html parameter; an empty
                    // original query gives "?&html=" followed by the encoded entry.
                    VIPAgent.startLinkActivity(this.activity, Uri.parse(linkUrl + "&html=" + URLEncoder.encode(html)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Finishing happens whether or not a page was opened.
        this.activity.finish();
    }
}
