package com.qq.reader.web.offline.request;

import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.web.OfflineCache;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A request a page asks the app to make for it (JSOfflineInterface): a GET, or a POST with a body,
 * with the page's headers. The answer may be kept for later without the network (OfflineCache)
 * and/or handed to the page's callback function; when the request fails, the page's callback gets
 * the kept answer, if there is one.
 */
public class OfflineRequestTask extends ReaderProtocolTask implements ReaderProtocolTaskListener {
    private static final String TAG = "OfflineRequestTask";

    private final HashMap<String, String> pageHeaders;
    private final String callbackName;
    private boolean shouldCallBack = true;
    private boolean shouldCache = false;
    private ResultListener resultListener;

    /**
     * Where the script that answers the page goes.
     */
    public interface ResultListener {
        void onResult(String script);
    }

    public OfflineRequestTask(String url, String callbackName) {
        this(url, null, null, callbackName);
    }

    /**
     * A POST of postData.
     */
    public OfflineRequestTask(String url, String callbackName, String postData) {
        this(url, null, postData, callbackName);
    }

    public OfflineRequestTask(String url, HashMap<String, String> headers, String callbackName) {
        this(url, headers, null, callbackName);
    }

    public OfflineRequestTask(String url, HashMap<String, String> headers, String postData, String callbackName) {
        setUrl(url);
        pageHeaders = headers;
        this.callbackName = callbackName;
        if (postData != null) {
            setRequestContent(postData);
            setContentType("application/x-www-form-urlencoded");
        }
        registerNetTaskListener(this);
    }

    public void setShouldCallBack(boolean shouldCallBack) {
        this.shouldCallBack = shouldCallBack;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return pageHeaders == null ? new HashMap<>() : new HashMap<>(pageHeaders);
    }

    @Override
    public void onConnectionRecieveData(ReaderProtocolTask task, String data, long length) {
        if (shouldCache) {
            OfflineCache.getInstance().put(getUrl(), data);
        }
        answer(data);
    }

    @Override
    public void onConnectionError(ReaderProtocolTask task, Exception e) {
        Log.e(TAG, getUrl() + " failed: " + e);
        String kept = OfflineCache.getInstance().get(getUrl());
        answer(kept == null ? "" : kept);
    }

    private void answer(String data) {
        if (shouldCallBack && resultListener != null && callbackName != null && callbackName.length() > 0) {
            resultListener.onResult(callbackName + "(" + JSONObject.quote(data) + ")");
        }
    }
}
