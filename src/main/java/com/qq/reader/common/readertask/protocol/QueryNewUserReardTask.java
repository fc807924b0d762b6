/*
 * Queries the balance command with the new-user gift flag set, for the user whose usid UserSession
 * returns when the task is built.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.account.UserSession;
import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import java.util.HashMap;

public class QueryNewUserReardTask extends ReaderProtocolJSONTask {
    public QueryNewUserReardTask() {
        super();
        // The usid is read once here, so a task created before a login change carries the earlier
        // id.
        mUrl = ApiUrls.ROOT_URL + "common/cmds?c=balance&newUserGift=1&usid=" + UserSession.getUsid();
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
