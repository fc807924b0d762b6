/*
 * Fetches the full charge list for the app's channel, using the common parameters plus the screen
 * resolution as headers.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.common.utils.ChannelUtils;
import com.qq.reader.core.config.DeviceConfig;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import java.util.HashMap;

public class QueryChargeAllListTask extends ReaderProtocolJSONTask {

    public QueryChargeAllListTask() {
        super();
        mUrl = ApiUrls.CHARGE_LIST_URL + ("?channel=" + ChannelUtils.getChannel());
    }


    @Override
    public HashMap<String, String> getBasicHeader() {
        // Written into mHeaders every time the headers are read, so it reflects DeviceConfig at
        // request time; a 1080 by 2340 screen gives 1080*2340.
        mHeaders.put("resolution", DeviceConfig.screenWidth + "*" + DeviceConfig.screenHeight);

        return mHeaders;
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
