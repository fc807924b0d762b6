/*
 * Times each non-image request and reports success or failure, with the status from parseStatus
 * and the elapsed milliseconds, to the callback TaskManager holds for the url. After the report,
 * the url's registration is removed. Redirect responses are logged only. When the call throws, the
 * failure is reported and the request is sent once more; that second attempt is neither timed nor
 * reported, and any exception from it reaches the caller.
 */
package com.qq.reader.core.http.interceptor;

import com.qq.reader.core.http.HttpErrorException;
import com.qq.reader.core.http.TaskManager;
import com.qq.reader.core.readertask.tasks.NetTaskCallback;
import com.tencent.mars.xlog.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在网络请求前后对请求进行监视, 并回调统计结果.
 */
public class StatInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        NetTaskCallback task = TaskManager.getInstance().getTask(url);
        // The status stays 0 for images or when no callback exists.
        int status = 0;
        boolean isPicture = url.endsWith(".png") || url.endsWith(
                ".jpg") || url.endsWith(".jpeg");
        if (task != null && !isPicture) {
            status = task.parseStatus(url);
        }
        // This stays 0 when proceed throws, because it is only assigned after a response arrives.
        long cost = 0;
        try {
            long start = System.currentTimeMillis();
            Response response = chain.proceed(request);
            cost = System.currentTimeMillis() - start;
            if (!isPicture) {

                // Redirects skip both reports, so the url's registration is kept.
                if (response.isRedirect()) {
                    Log.d("ReaderNetStatisticeInterceptor",
                            "response.isRedirect " + url);
                } else if (response.isSuccessful()) {
                    reportSuccess(false, url, task, status, cost);
                } else {
                    int responseCode = response.code();
                    // A non-2xx code becomes an exception, e.g. 404 gives "HTTP Response Code:
                    // 404".
                    Exception ex = new HttpErrorException(responseCode,
                            "HTTP Response Code: " + responseCode);
                    reportFailure(true, url, ex, task, status, cost);
                }
            }
            return response;
        } catch (IOException e) {
            if (!isPicture) {
                reportFailure(true, url, e, task, status, cost);
            }
        } catch (Exception e) {
            if (!isPicture) {
                reportFailure(true, url, e, task, status, cost);
            }
        }
        // 出错后再发起一次请求
        return chain.proceed(request);
    }

    /**
     * This calls back only when a callback exists, then removes the url so the callback is not
     * reported a second time.
     */
    private final void reportSuccess(boolean http, String url,
                                     NetTaskCallback task, int status, long cost) {
        if (task != null) {
            task.onNetResult(http, status,cost);
            TaskManager.getInstance().removeTask(url);
        }

    }

    /**
     * Like reportSuccess, this removes the registration after calling onNetError.
     */
    protected final void reportFailure(boolean http, String url, Exception e,
                                       NetTaskCallback task, int status, long cost) {
        if (task != null) {
            task.onNetError(http, e, status, cost);
            TaskManager.getInstance().removeTask(url);
        }

    }

}
