/*
 * Posts a reading progress report as JSON to the set path. The constructor stores the type,
 * progress and sign, and getRequestContent assembles them into the body.
 */
package com.qq.reader.module.usertask;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读数据上报
 */
public class UserTaskReportReadingTask extends ReaderProtocolJSONTask {

    private int type;
    private long progress;
    private String sign;

    public UserTaskReportReadingTask(int type, long progress, String sign) {
        mUrl = ServerUrls.USER_TASK_URL + "/set";
        this.type = type;
        this.progress = progress;
        this.sign = sign;
    }

    @Override
    protected String getRequestContent() {
        JSONObject jsonContent = null;
        try {
            jsonContent = new JSONObject();
            jsonContent.put("type", type);
            jsonContent.put("progress", progress);
            // sign must itself be a JSON object string. If it cannot be parsed, the exception is
            // only logged, and the body goes out with type and progress but no sign.
            jsonContent.put("sign", new JSONObject(sign));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonContent.toString();
    }

    @Override
    public String getRequestMethod() {
        return "POST";

    }

    @Override
    public String getContentType() {
        return "application/json";
    }
}
