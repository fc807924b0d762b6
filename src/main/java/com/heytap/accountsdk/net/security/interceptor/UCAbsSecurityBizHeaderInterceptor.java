/*
 * Adds business and common headers to every outgoing OkHttp request, taking the header source from
 * the subclass through getBizHeader. Both header maps are built from the application context and
 * merged. Each non-empty entry is then added to the request before it goes down the chain.
 */
package com.heytap.accountsdk.net.security.interceptor;

import android.text.TextUtils;

import com.platform.usercenter.common.util.DeviceInfo;
import com.platform.usercenter.common.header.BizHeader;
import com.platform.usercenter.common.header.BizHeaderUtils;
import com.platform.usercenter.common.header.HeaderUtils;
import com.platform.usercenter.common.lib.AppContext;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class UCAbsSecurityBizHeaderInterceptor implements Interceptor {

    protected abstract BizHeader getBizHeader();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        try {
            // getBizHeader is called once for each map, so a subclass should return the same
            // source on every call.
            Map<String, String> bizHeader = BizHeaderUtils.getHeaders(AppContext.context, getBizHeader());

            Map<String, String> comHeader = HeaderUtils.getCommonHeaders(AppContext.context, getBizHeader());

            // Common headers are merged into the business map, so a common header replaces a
            // business header that has the same key.
            bizHeader.putAll(comHeader);
            if (bizHeader != null && !bizHeader.isEmpty()) {
                for (String key : bizHeader.keySet()) {
                    if (!TextUtils.isEmpty(bizHeader.get(key)) && !TextUtils.isEmpty(key)) {
                        // addHeader appends rather than replaces, so a name already on the request
                        // gets a second value. Keys are trimmed, and values are trimmed and then
                        // passed through DeviceInfo.sanitize.
                        request = request.newBuilder().addHeader(key.trim(), DeviceInfo.sanitize(bizHeader.get(key).trim())).build();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while building headers is only printed, and the request goes on with the
            // headers added before the failure.
            e.printStackTrace();
        }
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the rest of the chain is rethrown inside an IOException, the only
            // checked type intercept may throw.
            throw new IOException(e);
        }

    }
}
