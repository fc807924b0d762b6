/*
 * Callbacks for online chapter loading; OnlineProvider implements them to receive worker results
 * and passes each one on to a listener of the same type.
 */
package com.qq.reader.cservice.onlineread;

import android.content.Context;

import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.common.mark.Mark;

import java.util.List;

public interface ReadCallback
{
    
    void onFilesLoaded(List<ReadOnline.ReadOnlineFile> files);
    
    void onFinish();
    
    void onError(String msg);
    
    void onMarkLoaded(Mark mark);
    
    /**
     * 任务完成
     */
    void onTaskFinished(Mark task, OnlineWorker worker);
    
    /**
     * 任务失败
     */
    void onReadResultTask(Mark task, ReadOnline.ReadOnlineResult result, OnlineWorker worker);
    
    /**
     * 需要VIP或需要支付
     */
    void onNeedVipOrPay(Mark task, ReadOnline.ReadOnlineResult result);
    
    /**
     * OnlineProvider forwards this with its own mark in place of the task.
     */
    void onReadResult(Mark task, ReadOnline.ReadOnlineResult result);
    
    Context getContext();
}
