/*
 * Pairs a request type, which UserTaskGetTask turns into query parameters, with an optional
 * listener that UserTaskManager calls with the result.
 */
package com.qq.reader.module.usertask;

/**
 * 用户任务请求类
 */
public class UserTaskRequest {
    //请求类型
    protected int type = 0;
    protected UserTaskListener listener;

    public UserTaskRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setListener(UserTaskListener linstener) {
        this.listener = linstener;
    }

    public UserTaskListener getListener() {
        return listener;
    }
}
