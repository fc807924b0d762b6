/*
 * Routes a jump request, identified by a key and a URL, to a subclass that carries out the jump.
 * The constructor parses the URL's parameters and then asks the subclass for the keys it supports.
 * Because that call comes from the base constructor, it runs before the subclass's own field
 * initializers. isSupported checks the key against that list, and jump runs handle. Push-tracking
 * query values can be packed into a JSON string and stored as the jump parameter's data.
 */
package com.qq.reader.qurl;

import android.app.Activity;
import android.net.Uri;

import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class UrlServer {
    private String url = "";
    private String key = "";
    private String pushUrl = null;
    private WeakReference<UrlServerListener> listener = null;
    private int flags = -1;
    /**
     * 弱引用的Activity
     */
    private WeakReference<Activity> activity;
    private Map<String, String> params;

    private List<String> supportedKeys;

    private JumpActivityParameter jumpParameter;

    public UrlServer(Activity activity, String key, String url) {
        this.url = url;
        this.key = key;
        this.activity = new WeakReference<>(activity);

        this.params = UrlRouter.parseParams(this.url);

        this.jumpParameter = new JumpActivityParameter();

        this.supportedKeys = new ArrayList<String>();
        this.populateSupportedKeys(this.supportedKeys);
    }

    /**
     * 是否支持该key
     */
    public boolean isSupported() {
        // This is an exact, case-sensitive match through equals, so a key differing only in case
        // is not supported.
        return this.supportedKeys.contains(this.getKey());
    }

    public void jump() {
        // The Activity is weakly held and may already be collected; the handler then opens
        // nothing.
        try {
            handle();
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, and handle's boolean result is dropped, so
            // callers of jump cannot tell whether the jump happened.
            Log.printErrStackTrace("URLServer", e, null, null);
        }
    }

    /**
     * 设置跳转参数，为null时忽略
     */
    public void setJumpParameter(JumpActivityParameter parameter) {
        // Ignoring null keeps the instance created in the constructor, so getJumpParameter never
        // returns null.
        if (parameter != null) {
            this.jumpParameter = parameter;
        }
    }

    public JumpActivityParameter getJumpParameter() {
        return jumpParameter;
    }

    protected Activity getActivity() {
        return this.activity.get();
    }

    /**
     * 由子类实现的处理逻辑
     */
    public abstract boolean handle() throws Exception;

    /**
     * 由子类填充支持的key值
     *
     * @param keysList 请求的key值集合
     */
    public abstract void populateSupportedKeys(List<String> keysList);

    /**
     * set监听器
     */
    public void setListener(UrlServerListener listener) {
        // A null argument keeps any earlier listener, and the weak reference means the caller must
        // hold the listener strongly.
        if (listener == null) {
            return;
        }
        this.listener = new WeakReference<UrlServerListener>(listener);
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPushUrl(){
        return pushUrl;
    }


    public String getKey() {
        return key;
    }


    public Map<String, String> getParams() {
        return params;
    }

    public void dispatchPushMessage() {
        // setPushUrl must be called first, since this reads the stored push URL.
        String message = parsePushMessage(getPushUrl());
        getJumpParameter().setData(message);

    }

    public static String parsePushMessage(String pushUrl) {
        try {
            Uri uri = Uri.parse(pushUrl);
            // A missing parameter becomes the text null, so "?push_id=7&from=a" yields {"push_id":
            // "7","from": "a","loc": "null","dt": "null","did": "null"}.
            String msg = "{" + "\"push_id\": \"" + uri.getQueryParameter("push_id") + "\"," + "\"from\": \"" + uri.getQueryParameter("from") + "\"," + "\"loc\": \"" + uri.getQueryParameter("loc") + "\"," + "\"dt\": \"" + uri.getQueryParameter("dt") + "\"," + "\"did\": \"" + uri.getQueryParameter("did") + "\"" + "}";
            Log.d("URLServer", "push msg = " + msg);
            return msg;
        } catch (Exception e) {
            Log.printErrStackTrace("URLServer", e, null, null);
            Log.e("URLServer", e.getMessage());
            // This covers any parse or query failure, such as a non-hierarchical URI.
            return "{}";
        }
    }

}
