/*
 * Handles the "open" js-api call by starting the given url and reporting the outcome through the
 * callback. An empty url is rejected. A network url is opened as a web page, with the style and
 * all arguments passed along, unless the style is "browser". Any other url is tried as a deep
 * link, and if that fails the call answers with unsupported operation.
 */
package com.heytap.webview.extension.jsapi.common.executor

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.heytap.webview.extension.activity.WebExtRouter
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiExecutor
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.protocol.JsApiResponse
import com.heytap.webview.extension.utils.UriUtil
import org.json.JSONObject

@JsApi(method = "open")
class CommonOpenExecutor : IJsApiExecutor {

    override fun execute(fragment: IJsApiFragmentInterface, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val urlString = apiArguments.getString("url")
        if (TextUtils.isEmpty(urlString)) {
            callback.invoke(JsApiResponse.ILLEGAL_ARGUMENT.toJSONObject())
            return
        }
        val url = Uri.parse(urlString)
        // The style is "default" when it is absent, and it reaches the router only on the web-page
        // path.
        val style = apiArguments.getString("style", "default")
        // Network URLs are opened in the web page unless the browser style is requested
        val isWebPage = UriUtil.isNetworkUri(url) && "browser" != style
        if (isWebPage) {
            WebExtRouter()
                .setUri(url)
                .setStyle(style)
                .addExt(toBundle(apiArguments.asObject()))
                .startUrl(fragment.getActivity())
            callback.invoke(JsApiResponse.SUCCESS.toJSONObject())
            return
        }
        // The deep-link path receives only the uri. Its boolean result decides between a success
        // and an unsupported-operation response.
        if (WebExtRouter()
                .setUri(url)
                .startDeepLink(fragment.getActivity())
        ) {
            // Uri 是否可以启动为页面
            callback.invoke(JsApiResponse.SUCCESS.toJSONObject())
            return
        }
        // 最终无法完成启动返回此code
        callback.invoke(JsApiResponse.UNSUPPORTED_OPERATION.toJSONObject())
    }

    /**
     * Each top-level argument is copied as a string through optString. Numbers and nested objects
     * therefore arrive as their JSON text, so {"id":3} becomes "3".
     */
    private fun toBundle(jsonObject: JSONObject): Bundle {
        val bundle = Bundle()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val next: String = iterator.next()
            bundle.putString(next, jsonObject.optString(next))
        }
        return bundle
    }

}
