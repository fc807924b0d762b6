package com.qq.reader.web.offline.request;

import com.qq.reader.core.readertask.ReaderTaskManager;

/**
 * Runs the requests the page of one web view asks for; their answers run as script in that page.
 */
public class OfflineRequestManager {
    private final OfflineRequestTask.ResultListener pageScript;

    public OfflineRequestManager(OfflineRequestTask.ResultListener pageScript) {
        this.pageScript = pageScript;
    }

    public void addTask(OfflineRequestTask task) {
        task.setResultListener(pageScript);
        ReaderTaskManager.getInstance().addTask(task);
    }
}
