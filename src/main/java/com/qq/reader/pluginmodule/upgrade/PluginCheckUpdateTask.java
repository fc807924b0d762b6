/*
 * Builds a POST request with a JSON body that asks the plugin update endpoint whether a newer
 * build exists for one plugin. The constructor assembles the body once from the plugin id, version
 * and serial number and caches it. The base JSON task reads that body through getRequestContent,
 * along with the content type and method overrides.
 */
package com.qq.reader.pluginmodule.upgrade;

import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.pluginmodule.download.config.PluginUrls;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginCheckUpdateTask extends ReaderProtocolJSONTask {

    private String mRequestContent;

    public PluginCheckUpdateTask(ReaderProtocolTaskListener listener, String id, String version, String pSerialnumber) {
        super(listener);
        mUrl = PluginUrls.checkUpdateUrl;
        Log.d("PluginCheckUpdateTask", "mUrl = " + mUrl + " pluginId = " + id + " pVersion = " + version + " pSerialnumber = " + pSerialnumber);
        // The body is built once here, so every later getRequestContent call returns the same
        // string.
        mRequestContent = buildRequestContent(id, version, pSerialnumber);
    }

    @Override
    public String getRequestContent() {
        return mRequestContent;
    }

    /**
     * Writes the three values under the keys pid, pversion and pserialnumber. If JSONObject.put
     * throws, the stack trace is printed and an empty string becomes the cached body. A null
     * argument leaves its key out, because org.json's put with a null value removes the mapping.
     */
    private String buildRequestContent(String id, String version, String pSerialnumber) {
        JSONObject requestContent = new JSONObject();
        try {
            requestContent.put("pid", id);
            requestContent.put("pversion", version);
            requestContent.put("pserialnumber", pSerialnumber);
            Log.d("PluginCheckUpdateTask", "requestContent = " + requestContent.toString());
            return requestContent.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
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
