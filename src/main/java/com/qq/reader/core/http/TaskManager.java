package com.qq.reader.core.http;

import com.qq.reader.core.readertask.tasks.NetTaskCallback;

import java.util.HashMap;

/**
 * getTask ignores the url and always returns the single defaultTask, shared by every request.
 */
public class TaskManager {
    private static volatile TaskManager instance = null;
    private HashMap<String, NetTaskCallback> tasks;

    /**
     * Sets the static callback for all requests; a later call replaces the earlier one.
     */
    public void setTask(NetTaskCallback task) {
        TaskManager.defaultTask = task;
    }

    private static NetTaskCallback defaultTask = null;

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public NetTaskCallback getTask(String url) {
        return defaultTask;
    }

    /**
     * tasks is never assigned here, so this does nothing unless it is set elsewhere.
     */
    public void removeTask(String url) {
        if (tasks != null && tasks.containsKey(url)) {
            tasks.remove(url);
        }
    }
}
