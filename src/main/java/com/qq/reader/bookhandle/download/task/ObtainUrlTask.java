package com.qq.reader.bookhandle.download.task;

import com.qq.reader.bookhandle.download.task.state.TaskActionEnum;
import com.qq.reader.common.download.DownloadTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads of one task type, at most groupSize at a time, moves each task from state
 * to state as actions come in, and tells the listeners of the state a task reaches.
 */
public class ObtainUrlTask {

    private static final String TAG = "ObtainUrlTask";

    private final ExecutorService executor;
    private TaskHandler taskHandler;
    private final Map<TaskStateEnum, List<TaskCallback>> listeners = new HashMap<TaskStateEnum, List<TaskCallback>>();

    public ObtainUrlTask(int groupSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, groupSize));
    }

    public void setTaskHandler(TaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    public TaskHandler getTaskHandler() {
        return taskHandler;
    }

    public synchronized void addListener(TaskStateEnum state, TaskCallback callback) {
        List<TaskCallback> list = listeners.get(state);
        if (list == null) {
            list = new ArrayList<TaskCallback>();
            listeners.put(state, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public synchronized void removeListener(TaskStateEnum state, TaskCallback callback) {
        List<TaskCallback> list = listeners.get(state);
        if (list != null) {
            list.remove(callback);
        }
    }

    /**
     * Keeps a new task (on disk too) and marks it prepared; false when one with its id is there.
     */
    public boolean addTask(DownloadTask task) {
        if (taskHandler == null || taskHandler.hasTask(String.valueOf(task.getId()))) {
            return false;
        }
        taskHandler.persistTask(task);
        dispatchAction(task, TaskActionEnum.Prepare);
        return true;
    }

    /** Starts the download of the task on one of the threads. */
    public void submit(DownloadTask task) {
        dispatchAction(task, TaskActionEnum.Start);
        Task work = TaskModuleCenter.createTask(this, task, null, BaseApplication.getInstance());
        if (work == null) {
            Log.e(TAG, "no worker for task type " + task.getTaskType());
            dispatchAction(task, TaskActionEnum.Err);
            return;
        }
        executor.execute(work);
    }

    /**
     * Applies an action: the task gets its next state, a removed task is cleaned up, and the
     * listeners of that state are told.
     */
    public void dispatchAction(DownloadTask task, TaskActionEnum action) {
        TaskRecord record = new TaskRecord(this, task, action);
        TaskStateEnum next = nextState(record.getInitialState(), action);
        record.setCurrentState(next);
        if (action == TaskActionEnum.Remove && taskHandler != null) {
            taskHandler.cleanupTask(record);
        } else if (taskHandler != null && next != record.getInitialState()) {
            // keeps the new state
            taskHandler.addTask(task);
        }
        List<TaskCallback> callbacks;
        synchronized (this) {
            List<TaskCallback> list = listeners.get(next);
            callbacks = list == null ? null : new ArrayList<TaskCallback>(list);
        }
        if (callbacks != null) {
            for (TaskCallback callback : callbacks) {
                callback.onTaskChanged(record);
            }
        }
    }

    private static TaskStateEnum nextState(TaskStateEnum current, TaskActionEnum action) {
        switch (action) {
            case Prepare:
                return TaskStateEnum.Prepared;
            case Start:
                return TaskStateEnum.Started;
            case Receive:
                return current;
            case Pause:
                return current == TaskStateEnum.Finished || current == TaskStateEnum.InstallCompleted
                        ? current : TaskStateEnum.Paused;
            case Finish:
                return TaskStateEnum.Finished;
            case Install:
                return TaskStateEnum.Installing;
            case InstallFinish:
                return TaskStateEnum.InstallCompleted;
            case Err:
                return TaskStateEnum.Failed;
            case Remove:
                return TaskStateEnum.Removed;
            default:
                return current;
        }
    }
}
