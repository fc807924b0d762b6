/*
 * Caches ad link lists for each concession activity id, fetched from the server.
 * requestActivityAdData queues a protocol task whose success callback parses the response's "body"
 * object. For each id in ConcessionIds, it stores the list decoded from that id's key into the
 * static linkCache, replacing any earlier entry. getAdLinks reads from that cache, and isEmpty
 * reports whether any parse has filled it. clear empties the cache and then requests again, so
 * reads return null until the new response is parsed.
 */
package com.qq.reader.common.concession;

import androidx.collection.ArrayMap;

import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.readertask.protocol.CheckUserActivityConcessionLinkTask;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.entity.AdLinkBean;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcessionLinkDataHandler {

    // Lazily initialised singleton holder
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the JVM initialises this holder class.
         */
        private static final ConcessionLinkDataHandler INSTANCE = new ConcessionLinkDataHandler();
    }

    public static ConcessionLinkDataHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Static, so it is shared by every caller; it is keyed by activity id and holds whatever list
     * the last parse stored.
     */
    private static ArrayMap<String, List<AdLinkBean>> linkCache = new ArrayMap<>();

    private ConcessionLinkDataHandler() {}

    private void parseResponse(String response){
        JSONObject body = null;
        try {
            // Only the "body" object is used; a malformed response or a missing "body" key throws
            // here and leaves body null.
            body = new JSONObject(response).getJSONObject("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(body == null){
            // On a parse failure the cache keeps its previous contents.
            return;
        }

        // Every id gets an entry even when body lacks its key, because optString then yields an
        // empty string; after one parse the map holds four keys.
        for (String activityId : ConcessionIds.activityIds){
            List activityLinks = GsonUtils.fromJsonList(body.optString(String.valueOf(activityId)), AdLinkBean.class);
            linkCache.put(activityId, activityLinks);
        }
    }

    public void requestActivityAdData() {
        Log.i("ConcessionLinkDataHandler", "call requestUserActivityAdData:");
        CheckUserActivityConcessionLinkTask checkUserActivityConceesionLinkTask = new CheckUserActivityConcessionLinkTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                Log.d("requestUserActivityAdData", "onConnectionRecieveData: " + response);
                parseResponse(response);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exc) {
                Log.i("requestUserActivityAdData", "message:" + exc.getMessage());

            }
        });
        // The task runs asynchronously, so the cache is filled only once the callback fires;
        // errors are only logged and leave the cache untouched.
        ReaderTaskManager.getInstance().addTask(checkUserActivityConceesionLinkTask);
    }

    public boolean isEmpty(){
        // Becomes false after the first successful parse, even if every stored list is empty.
        return linkCache == null || linkCache.size() == 0;
    }

    public void clear(){
        linkCache.clear();
        // Reads made between here and the response's arrival return null.
        requestActivityAdData();
    }

    public List<AdLinkBean> getAdLinks(String activityId){
        return  linkCache.get(activityId);
    }

    public String[] getActivityIds(){
        // Returns the shared array itself, not a copy.
        return ConcessionIds.activityIds;
    }

}
