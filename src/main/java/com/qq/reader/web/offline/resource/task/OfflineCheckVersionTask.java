/*
 * Defines a protocol task that POSTs a JSON body holding a single uri field, the web app root, to
 * the server's app/webapp-meta endpoint. The URL is fixed in the constructor, and only the body
 * depends on the root path.
 */
package com.qq.reader.web.offline.resource.task;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.tencent.mars.xlog.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineCheckVersionTask extends ReaderProtocolJSONTask {

    private static final String TAG = "OfflineCheckVersionTask";

    public OfflineCheckVersionTask() {
        mUrl = ServerUrls.SERVER_URL + "app/webapp-meta";
        Log.i(TAG, "mUrl:" + mUrl);
    }

    @Override
    public String getRequestContent() {
        // Same value as OfflinePaths.rootDir: the web app root followed by the platform separator,
        // which is "/" on Android.
        String uri = ServerUrls.WEBAPP_ROOT + File.separator;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uri", uri);
        } catch (JSONException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            e.printStackTrace();
        }
        Log.i("OFFLINE_TEST_TAG", "request uri:" + uri);
        return jsonObject.toString();
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
