/*
 * Adds headers to every outgoing OkHttp request before passing it on through the chain. Requests
 * are split into image requests and all others; a request counts as an image by its file suffix or
 * when HttpUrlPolicy asks for the webview user agent. Non-image requests to whitelisted URLs get
 * an app user agent and, when logged in, an Authorization header. Other non-image requests get the
 * common parameters as headers. One builder carries every edit, so the request changes only when a
 * branch calls build, and it then includes everything the builder holds so far.
 */
package com.qq.reader.netconfig;

import android.text.TextUtils;

import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.http.HttpUrlPolicy;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.netconfig.whitelist.UrlWhitelist;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String oldUrl = original.url().toString();

        Request.Builder builder = original.newBuilder();

        // The suffix test covers the whole URL, so "a.png?x=1" is not treated as an image unless
        // HttpUrlPolicy matches it.
        boolean isImage = oldUrl.endsWith(".png") || oldUrl.endsWith(".jpg")
                || oldUrl.endsWith(".jpeg")
                || HttpUrlPolicy.getInstance().requiresWebViewUserAgent(oldUrl);

        if (isImage) {
            if (HttpUrlPolicy.getInstance().requiresWebViewUserAgent(oldUrl)) {
                builder.removeHeader("User-Agent");
                try {
                    builder.header("User-Agent", CommonConstant.DEFAULT_WEBVIEW_USER_AGENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("M+ UserAgent", CommonConstant.DEFAULT_WEBVIEW_USER_AGENT);
                original = builder.build();
            }
        }

        // Only written into the request when one of the branches below rebuilds it
        try {
            builder.header("RequestID",
                    String.valueOf(CommonParams.generateUniqueId(CommonUtility.getQIMEI())));
            builder.header("DeviceId", CommonUtility.getQIMEI());
        } catch (Exception e) {
            Log.printErrStackTrace("HeadInterceptor", e, null, null);
        }

        Log.d("HeadInterceptor", "url = " + oldUrl);

        if (isWhitelisted(oldUrl)) {
            if (!isImage) {
                builder.removeHeader("User-Agent");
                builder.header("User-Agent",
                        "QQReader/" + AppBuildInfo.clientVersion + "/"
                                + AppVersion.versionTag + "/" + CommonUtility.getChannelId()
                                + " DeviceId/" + CommonUtility.getQIMEI() + " IMEI/"
                                + SysDeviceUtils.getImei());
                UserAccount user = BaseLoginManager.Companion.getLoginUser();
                // Authorization is set only when a token exists, in the form
                // "Vendor/<authVersionName>/<authVersionCode> <authUser>:<authToken>"; a
                // logged-out user's requests still get the app user agent.
                if (!TextUtils.isEmpty(user.getAuthToken())) {
                    String verName = AppBuildInfo.authVersionName;
                    String verCode = AppBuildInfo.authVersionCode;
                    String authorization = user.getAuthUser() + ":" + user.getAuthToken();
                    builder.header("Authorization", "Vendor/" + verName + "/" + verCode + " " + authorization);
                }
                original = builder.build();
            }
        } else {
            if (!isImage) {
                Map<String, String> params = CommonParams.buildCommonParams();
                if (!params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Entries with a null key or value are skipped. An entry that OkHttp
                        // rejects, such as a value with illegal characters, is logged, and the
                        // remaining headers are still applied.
                        if (entry.getKey() != null && entry.getValue() != null) {
                            try {
                                builder.header(entry.getKey(), entry.getValue());
                            } catch (Exception e) {
                                Log.printErrStackTrace("HeadInterceptor", e, null, null);
                            }
                        }
                    }
                }
                original = builder.build();
            }
        }
        // Image requests whose URL HttpUrlPolicy does not match arrive here exactly as received,
        // because every rebuild above is skipped for them.
        return chain.proceed(original);
    }

    private boolean isWhitelisted(String oldUrl) {
        return UrlWhitelist.getInstance().matches(oldUrl);
    }
}
