/*
 * Builds a POST request to a fixed ad-config serving URL, with a JSON body holding the request's
 * version and sex fields. The listener goes to the superclass, and the two overrides supply the
 * request body and method to that protocol task base class.
 */
package com.ixlefen.cooperate.adsdk.task;

import com.google.gson.JsonObject;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.config.AdServingUrls;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataRequest;

/**
 * get ad config from server
 */
public class GetAdConfigDataTask extends ReaderProtocolJSONTask {

    private static final String TAG = "GetAdConfigDataTask";
    private AdConfigDataRequest requestContent;

    public GetAdConfigDataTask(ReaderProtocolTaskListener listener, AdConfigDataRequest contentData) {
        super(listener);
        this.requestContent = contentData;
        // The URL is fixed at construction, so every instance targets the same endpoint whatever
        // the request data.
        mUrl = AdServingUrls.CONFIG_SERVING_URL;
        Log.d("requestConfigData", "url=" + mUrl);
    }

    @Override
    protected String getRequestContent() {
        // Without a request object there is no body at all: null is returned rather than an empty
        // JSON object.
        if(requestContent == null)return null;
        JsonObject jo = new JsonObject();
        jo.addProperty("version", requestContent.version);
        jo.addProperty("sex", requestContent.sex);
        String jsInputStr = jo.toString();
        Log.d("requestConfigData", "body = " + jo);
        return jsInputStr;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
