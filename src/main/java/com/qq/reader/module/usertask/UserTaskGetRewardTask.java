/*
 * Targets the receive path under the user-task URL and sets nothing beyond the URL.
 */
package com.qq.reader.module.usertask;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

/**
 * 用户任务领取接口
 */
public class UserTaskGetRewardTask extends ReaderProtocolJSONTask {

    public UserTaskGetRewardTask() {
        mUrl = ServerUrls.USER_TASK_URL + "/" + "receive";
    }

}
