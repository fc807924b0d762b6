/*
 * Records statistics events and sends them to a server, keeping each one on disk until an upload
 * succeeds. The single instance owns a minimum-priority HandlerThread. statEvent posts work to
 * that thread: it fills a shared temporary Node, then commit copies the node, resets it, writes
 * the copy to a file under filePath and uploads it if the device is online. The upload listener
 * posts the outcome back to the same thread, where a success deletes the file and its cache entry.
 * init must run first, because it supplies the Context used for the network check and the request,
 * sets filePath, and loads files left from earlier runs into mCacheMap.
 */
package com.ixlefen.paylibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.ixlefen.paylibrary.net.Request;
import com.ixlefen.paylibrary.net.ResponseListener;
import com.ixlefen.paylibrary.net.UrlManager;
import com.ixlefen.paylibrary.net.loader.ResponseError;
import com.ixlefen.paylibrary.net.response.BaseResponse;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计功能实现
 * 1、每条统计先保存到本地，本地缓存无上限；
 * 2、有网络时立即上传；上传成功，本地删除；上传失败，本地保存；
 *
 */
public class YWStatistics {
    public static String TAG = "YWStatistics";
    // 间隔
    public static final int DEFAULT_TIME = 120000;
    private static final int MAXSIZE = 10;
    private static YWStatistics mInstance;
    /**
     * Stays -1 until the first commit, which sets it to DEFAULT_TIME, 120000 ms.
     */
    private long mDelay = -1;

    private Context mContext;
    /**
     * Node being filled by setEvent, putStat and setEnv until commit takes it. It is null between
     * commits and is only read or replaced through the synchronized getNode and clearNode.
     */
    private Node mTmpNode = null;
    /**
     * Runs posted Runnables on the statistics thread, and passes its messages to
     * StatisticsHandlerThread.handleMessage, which was given as the callback.
     */
    private Handler mHandler;

    private static final int MESSAGE_SEND = 10001;
    private static final int MESSAGE_WRITE_LOCAL = 10002;
    /**
     * These two codes are sent as msg.what by the upload listener. handleMessage deletes the file
     * on success and only logs on error.
     */
    private static final int MESSAGE_UPLOAD_SUCCESS = 10003;
    private static final int MESSAGE_COMMIT_NOW = 10005;
    private static final int MESSAGE_UPLOAD_ERROR = 10006;
    /**
     * Empty until init finds an external files directory, and init uses that emptiness to decide
     * whether to set up again. It ends with a separator, so file names are appended directly.
     */
    private String filePath = "";
    /**
     * Keyed by file name without extension: the generated name from doCommitNow, or, for loaded
     * files, the part before the first dot. Each value is the decoded Node.
     */
    private HashMap<String, Node> mCacheMap = new HashMap<String, Node>();

