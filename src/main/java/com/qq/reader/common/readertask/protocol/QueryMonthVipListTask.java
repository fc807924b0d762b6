/*
 * Fetches the monthly VIP list for the app's channel, using the common parameters plus the screen
 * resolution as headers.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.common.utils.ChannelUtils;
import com.qq.reader.core.config.DeviceConfig;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import java.util.HashMap;

public class QueryMonthVipListTask extends ReaderProtocolJSONTask {
    public QueryMonthVipListTask() {
        super();
        // No separator is added before channel=, so MONTH_VIP_LIST_URL must already end where a
        // query parameter can begin.
        mUrl = ApiUrls.MONTH_VIP_LIST_URL + "channel=" + ChannelUtils.getChannel();
    }

    @Override
    public HashMap<String, String> getBasicHeader() {
        // Overwrites the resolution entry each time the headers are read, in width*height form.
        mHeaders.put("resolution", DeviceConfig.screenWidth + "*" + DeviceConfig.screenHeight);

        return mHeaders;
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }

}
