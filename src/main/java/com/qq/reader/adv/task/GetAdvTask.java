/*
 * Builds the POST request that fetches the advertisement list. The constructor fixes the URL query
 * (channel, the user's sex preference and the phone model) when the task is created. getParamsMap
 * is evaluated separately and fills the body from the held AdCacheManager and the screen metrics
 * in AppConstant. The listener passed in goes straight to ReaderProtocolJSONTask, which handles
 * sending and the response.
 */
package com.qq.reader.adv.task;

import com.qq.reader.adv.AdSlotIds;
import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import java.util.HashMap;

public class GetAdvTask extends ReaderProtocolJSONTask {
    /**
     * Kept only so getParamsMap can ask it, slot by slot, for the "type" fragments. getParamsMap
     * runs after construction, so it sees the manager's state at that point.
     */
    private AdCacheManager mAdvHandle;

    public GetAdvTask(ReaderProtocolTaskListener readerProtocolTaskListener, AdCacheManager adCacheManager) {
        super(readerProtocolTaskListener);
        this.mAdvHandle = adCacheManager;
        // Values are joined as plain text with no encoding step here, giving advListUrl +
        // "?channel=C&sex=S&model=M".
        this.mUrl = ServerUrls.advListUrl + "?channel=" + CommonUtility.getChannelId();
        this.mUrl += "&sex=" + CommonConfig.getWebUserLike() + "&model=" + CommonUtility.getPhoneModel();
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getParamsMap() {
        // A fresh map is built on every call, so repeated calls reflect the manager's and screen's
        // current state.
        HashMap<String, String> hashMap = new HashMap();
        StringBuffer stringBuffer = new StringBuffer();
        // Each slot id's fragment from getTypeParam is appended in this fixed order, and nothing
        // adds separators between them. Any delimiter must therefore come from getTypeParam
        // itself. Three of the ids come from the AdSlotIds constants rather than literals, and
        // changing the list or its order changes the "type" value sent.
        hashMap.put("type", stringBuffer.append(this.mAdvHandle.getTypeParam("102712")).append(this.mAdvHandle.getTypeParam("102711")).append(this.mAdvHandle.getTypeParam("102761")).append(this.mAdvHandle.getTypeParam("102709")).append(this.mAdvHandle.getTypeParam("102713")).append(this.mAdvHandle.getTypeParam("102736")).append(this.mAdvHandle.getTypeParam("102763")).append(this.mAdvHandle.getTypeParam("102764")).append(this.mAdvHandle.getTypeParam("102710")).append(this.mAdvHandle.getTypeParam("104285")).append(this.mAdvHandle.getTypeParam("103748")).append(this.mAdvHandle.getTypeParam("103164")).append(this.mAdvHandle.getTypeParam(AdSlotIds.bannerSlotId)).append(this.mAdvHandle.getTypeParam("102762")).append(this.mAdvHandle.getTypeParam("103763")).append(this.mAdvHandle.getTypeParam("102857")).append(this.mAdvHandle.getTypeParam("102759")).append(this.mAdvHandle.getTypeParam("103007")).append(this.mAdvHandle.getTypeParam("102760")).append(this.mAdvHandle.getTypeParam("102668")).append(this.mAdvHandle.getTypeParam("103122")).append(this.mAdvHandle.getTypeParam("103803")).append(this.mAdvHandle.getTypeParam("103462")).append(this.mAdvHandle.getTypeParam("103806")).append(this.mAdvHandle.getTypeParam("103463")).append(this.mAdvHandle.getTypeParam("102731")).append(this.mAdvHandle.getTypeParam("102732")).append(this.mAdvHandle.getTypeParam("103461")).append(this.mAdvHandle.getTypeParam("103746")).append(this.mAdvHandle.getTypeParam("103688")).append(this.mAdvHandle.getTypeParam(AdSlotIds.feedSlotId)).append(this.mAdvHandle.getTypeParam("103767")).append(this.mAdvHandle.getTypeParam("103914")).append(this.mAdvHandle.getTypeParam("103748")).append(this.mAdvHandle.getTypeParam("104299")).append(this.mAdvHandle.getTypeParam("104349")).append(this.mAdvHandle.getTypeParam(AdSlotIds.splashSlotId)).append(this.mAdvHandle.getTypeParam("103932")).append(this.mAdvHandle.getTypeParam("103933")).append(this.mAdvHandle.getTypeParam("104093")).append(this.mAdvHandle.getTypeParam("104303")).append(this.mAdvHandle.getTypeParam("104393")).toString());
        // Width and height are joined with "*", so a 1080 by 1920 screen gives "1080*1920".
        hashMap.put("resolution", AppConstant.screenWidth + "*" + AppConstant.screenHeight);
        // Concatenating with "" turns the numeric density into its string form.
        hashMap.put("density", AppConstant.screen_density + "");
        return hashMap;
    }
}
