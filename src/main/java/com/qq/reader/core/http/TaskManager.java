/*
 * Maps request urls to NetTaskCallback listeners behind a lazily created singleton, with a static
 * default callback for urls that have no registration. The map is created on the first
 * registration, and all access to it is synchronized on the instance. StatInterceptor looks up the
 * listener by the full request url and removes it after it reports a result.
 */
package com.qq.reader.core.http;

import com.qq.reader.core.readertask.tasks.NetTaskCallback;

import java.util.HashMap;

/**
 * getTask returns the callback registered for the url (registerListener), else the defaultTask.
 */
public class TaskManager {
    private static volatile TaskManager instance = null;
    private HashMap<String, NetTaskCallback> tasks;

    /**
     * Stored statically, so it applies to every url without its own registration.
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

    /**
     * Registers the callback for the requests to url, until one of them has been reported.
     */
    public synchronized void registerListener(String url, NetTaskCallback listener) {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        // Keys are exact strings, so the url must equal request.url().toString() for the lookup to
        // match; registering the same url again replaces the earlier listener.
        tasks.put(url, listener);
    }

    public synchronized NetTaskCallback getTask(String url) {
        // containsKey is checked first, so a url registered with a null listener returns null
        // instead of the default.
        if (tasks != null && tasks.containsKey(url)) {
            return tasks.get(url);
        }
        return defaultTask;
    }

    public synchronized void removeTask(String url) {
        if (tasks != null && tasks.containsKey(url)) {
            tasks.remove(url);
        }
    }
}
