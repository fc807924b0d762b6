/*
 * Fetches the task list, choosing query parameters from the request type.
 */
package com.qq.reader.module.usertask;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 用户任务获取接口
 */
public class UserTaskGetTask extends ReaderProtocolJSONTask {

    public UserTaskGetTask(ReaderProtocolTaskListener listener, UserTaskRequest request) {
        super(listener);
        mUrl = ServerUrls.USER_TASK_URL;
        // 按请求类型附加查询参数
        if (request.getType() == 1) {
            mUrl += "?receiving=true";
        } else if (request.getType() == 2) {
            mUrl += "?prev=true" + "&receiving=true";
        } else if (request.getType() == 3) {
            mUrl += "?prev=true";
        }
    }

}
