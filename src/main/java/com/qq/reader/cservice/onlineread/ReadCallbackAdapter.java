/*
 * Gives empty bodies to eight of the nine ReadCallback methods so a subclass overrides only those
 * it needs; getContext stays abstract and must be supplied.
 */
package com.qq.reader.cservice.onlineread;

import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.common.mark.Mark;

import java.util.List;

/**
 * 空实现
 */
public abstract class ReadCallbackAdapter implements ReadCallback
{
    @Override
    public void onMarkLoaded(Mark mark)
    {
    }
    
    @Override
    public void onTaskFinished(Mark task, OnlineWorker worker)
    {
    }
    
    @Override
    public void onNeedVipOrPay(Mark task, ReadOnline.ReadOnlineResult result)
    {
    }
    
    @Override
    public void onError(String msg)
    {
    }

    @Override
    public void onFilesLoaded(List<ReadOnline.ReadOnlineFile> files) {
    }

    @Override
    public void onFinish() {
    }
    /**
     * Failure reports are dropped unless overridden, so a subclass that needs them must override
     * this and onReadResult.
     */
    @Override
    public void onReadResultTask(Mark task, ReadOnline.ReadOnlineResult result, OnlineWorker worker)
    {
    }
    
    @Override
    public void onReadResult(Mark task, ReadOnline.ReadOnlineResult result)
    {
    }
}
