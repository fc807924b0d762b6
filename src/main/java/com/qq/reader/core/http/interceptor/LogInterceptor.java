/*
 * Logs the url, headers and method, then the response code, for every non-image request while
 * NetCapture.captureEnabled is set. When AppConstant.isShowNetLog is also set, it logs the
 * response body as well, either through NetCapture or through the log.
 */
package com.qq.reader.core.http.interceptor;

import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.http.NetCapture;
import com.tencent.mars.xlog.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 打印log以及输出返回json值的拦截器
 */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request r = chain.request();
        String url = r.url().toString();
        // Images are recognised by a case-sensitive url suffix, so a url with a query string after
        // ".png" is treated as a non-image.
        if (!url.endsWith(".png") && !url.endsWith(".jpg") && !url.endsWith(
                ".jpeg")) {
            //是否开启一键抓包
            if(NetCapture.captureEnabled) {
                long currenttid = Thread.currentThread().getId();
                Log.d("当前请求id" + currenttid + "的url--------->", url + " ");
                Headers h = r.headers();
                Log.d("当前请求id" + currenttid + "的heads--------->", h + " ");
                Log.d("当前请求协议" + url + "的method--------->", r.method());
                Response response = chain.proceed(r);

                Log.d("当前请求协议" + url + "的返回值code--------->", response.code() + "。。");
                if (AppConstant.isShowNetLog) {
                    // peekBody copies up to 1048576 bytes (1 MiB) without consuming the real body,
                    // so the caller can still read it; longer bodies are cut off in the log.
                    ResponseBody b = response.peekBody(1048576);
                    if (NetCapture.useCaptureLog) {
                        NetCapture.log(
                                "当前请求id" + currenttid + "的返回json值", b.string(), "");
                    } else {
                        Log.d(
                                "当前请求id" + currenttid + "的返回json值--->",
                                b.string());
                    }
                }
                return response;
            }
            return chain.proceed(r);
        } else {
            return chain.proceed(r);
        }
    }
}