    private YWStatistics() {
        StatisticsHandlerThread commandThread = new StatisticsHandlerThread("StatisticsThread");
        commandThread.setPriority(Thread.MIN_PRIORITY);
        // start must come before getLooper, because on a thread that has not started, getLooper
        // returns null and the Handler could not be built.
        commandThread.start();
        mHandler = new Handler(commandThread.getLooper(), commandThread);
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance, and
     * only one statistics thread.
     */
    public synchronized static YWStatistics getInstance() {
        if (mInstance == null) {
            mInstance = new YWStatistics();
        }
        return mInstance;
    }

    /**
     * 必须先初始化
     *
     */
    public void init(Context context) {
        mContext = context;
        if (TextUtils.isEmpty(filePath)) {
            // getExternalFilesDir can return null when external storage is not available; init then
            // returns and a later call tries again. Files are written under "<external files>/stat/".
            File externalDir = context.getExternalFilesDir(null);
            if (externalDir == null) {
                return;
            }
            filePath = externalDir.getAbsolutePath() + File.separator + "stat" + File.separator;
            // Loads statistics files already in the folder, for example ones whose upload failed
            // earlier.
            getLocalLog(filePath);
        }
    }

    /**
     * A null node is skipped. Otherwise the node is stored in its nested encode() form under name
     * in filePath, and also kept in mCacheMap.
     */
    private void saveToLocal(final String name, Node node) {
        if (node != null) {
            String json = node.encode();
            YWDataUtil.saveData(name, json, filePath);
            mCacheMap.put(name, node);
        }
    }

    public void statEvent(final String eventId, final Map<String, String> stMap, final int ywEnv) {
        // The four steps run in one Runnable on the statistics thread about 500 ms later, so they
        // fill and commit the same temporary node in order. stMap is read only when the Runnable
        // runs, so changes the caller makes before then are included.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEvent(eventId);
                putStat(stMap);
                setEnv(ywEnv);
                commit();
            }
        }, 500);
    }
    
    private void putStat(Map<String, String> stMap) {
        getNode().putStat(stMap);
    }

    private void putExtra(Map<String, String> stMap) {
        getNode().putExtra(stMap);
    }

    /**
     * Returns this so calls can be chained. When called directly, it writes to the same temporary
     * node that statEvent uses.
     */
    public YWStatistics setEvent(String eventId) {
        getNode().setEvent(eventId);
        return this;
    }

    public YWStatistics setEnv(int ywEnv) {
        getNode().setEnv(ywEnv);
        return this;
    }

    public void commit() {
        if (mDelay <= 0) {
            mDelay = DEFAULT_TIME;
        }

        // 复制临时node
        Node node = new Node(getNode());
        // 清空临时node
        clearNode();
        // 上传node 保存日志
        doCommitNow(node);
    }

    private void doCommitNow(Node node) {
           boolean isNetAvailable = YWNetUtil.isOnline(mContext);
           // The current time in milliseconds is joined to the node's hash code as text. For
           // example, time 1000 and hash 42 give "100042".
           String name = System.currentTimeMillis() + "" + node.hashCode();
           // 先写入本地，上传成功后删除
           saveToLocal(name, node);
           if (isNetAvailable) {
               // When offline, the event stays only in the local file and the cache.
               buildAndSendStatistics(name, node);
           }
    }

    private synchronized Node getNode() {
        if (mTmpNode == null) {
            mTmpNode = new Node();
        }
        return mTmpNode;
    }

    private synchronized  void clearNode() {
        mTmpNode = null;
    }

    /**
     * 打包数据
     *
     */
    private boolean buildAndSendStatistics(String name, Node node) {
        JSONObject totalJson = new JSONObject();
        boolean result = false;
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(new JSONObject(node.toString()));
            totalJson.put("data", jsonArray);
            YWLog.d("YWStatistics", "total build " + totalJson.toString());
            result = true;
            // The node's ywEnv chooses the upload URL through UrlManager.
            uploadStatistics(totalJson, name, node.ywEnv);
        } catch (Exception e) {
            result = false;
            YWLog.e("YWStatistics", "upload fail message = " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    private void uploadStatistics(final JSONObject jsonObject, final String filename, int env) {
        String url = UrlManager.getUploadLogUrl(env);
        // Start time of the request, passed to YWBeaconUtil together with the reply or error name.
        final long startTime = System.currentTimeMillis();
        // Posts the JSON as a UTF-8 body with caching off. The result comes back through the
        // listener below.
        new Request<BaseResponse>(mContext).url(url).postContent(jsonObject.toString())
                .contentType("application/json; charset=utf-8").clazz(BaseResponse.class).cache(false)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(String source, long time) {
                        // resultCode stays -1 if the body is not JSON or has no such key, and only
                        // 0 counts as success.
                        int result = -1;
                        try {
                            JSONObject json = new JSONObject(source);
                            result = json.optInt("resultCode", -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (result == 0) {
                            // Deletion is sent to the statistics thread instead of done here, so
                            // file and cache changes happen on that thread.
                            Message msg = mHandler.obtainMessage();
                            msg.what = MESSAGE_UPLOAD_SUCCESS;
                            msg.obj = filename;
                            mHandler.sendMessage(msg);
                        } else {
                            // A non-zero code goes through loadError(null): the error message is
                            // posted, but no failure is reported to YWBeaconUtil because errorCode
                            // is null. The success report below still runs with the raw body.
                            loadError(null);
                        }

                        YWBeaconUtil.onUserAction("YWPAY_NET_REQUEST_RESULT", true,
                                startTime, source, jsonObject.toString());
                    }

                    @Override
                    public void loadError(ResponseError.CODE errorCode) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = MESSAGE_UPLOAD_ERROR;
                        msg.obj = filename;
                        mHandler.sendMessage(msg);

                        // Only failures from the transport, which carry an error code, are
                        // reported as unsuccessful requests.
                        if (errorCode != null) {
                            YWBeaconUtil.onUserAction("YWPAY_NET_REQUEST_RESULT", false, startTime, errorCode.name(),
                                    jsonObject.toString());
                        }
                    }
                }).exec();
    }

    /**
     * 获取本地日志
     *
     */
    private void getLocalLog(String fileFolder) {
        if (TextUtils.isEmpty(fileFolder)) {
            return;
        }
        File statsFolder = new File(fileFolder);
        if (statsFolder.isFile()) {
            return;
        }
        File statsFiles[] = statsFolder.listFiles();
        if (statsFiles == null || statsFiles.length < 1) {
            return;
        }
        for (File file : statsFiles) {
            if (file == null) {
                continue;
            }
            if (file.isFile()) {
                String content = YWDataUtil.getLocalSingleLog(file);
                Node tmpNode = new Node();
                // If the content is not valid JSON, decode leaves the constructor's defaults. If
                // keys are missing, event becomes "", ywEnv 0, and the two parameter objects null.
                tmpNode.decode(content);
                // The key is the text before the first dot, so "100042.x" becomes "100042",
                // matching the name saveToLocal used.
                String list[] = file.getName().split("\\.");
                mCacheMap.put(list[0], tmpNode);
            }
        }
    }
    
    /**
     * One statistics event. statParams and extraParams are transient, so Java serialization would
     * drop them; storage on disk uses encode and decode instead.
     */
    public static class Node implements Serializable {
        private static final long serialVersionUID = 1L;
        private String event;
        private int ywEnv;
        transient JSONObject statParams;
        transient JSONObject extraParams;

        /**
         * Copies the references to both JSON objects, so the copy and the source share them.
         */
        public Node(Node node) {
            event = node.event;
            ywEnv = node.ywEnv;
            statParams = node.statParams;
            extraParams = node.extraParams;
        }

        public Node() {
            statParams = new JSONObject();
            extraParams = new JSONObject();
            try {
                // Every node built this way records its creation time in milliseconds as
                // "timestamp" in extraParams.
                extraParams.put("timestamp", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setEnv(int ywEnv) {
            this.ywEnv = ywEnv;
        }

        /**
         * A null or empty map adds nothing. Keys already present are overwritten, and nothing is
         * added when statParams is null, as it can be after decode.
         */
        public void putStat(Map<String, String> stMap) {
            if (stMap == null || stMap.size() == 0) {
                return;
            }
            try {
                if (statParams != null) {
                    for (String key : stMap.keySet()) {
                        statParams.put(key, stMap.get(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void putExtra(Map<String, String> stMap) {
            if (stMap == null || stMap.size() == 0) {
                return;
            }
            try {
                if (extraParams != null) {
                    for (String key : stMap.keySet()) {
                        extraParams.put(key, stMap.get(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Nested form with the keys event, ywEnv, statParams and extraParams. decode reads the
         * same keys back.
         */
        public String encode() {
            JSONObject json = new JSONObject();
            try {
                json.put("event", event);
                json.put("ywEnv", ywEnv);
                json.put("statParams", statParams);
                json.put("extraParams", extraParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        public void decode(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                event = jsonObject.optString("event");
                ywEnv = jsonObject.optInt("ywEnv");
                statParams = jsonObject.optJSONObject("statParams");
                extraParams = jsonObject.optJSONObject("extraParams");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("event", event);
                if (statParams != null) {
                    Iterator<String> keys = statParams.keys();
                      while(keys.hasNext()) {
                          String key = keys.next();
                          Object value = statParams.get(key);
                          json.put(key, value);
                        }
                }

                if (extraParams != null) {
                    Iterator<String> keys = extraParams.keys();
                      while(keys.hasNext()) {
                          String key = keys.next();
                          Object value = extraParams.get(key);
                          json.put(key, value);
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

    /**
     * An inner class, so it can reach filePath and mCacheMap of the instance. Returning true stops
     * the Handler from running its own handleMessage.
     */
    class StatisticsHandlerThread extends HandlerThread implements Handler.Callback {

        public StatisticsHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPLOAD_SUCCESS:
                    YWLog.d("YWStatistics", "upload success");
                    // obj must be the file name as a String, or nothing is removed.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String file = (String)msg.obj;
                        YWDataUtil.removeData(file, filePath);
                        mCacheMap.remove(file);
                    }
                    break;
                case MESSAGE_UPLOAD_ERROR:
                    YWLog.d(TAG, "upload error");
                    break;

                default:
                    break;
            }
            return true;
        }
    }
}
