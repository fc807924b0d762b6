package com.qq.reader.module.usertask;

/**
 * 任务请求回调
 */
public interface UserTaskListener {

    /**
     * bean 任务bean
     * result  是否请求成功 true  false
     */
    public void onTaskResult(UserTaskBean bean, boolean result);
}
