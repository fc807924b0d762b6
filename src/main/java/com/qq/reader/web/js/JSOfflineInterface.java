/*
 * Lets page scripts queue GET, POST and simple requests on the WebView's offline request manager.
 * Each method builds an OfflineRequestTask from the URL, optional headers or post data and the
 * name of the script callback. It sets the task's callback and cache flags from the type string
 * and hands the task to mWebView.getOfflineRequestManager(); this class only builds and queues
 * tasks. The shorter reqGet and reqPost forward to the full versions with offline type "2".
 */
package com.qq.reader.web.js;

import android.util.Log;

import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.offline.request.OfflineRequestTask;
import com.qq.reader.web.webview.WebView;

import java.util.HashMap;

public class JSOfflineInterface extends JsBridge.JsHandler {
    /**
     * 离线的接口名称
     */
    public static final String REGISTER_NAME ="mclient";

    /**
     * Supplies the offline request manager that takes every task queued here; set in the
     * constructor.
     */
    private WebView mWebView;

    public JSOfflineInterface(WebView mWebView) {
        this.mWebView = mWebView;
    }

    /**
     * 发送get请求，可指定离线类型
     * @param url 请求的地址
     * @param header 请求的头部选项 多个值使用;分号分割 键值使用:冒号分割
     * @param callFuncName 结果返回的回调方法
     * @param type 为1时回调结果且不缓存，否则缓存且不回调
     * @param offlineType 离线的类型
     */
    public void reqGet(String url,String header,String callFuncName,String type, String offlineType){
        // The header string is split on ';' into pairs and each pair on its first ':' only, so
        // "A:1;B:x:y" gives A=1 and B=x:y. Segments without a colon are skipped, nothing is
        // trimmed, and a repeated name keeps its last value.
        HashMap<String,String> headerMap = new HashMap<String,String>();
        if(null!=header&&header.trim().length()>0){
            String[] headerArray = header.split(";");
            for(String key : headerArray){
                String[] keyValue = key.split(":", 2);
                if(2 == keyValue.length){
                    headerMap.put(keyValue[0], keyValue[1]);
                }
            }
        }
        OfflineRequestTask task = new OfflineRequestTask(url,headerMap,callFuncName);
        try {
            switch (Integer.parseInt(offlineType)){
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts at 1, so a null or non-numeric type falls back to a callback with no cache.
        int isCallBack = 1;

        try {
            isCallBack = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two flags are always opposite: 1 means a callback with no cache, and any other
        // number, such as 0 or 2, means caching with no callback.
        if (1==isCallBack) {
            task.setShouldCallBack(true);
            task.setShouldCache(false);
        } else {
            task.setShouldCallBack(false);
            task.setShouldCache(true);
        }
        mWebView.getOfflineRequestManager().addTask(task);
    }

    /**
     * 发送get请求，结果通过 回调形式给出，离线类型使用2
     * @param url 请求的地址
     * @param header 请求的头部选项 多个值使用;分号分割 键值使用:冒号分割
     * @param callFuncName 结果返回的回调方法
     * @param type 为1时回调结果且不缓存，否则缓存且不回调
     */
    public void reqGet(String url,String header,String callFuncName,String type){
        reqGet(url, header, callFuncName, type, "2");
    }

    /**
     * 发送Post请求，可指定离线类型
     * @param url 请求的地址
     * @param header 请求的头部选项 多个值使用;分号分割 键值使用:冒号分割
     * @param postData 请求的内容
     * @param callFuncName 结果返回的结果接口
     * @param type 为1时回调结果且不缓存，否则缓存且不回调
     * @param offlineType 离线的类型
     */
    public void reqPost(String url,String header,String postData, String callFuncName,String type, String offlineType){
        HashMap<String,String> headerMap = new HashMap<String,String>();
        if(null!=header&&header.trim().length()>0){
            String[] headerArray = header.split(";");
            for(String key : headerArray){
                String[] keyValue = key.split(":", 2);
                if(2 == keyValue.length){
                    headerMap.put(keyValue[0], keyValue[1]);
                }
            }
        }
        // Headers are parsed as in reqGet; this task also carries postData.
        OfflineRequestTask task = new OfflineRequestTask(url,headerMap,postData,callFuncName);
        try {
            switch (Integer.parseInt(offlineType)){
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int isCallBack = 1;

        try {
            isCallBack = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1==isCallBack) {
            task.setShouldCallBack(true);
            task.setShouldCache(false);
        } else {
            task.setShouldCallBack(false);
            task.setShouldCache(true);
        }
        mWebView.getOfflineRequestManager().addTask(task);
    }

    /**
     * 发送Post，离线类型使用2
     * @param url 请求的地址
     * @param header 请求的头部选项 多个值使用;分号分割 键值使用:冒号分割
     * @param postData 请求的内容
     * @param callFuncName 结果返回的结果接口
     * @param type 为1时回调结果且不缓存，否则缓存且不回调
     */
    public void reqPost(String url,String header,String postData, String callFuncName,String type){
        reqPost(url, header, postData, callFuncName, type, "2");
    }

    /**
     * @param url 请求的地址
     * @param callbackName 结果返回的回调方法
     * @param type 为1时回调结果且不缓存，否则缓存且不回调
     */
    public void req(String url, String callbackName, String type){

        // Only the URL and the callback name are given here, with no headers or post data.
        OfflineRequestTask task = new OfflineRequestTask(url, callbackName);

        // Same default as reqGet: a missing or non-numeric type gives a callback with no cache.
        int isCallBack = 1;
        try {
            isCallBack = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1==isCallBack) {
            task.setShouldCallBack(true);
            task.setShouldCache(false);
        } else {
            task.setShouldCallBack(false);
            task.setShouldCache(true);
        }
        mWebView.getOfflineRequestManager().addTask(task);

    }

    /**
     * @param url 请求的地址
     * @param callbackName 结果返回的回调方法
     * @param type 为1时回调结果且不缓存，否则缓存且不回调
     * @param patchUrl 传给请求任务的第三个参数
     */
    public void post(String url, String callbackName, String type,String patchUrl){
        Log.e("post url", url);
        // patchUrl goes to the task unchanged; flags are then set by the same rule as req.
        OfflineRequestTask task = new OfflineRequestTask(url, callbackName,patchUrl);

        int isCallBack = 1;
        try {
            isCallBack = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1==isCallBack) {
            task.setShouldCallBack(true);
            task.setShouldCache(false);
        } else {
            task.setShouldCallBack(false);
            task.setShouldCache(true);
        }
        mWebView.getOfflineRequestManager().addTask(task);

    }



}
