/*
 * Requests the new-user gift from the payingGuide endpoint with the common parameters as headers;
 * it takes no callback.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import java.util.HashMap;

public class ObtainNewUserBenefitTask extends ReaderProtocolJSONTask {

    public ObtainNewUserBenefitTask() {
        super();
        mUrl = ApiUrls.SERVER_URL + "payingGuide/newUserGift";
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
