/*
 * Singleton facade that holds no queue of its own and passes each add, delayed add and removal
 * straight to the TaskScheduler singleton.
 */
package com.qq.reader.core.readertask;

import com.qq.reader.core.qqreadertask.TaskScheduler;

/**
 * 后台线程任务管理类
 * ReaderTask任务管理类，负责任务的入队、延迟入队与移除，
 * 具体调度交给 TaskScheduler
 */
public class ReaderTaskManager {
    private static ReaderTaskManager instance = null;

    private ReaderTaskManager() {
        // Touches the scheduler once so it is created along with this manager.
        TaskScheduler.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls still create only one manager.
     */
    public static synchronized ReaderTaskManager getInstance() {
        if (instance == null) {
            instance = new ReaderTaskManager();
        }
        return instance;
    }

    public void addTask(ReaderTask task) {
        TaskScheduler.getInstance().addTask(task);
    }

    // 延迟任务
    public void addTaskWithDelay(ReaderTask task, long delay) {
        TaskScheduler.getInstance().addTaskWithDelay(task, delay);
    }

    public void removeTask(ReaderTask task) {
        TaskScheduler.getInstance().removeTask(task);
    }
}
