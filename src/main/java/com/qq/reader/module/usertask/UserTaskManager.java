/*
 * Runs task-list requests through a lazily created singleton. requestTask wraps a UserTaskRequest
 * in a UserTaskGetTask, queues it on the shared ReaderTaskManager and reports back through the
 * request's listener. When a listener is set, the outcome becomes one onTaskResult call: the
 * parsed bean with true on success, or null with false on a connection or parse error.
 */
package com.qq.reader.module.usertask;

import android.content.Context;

import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 用户任务管理工具
 */
public class UserTaskManager {
    private static volatile UserTaskManager instance;

    private static Context context;

    private UserTaskManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is stored;
     * later context arguments are ignored.
     */
    public static UserTaskManager getInstance(Context context) {
        if(instance==null) {
            synchronized (UserTaskManager.class) {
                if(instance==null) {
                    instance=new UserTaskManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 请求任务
     * @param request
     */
    public void requestTask(final UserTaskRequest request) {
        UserTaskGetTask task=new UserTaskGetTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception endReason) {
                if(request.getListener()!=null) {
                    request.getListener().onTaskResult(null,false);
                }
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long contentLength) {
               // Marks that the success callback already ran, so an exception thrown from inside
               // the listener does not trigger a second, failing callback.
               boolean delivered=false;
               try {
                   // Parsing errors go to the catch below.
                   UserTaskBean bean=GsonUtils.fromJson(response,UserTaskBean.class);
                   if(request.getListener()!=null) {
                       delivered=true;
                       request.getListener().onTaskResult(bean,true);
                   }
               }catch (Exception e){
                   if(!delivered && request.getListener()!=null) {
                       request.getListener().onTaskResult(null,false);
                   }
                   e.printStackTrace();
               }
            }
        },request);
        ReaderTaskManager.getInstance().addTask(task);
    }
}
