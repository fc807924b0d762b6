package com.qq.reader.core.readertask.tasks;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.http.HttpErrorException;
import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.http.NetWorkConfig;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 协议任务: one HTTP request to mUrl (method, body, headers and query parameters as the subclass
 * gives them) through the shared client; the answer goes to the registered listeners: the text
 * to a ReaderProtocolTaskListener, the stream to a NetTaskListener / ReaderDownloadListener.
 * Listeners are called on the task's thread.
 */
public class ReaderProtocolTask extends ReaderNetTask {
    private static final String TAG = "ReaderProtocolTask";

    /** the request body (getRequestContent) */
    protected String mRequest;
    /** the request headers (getBasicHeader), filled from initBasicHeader() when the task runs */
    protected HashMap<String, String> mHeaders;
    protected ReaderProtocolTaskListener mListener;
    private NetTaskListener mNetTaskListener;
    private ReaderDownloadListener mDownloadListener;
    private String mContentType;
    private String mRequestMethod;

    public ReaderProtocolTask() {
    }

    public ReaderProtocolTask(ReaderProtocolTaskListener listener) {
        mListener = listener;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void registerNetTaskListener(ReaderProtocolTaskListener listener) {
        mListener = listener;
    }

    public void registerNetTaskListener(NetTaskListener listener) {
        mNetTaskListener = listener;
    }

    public void registerNetTaskListener(ReaderDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void setRequestMethod(String method) {
        mRequestMethod = method;
    }

    /** "GET" or "POST": as set, else POST when there is a body, else GET. */
    public String getRequestMethod() {
        if (mRequestMethod != null) {
            return mRequestMethod;
        }
        return getRequestContent() != null ? "POST" : "GET";
    }

    public void setRequestContent(String content) {
        mRequest = content;
    }

    protected String getRequestContent() {
        return mRequest;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public String getContentType() {
        return mContentType;
    }

    /** Headers of a new task; subclasses give their own set. */
    protected HashMap<String, String> initBasicHeader() {
        return new HashMap<>();
    }

    public HashMap<String, String> getBasicHeader() {
        return mHeaders;
    }

    /** Query parameters added to the url. */
    public HashMap<String, String> getParamsMap() {
        return null;
    }

    /** Whether the request needs a signed-in user (its credentials travel in the headers). */
    public boolean isNeedLogin() {
        return false;
    }

    /** true: without a network connection the task fails at once instead of trying. */
    protected boolean interuptNoConn() {
        return false;
    }

    /** Compresses the request body with gzip. */
    public boolean isRequestGzip() {
        return false;
    }

    /** Accepts a gzip-compressed answer. */
    public boolean isResponseGzip() {
        return true;
    }

    @Override
    public void run() {
        super.run();
        if (interuptNoConn() && !NetWorkConfig.isAvailable(BaseApplication.getInstance())) {
            onFailed(FAILED_TYPE_CONNECT, new IOException("no network connection: " + mUrl));
            return;
        }
        Response response = null;
        byte[] data;
        try {
            if (mHeaders == null) {
                mHeaders = initBasicHeader();
                if (mHeaders == null) {
                    mHeaders = new HashMap<>();
                }
            }
            HashMap<String, String> headers = getBasicHeader();
            Map<String, String> sent = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
            if (!isResponseGzip()) {
                sent.put("Accept-Encoding", "identity");
            }
            response = HttpRequester.request(buildUrl(), getRequestContent(), isRequestGzip(),
                    getRequestMethod(), sent, getContentType(), null, null);
            if (!response.isSuccessful()) {
                onFailed(FAILED_TYPE_HTTP, new HttpErrorException(response.code(),
                        "HTTP Response Code: " + response.code() + " " + mUrl));
                return;
            }
            ResponseBody body = response.body();
            if (mListener == null && (mNetTaskListener == null) != (mDownloadListener == null)) {
                // a single stream listener reads the answer as it arrives
                InputStream in = body == null ? new ByteArrayInputStream(new byte[0]) : body.byteStream();
                long length = body == null ? 0 : body.contentLength();
                if (mNetTaskListener != null) {
                    mNetTaskListener.onReceiveData(this, in, length);
                } else {
                    mDownloadListener.onDataReceived(this, in, length);
                }
                return;
            }
            data = body == null ? new byte[0] : body.bytes();
        } catch (Exception e) {
            Log.e(TAG, getTaskName() + " " + mUrl + " failed: " + e);
            onFailed(FAILED_TYPE_CONNECT, e);
            return;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        if (data.length == 0 && isRetryFailedType(FAILED_TYPE_EMPTY)) {
            onFailed(FAILED_TYPE_EMPTY, new IOException("empty response: " + mUrl));
            return;
        }
        if (mNetTaskListener != null) {
            mNetTaskListener.onReceiveData(this, new ByteArrayInputStream(data), data.length);
        }
        if (mDownloadListener != null) {
            mDownloadListener.onDataReceived(this, new ByteArrayInputStream(data), data.length);
        }
        if (mListener != null) {
            mListener.onConnectionRecieveData(this, new String(data, Charset.forName("UTF-8")), data.length);
        }
    }

    private String buildUrl() {
        HashMap<String, String> params = getParamsMap();
        if (params == null || params.isEmpty()) {
            return mUrl;
        }
        HttpUrl url = HttpUrl.parse(mUrl);
        if (url == null) {
            return mUrl;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private void onFailed(int failedType, Exception e) {
        if (retryOnFailure(failedType)) {
            Log.i(TAG, getTaskName() + " failed (" + failedType + "), tries again: " + mUrl);
            return;
        }
        if (mListener != null) {
            mListener.onConnectionError(this, e);
        }
        if (mNetTaskListener != null) {
            mNetTaskListener.onError(this, e);
        }
        if (mDownloadListener != null) {
            mDownloadListener.onError(this, e);
        }
    }
}
