/*
 * Adapts caller InitParams to the IInitParams interface that the core manager reads. The
 * constructor copies the flags and executors as they are. It puts adapter objects in place of the
 * log, HTTP, HTTPS and download-engine components, each holding this instance. Private helpers
 * convert requests and responses between the interface types and the local classes, and they turn
 * null input or build errors into null. Nothing changes after construction.
 */
package com.oppo.mobad.api.impl.params;

import com.oppo.mobad.api.IInitParams;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.params.IDownloadEngine;
import com.oppo.mobad.api.params.IDownloadRequest;
import com.oppo.mobad.api.params.IDownloadResponse;
import com.oppo.mobad.api.params.IHttpExecutor;
import com.oppo.mobad.api.params.IHttpsExecutor;
import com.oppo.mobad.api.params.ILog;
import com.oppo.mobad.api.params.INetRequest;
import com.oppo.mobad.api.params.INetResponse;

import java.util.concurrent.ExecutorService;

public class IInitParamsImpl implements IInitParams {
    /**
     * Package-private so that the same-package adapters, which are given this instance, can reach
     * the caller's settings.
     */
    InitParams initParams;
    private IDownloadEngine downloadEngine;
    private ExecutorService bizExecutorService;
    private ExecutorService ioExecutorService;
    private ExecutorService netExecutorService;
    private IHttpExecutor httpExecutor;
    private IHttpsExecutor httpsExecutor;
    /**
     * These defaults stay in place when initParams is null, because initFromParams then changes
     * nothing.
     */
    private boolean debug = false;
    private ILog log = null;
    private boolean useOtherModels = false;

    public IInitParamsImpl(InitParams initParams) {
        this.initParams = initParams;
        initFromParams();
    }

    /**
     * Builds a local DownloadRequest from the interface one. The nested net request goes through
     * toNetRequest, so if that conversion fails the download request simply carries a null net
     * request.
     */
    private DownloadRequest toDownloadRequest(IDownloadRequest iDownloadRequest) {
        DownloadRequest downloadRequest = null;
        try {
            if(iDownloadRequest != null) {
                downloadRequest = new DownloadRequest.Builder()
                        .setNetRequest(toNetRequest(iDownloadRequest.getINetQuest()))
                        .setMd5(iDownloadRequest.getMd5())
                        .setSaveType(iDownloadRequest.getSaveType())
                        .setSavePath(iDownloadRequest.getSavePath())
                        .setMode(iDownloadRequest.getMode())
                        .setDir(iDownloadRequest.getDir())
                        .setFileName(iDownloadRequest.getFileName())
                        .build();
            }
        } catch (Exception e) {
            // Any exception thrown by a getter or by the builder is swallowed, and the result is
            // null rather than an error.
            downloadRequest = null;
        }
        return downloadRequest;
    }

    /**
     * Copies every field of the interface request into a NetRequest. A null input or any exception
     * gives null.
     */
    private NetRequest toNetRequest(INetRequest iNetRequest) {
        NetRequest netRequest = null;
        try {
            if(iNetRequest != null) {
                netRequest = new NetRequest
                        .Builder()
                        .setProtocol(iNetRequest.getProtocol())
                        .setHttpMethod(iNetRequest.getHttpMethod())
                        .setUrl(iNetRequest.getUrl())
                        .setHeaderMap(iNetRequest.getHeaderMap())
                        .setConnectTimeout(iNetRequest.getConnectTimeout())
                        .setReadTimeout(iNetRequest.getReadTimeout())
                        .setData(iNetRequest.getData())
                        .setSSLSocketFactory(iNetRequest.getSSLSocketFactory())
                        .setHostnameVerifier(iNetRequest.getHostnameVerifier())
                        .build();
            }
        } catch (Exception e) {
            netRequest = null;
        }
        return netRequest;
    }

    /**
     * Wraps a local response for callers that expect the interface type. The wrapper also receives
     * this instance. A null response gives null rather than an empty wrapper.
     */
    private IDownloadResponse toDownloadResponse(DownloadResponse downloadResponse) {
        IDownloadResponse iDownloadResponse = null;
        if(downloadResponse != null) {
            iDownloadResponse = new DownloadResponseWrapper(this, downloadResponse);
        }
        return iDownloadResponse;
    }

    private INetResponse toNetResponse(NetResponse netResponse) {
        INetResponse iNetResponse = null;
        if(netResponse != null) {
            iNetResponse = new NetResponseWrapper(this, netResponse);
        }
        return iNetResponse;
    }

    /**
     * Runs once, from the constructor. A component is replaced by an adapter only when the caller
     * supplied one, so its getter returns null otherwise. The debug flag, the useOtherModels flag
     * and the three executors are copied directly.
     */
    private void initFromParams() {
        if(initParams != null) {
            if(initParams.log != null) {
                // The adapter is given this object, not the caller's log, so the caller's log is
                // reached through initParams.
                this.log = new LogAdapter(this);
            }
            this.debug = initParams.debug;

            if(initParams.httpExecutor != null) {
                this.httpExecutor = new HttpExecutorAdapter(this);
            }
            if(initParams.httpsExecutor != null) {
                this.httpsExecutor = new HttpsExecutorAdapter(this);
            }

            // The executor references are shared with the caller, and any of them may be null.
            this.netExecutorService = initParams.netExecutorService;
            this.ioExecutorService = initParams.ioExecutorService;
            this.bizExecutorService = initParams.bizExecutorService;
            if(initParams.downloadEngine != null) {
                this.downloadEngine = new DownloadEngineAdapter(this);
            }
            this.useOtherModels = initParams.useOtherModels;
        }
    }

    @Override
    public ExecutorService getBizExecutorService() {
        return bizExecutorService;
    }

    @Override
    public IDownloadEngine getIDownloadEngine() {
        return downloadEngine;
    }

    @Override
    public IHttpExecutor getIHttpExecutor() {
        return httpExecutor;
    }

    @Override
    public IHttpsExecutor getIHttpsExecutor() {
        return httpsExecutor;
    }

    @Override
    public ILog getILog() {
        return log;
    }

    @Override
    public ExecutorService getIoExecutorService() {
        return ioExecutorService;
    }

    @Override
    public ExecutorService getNetExecutorService() {
        return netExecutorService;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public boolean isUseOtherModels() {
        return useOtherModels;
    }
}
