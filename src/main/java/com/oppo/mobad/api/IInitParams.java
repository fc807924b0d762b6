package com.oppo.mobad.api;

import com.oppo.mobad.api.params.IDownloadEngine;
import com.oppo.mobad.api.params.IHttpExecutor;
import com.oppo.mobad.api.params.IHttpsExecutor;
import com.oppo.mobad.api.params.ILog;

import java.util.concurrent.ExecutorService;

/**
 * 初始化参数接口
 */
public interface IInitParams {
    /**
     * 获取日志打印接口
     */
    public ILog getILog();

    /**
     * 获取http请求接口
     */
    public IHttpExecutor getIHttpExecutor();

    /**
     * 获取Https请求接口
     */
    public IHttpsExecutor getIHttpsExecutor();

    /**
     * 获取下载引擎接口
     */
    public IDownloadEngine getIDownloadEngine();

    /**
     * 获取IO线程池
     *
     * @return IO线程池
     */
    public ExecutorService getIoExecutorService();

    /**
     * 获取网络线程池
     *
     * @return 网络线程池
     */
    public ExecutorService getNetExecutorService();

    /**
     * 获取业务层线程池
     *
     * @return 业务层线程池
     */
    public ExecutorService getBizExecutorService();

    /**
     * 是否debug模式
     */
    public boolean isDebug();

    /**
     * 是否使用其他模块
     *
     * @return true：使用其他模块；false：不使用其他模块；
     */
    public boolean isUseOtherModels();

}
