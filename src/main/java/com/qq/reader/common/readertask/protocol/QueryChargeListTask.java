/*
 * Builds a JSON protocol task for the charge list. The URL carries the channel id and the given
 * prevalue, and getParamsMap adds the screen resolution.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import java.util.HashMap;

public class QueryChargeListTask extends ReaderProtocolJSONTask
{

    public QueryChargeListTask(int i)
    {
        mUrl = (new StringBuilder()).append(ServerUrls.chargeListUrl).append("?").append("channel").append('=').append(CommonUtility.getChannelId()).append("&").append("prevalue").append('=').append(i).toString();
    }

    /**
     * Builds a fresh map on each call, with resolution set to width, "*" and height, so a 1080 by
     * 1920 screen sends "1080*1920".
     */
    public HashMap<String, String> getParamsMap()
    {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        StringBuilder stringbuilder = (new StringBuilder()).append(AppConstant.screenWidth).append("*");
        int i = AppConstant.screenHeight;
        hashmap.put("resolution", new String(stringbuilder.append(i).toString()));
        return hashmap;
    }
}
