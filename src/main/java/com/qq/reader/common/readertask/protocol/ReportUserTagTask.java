/*
 * Reports the user's chosen preference tags in a POST that needs login. The tag ids, the sex
 * choice and a newtag flag all travel in the URL, which is built once in the constructor. The task
 * key is the fixed REPORT_USER_TAG_URL rather than the full URL.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import java.util.HashMap;
import java.util.List;

public class ReportUserTagTask extends ReaderProtocolJSONTask {
    /**
     * Holds the caller's list reference; changing it after construction does not change the URL
     * already built.
     */
    public List<String> mPrefer_id_list;

    public ReportUserTagTask(ReaderProtocolTaskListener taskCallback, List<String> prefer_id_list) {
        super(taskCallback);
        mPrefer_id_list = prefer_id_list;
        StringBuilder sb = new StringBuilder(ApiUrls.REPORT_USER_TAG_URL + "prefer=");
        if (prefer_id_list != null) {
            int length = prefer_id_list.size();
            // Ids are joined with commas and no trailing comma, so [3, 7, 9] gives prefer=3,7,9; a
            // null or empty list leaves prefer= with nothing after it.
            for (int i = 0; i < length; i++) {
                sb.append(prefer_id_list.get(i));

                if (i < length - 1)
                    sb.append(",");
            }
        }
        mUrl = ApiUrls.SERVER_URL;
        mUrl = sb.toString();
        mUrl = mUrl + "&sex=" + CommonConfig.getGselect();

        mUrl = mUrl + "&newtag=1";

        setFailedType(1);
    }

    @Override
    protected String generateTaskKey() {
        return ApiUrls.REPORT_USER_TAG_URL;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
