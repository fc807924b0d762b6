package com.qq.reader.bookhandle.download.task;

import android.content.Context;

import com.qq.reader.bookhandle.download.task.state.TaskActionEnum;
import com.qq.reader.common.download.DownloadTask;
import com.qq.reader.common.download.TaskStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of one type: taskList holds them in memory, taskHandler (the type's ObtainUrlTask)
 * keeps and runs them. start loads the kept tasks and resumes those that were running.
 */
public class BaseTaskManager implements TaskManager {

    /** The task list; update replaces the task with the same id. */
    public static class TaskList extends ArrayList<DownloadTask> {
        public synchronized void update(DownloadTask task) {
            for (int i = 0; i < size(); i++) {
                if (get(i).getId() == task.getId()) {
                    set(i, task);
                    return;
                }
            }
            add(task);
        }
    }

    protected final int taskType;
    protected final TaskList taskList = new TaskList();
    protected final ObtainUrlTask taskHandler;
    private boolean started;
    private boolean initialized;

    public BaseTaskManager(int taskType) {
        this.taskType = taskType;
        this.taskHandler = TaskModuleCenter.getWorker(taskType);
    }

    @Override
    public synchronized boolean addTask(DownloadTask task) {
        if (task == null || !taskHandler.addTask(task)) {
            return false;
        }
        taskList.update(task);
        return true;
    }

    /** Stops the task's download and forgets it, with its unfinished files. */
    public synchronized void removeTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        taskHandler.dispatchAction(task, TaskActionEnum.Remove);
        synchronized (taskList) {
            for (int i = taskList.size() - 1; i >= 0; i--) {
                if (taskList.get(i).getId() == task.getId()) {
                    taskList.remove(i);
                }
            }
        }
    }

    /** Starts a waiting, paused or failed task. */
    public void activateTask(DownloadTask task) {
        TaskStateEnum state = task.getState();
        if (state != TaskStateEnum.Started && !task.hasFinish()) {
            taskHandler.submit(task);
        }
    }

    /** Starts a paused or failed task again; the list takes it as the handler keeps it. */
    public void retryTask(DownloadTask task) {
        if (task.getState() == TaskStateEnum.Failed || task.getState() == TaskStateEnum.Paused) {
            taskList.update(task);
            taskHandler.submit(task);
        }
    }

    /** Pauses the task; its download stops at the next piece of data. */
    public void stopTask(DownloadTask task) {
        taskHandler.dispatchAction(task, TaskActionEnum.Pause);
    }

    public void addTaskListener(TaskStateEnum[] states, TaskCallback callback) {
        for (TaskStateEnum state : states) {
            taskHandler.addListener(state, callback);
        }
    }

    public void unregisterCallback(TaskStateEnum[] states, TaskCallback callback) {
        for (TaskStateEnum state : states) {
            taskHandler.removeListener(state, callback);
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized boolean isInitialized() {
        return initialized || started;
    }

    /**
     * Loads the kept tasks into the list without starting the manager (the reader and the book
     * removal look tasks up): start, which the first download calls with the manager's listener,
     * still runs then.
     */
    public synchronized void initialize(Context context) {
        if (initialized || started) {
            return;
        }
        initialized = true;
        TaskHandler store = taskHandler.getTaskHandler();
        if (store != null) {
            for (DownloadTask task : store.getTasks()) {
                taskList.update(task);
            }
        }
    }

    @Override
    public List<DownloadTask> getTaskList() {
        synchronized (taskList) {
            return new ArrayList<DownloadTask>(taskList);
        }
    }

    /** False when already started. */
    @Override
    public synchronized boolean start(Context context) {
        if (started) {
            return false;
        }
        started = true;
        TaskHandler store = taskHandler.getTaskHandler();
        if (store != null) {
            for (DownloadTask task : store.getTasks()) {
                taskList.update(task);
                TaskStateEnum state = task.getState();
                if (state == TaskStateEnum.Started || state == TaskStateEnum.DeactiveStarted
                        || state == TaskStateEnum.Prepared || state == TaskStateEnum.DeactivePrepared) {
                    taskHandler.submit(task);
                }
            }
        }
        return true;
    }

    /** Running and waiting tasks take their Deactive state, to be resumed by the next start. */
    @Override
    public synchronized void stop() {
        started = false;
        synchronized (taskList) {
            for (DownloadTask task : taskList) {
                if (task.getState() == TaskStateEnum.Started) {
                    task.setState(TaskStateEnum.DeactiveStarted);
                } else if (task.getState() == TaskStateEnum.Prepared) {
                    task.setState(TaskStateEnum.DeactivePrepared);
                }
            }
        }
    }

    @Override
    public synchronized void reset() {
        stop();
        synchronized (taskList) {
            taskList.clear();
        }
    }
}
