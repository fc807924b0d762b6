/*
 * Bridges the page's "launchActivity" call to the link router by copying the JSON "linkInfo"
 * object into a LinkDataAccount, with one LinkDetail per object in its "linkDetail" array.
 * LinkInfoHelp then picks a LinkInfo for the current activity from that data. If one is found it
 * is opened and the page gets success; otherwise, or on any exception, the page gets a failure
 * with a message.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.vip.router.LinkDataAccount;
import com.heytap.vip.router.LinkInfo;
import com.heytap.vip.router.LinkInfoHelp;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.synerel.VipJsApiExecutor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@JsApi(method = "launchActivity",product = "vip")
public class LaunchActivityExecutor extends VipJsApiExecutor {
    @Override
    public void call(IJsApiFragmentInterface iJsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        try{
            JSONObject jsonObject = jsApiObject.asObject();
            LinkDataAccount linkDataFromVip = new LinkDataAccount();
            // org.json throws JSONException when "linkInfo" is absent, and the catch below reports
            // that as a failure carrying the exception message.
            JSONObject linkInfo = jsonObject.getJSONObject("linkInfo");
            if (null == linkInfo) {
                VipExecutorResponse.invokeIllegalArgument(iJsApiCallback);
                return ;
            }
            // optString yields an empty string instead of throwing when a field is missing, so
            // each individual link field is optional.
            linkDataFromVip.downloadUrl = linkInfo.optString("downloadUrl");
            // Unlike the optional string fields, a missing "linkDetail" array throws and ends the
            // call through the catch.
            JSONArray linkDetails = linkInfo.getJSONArray("linkDetail");
            linkDataFromVip.linkDetail = new ArrayList<>();
            if(null != linkDetails) {
                for (int i=0; i<linkDetails.length(); i++) {
                    JSONObject detailJsonObject = linkDetails.getJSONObject(i);
                    LinkDataAccount.LinkDetail detail = new LinkDataAccount.LinkDetail();
                    if (null != detailJsonObject) {
                        detail.appVersion = detailJsonObject.optString("appVersion");
                        detail.linkType = detailJsonObject.optString("linkType");
                        detail.linkUrl = detailJsonObject.optString("linkUrl");
                        detail.osVersion = detailJsonObject.optString("osVersion");
                        detail.packageName = detailJsonObject.optString("packageName");
                        linkDataFromVip.linkDetail.add(detail);
                    }
                }
            }
            // The choice among the collected details is made by LinkInfoHelp; a null result means
            // none fits, which is reported below as "link info not found".
            LinkInfo linkInfoFromVip = LinkInfoHelp.getLinkInfoFromAccount(iJsApiFragmentInterface.getActivity(), linkDataFromVip);
            if (null != linkInfoFromVip) {
                linkInfoFromVip.open(iJsApiFragmentInterface.getActivity());
                VipExecutorResponse.invokeSuccess(iJsApiCallback);
            } else {
                VipExecutorResponse.invokeFail(iJsApiCallback, "link info not found");
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Any exception, including JSON errors and failures while opening the link, reaches
            // the page as a failure with its message.
            VipExecutorResponse.invokeFail(iJsApiCallback, e.getMessage());
        }
    }
}
