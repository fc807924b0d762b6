/*
 * Schedules download tasks using three shared vectors. allTasks holds every added task in the
 * order added, pendingTasks is the waiting line, and runningTasks holds at most one active task,
 * since every start path checks runningTasks.size() < 1. The public calls add, start, pause or
 * resume tasks under lock, moving them between the lists and calling DownloadTask.start and stop.
 * When a task ends, onTaskFinished updates the counters, requeues or drops the task and promotes
 * the next pending one. Subclasses hear about each transition through the abstract on* hooks, and
 * most of those calls happen while lock is held.
 */
package com.qq.reader.bookhandle.download.queue;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.core.BaseApplication;

import java.util.Vector;

/**
 * 下载队列调度器。
 * <p>函数结构见{@link #onTaskFinished(DownloadTask, boolean)} 。
 * <p>作用：
 * <li>队列满载时，可以根据{@link #startTask(DownloadTask, boolean)}的参数，新任务可以选择让正在下载的任务排队下载
 * @see DownloadTask 描述队列任务
 * */
public abstract class DownloadQueue {
    /** 所有任务列表 */
    protected Vector<DownloadTask> allTasks;
    /** 排队列表 */
    protected final Vector<DownloadTask> pendingTasks;
    /** 正在运行列表 */
    protected final Vector<DownloadTask> runningTasks;
    /**
     * Guards the three task lists and the counters; the private helpers below are only called from
     * code that already holds it.
     */
    protected final Object lock;
    /**
     * A separate lock held around lookups in allTasks and around each onTaskIndexed call, so
     * removeTask can report an index without taking lock.
     */
    private final Object indexLock;
    /** 成功下载的个数 */
    protected int completedCount;
    /**
     * Counts tasks that reached onTaskFinished with status 50; like completedCount it is not reset
     * by stopAll.
     */
    protected int failedCount;
    /**
     * Application context, used to obtain the LocalBroadcastManager for the failure broadcasts.
     */
    protected Context context;

    /**
     * Creates empty lists and zero counters and takes the application context from
     * BaseApplication.
     */
    public DownloadQueue(boolean use4g) {
        lock = new Object();
        indexLock = new Object();
        allTasks = new Vector();
        pendingTasks = new Vector();
        runningTasks = new Vector();
        completedCount = 0;
        failedCount = 0;
        context = BaseApplication.Companion.getInstance();
    }

    /** 所有任务全部重置：清空数据，停止下载 */
    public void stopAll() {
        // Terminates each running task's split transfer and stops it, then empties all three lists
        // without calling any hook, so subclasses get no per-task notification.
        synchronized (lock) {
            for (int i = 0; i < runningTasks.size(); ++i) {
                runningTasks.elementAt(i).stopSplitTask();
                runningTasks.elementAt(i).stop();
            }
            allTasks.clear();
            pendingTasks.clear();
            runningTasks.clear();
        }
    }


    /**
     * 通知任务在总列表中的位置
     *
     * @param task 目标任务
     */
    public void removeTask(DownloadTask task) {
        // Finds the task's position in allTasks and passes it to onTaskIndexed only when the task
        // is present; the lookup and the hook each take indexLock separately.
        int i;
        synchronized (indexLock) {
            i = allTasks.indexOf(task);
        }
        if (i >= 0) {
            synchronized (indexLock) {
                this.onTaskIndexed(task, i);
            }
        }
    }

    /** @return 已存在的相同任务，否则返回null */
    public DownloadTask addTask(DownloadTask task, boolean autoStart) {
        // Duplicates are detected with DownloadTask.equals, and the stored instance is returned so
        // the caller can use it instead of its own. A new task is appended, reported with index
        // allTasks.size() - 1, and started at once only when autoStart is set and no task is
        // running; otherwise it is queued with its paused flag set. Without autoStart it sits only
        // in allTasks.
        synchronized (lock) {
            if (null == task) {
                return null;
            }

            DownloadTask added = findTask(allTasks, task);
            if (added != null) {
                return added;
            }

            allTasks.add(task);
            synchronized (indexLock) {
                onTaskIndexed(task, allTasks.size() - 1);
            }

            if (autoStart) {
                if (runningTasks.size() < 1) {
                    activate(task);
                } else {
                    task.setPaused(true);
                    pendingTasks.add(task);
                }
            }

            onTaskAdded(task);
        }

        return null;
    }

    /**
     * Returns the live vector, not a copy.
     */
    public Vector<DownloadTask> getAllTasks() {
        synchronized (lock) {
            return allTasks;
        }
    }

    /** 开始某个下载
     *
     * @param stopOthers 已有正在下载的任务时，是否停止它并让其排队
     * */
    public void startTask(DownloadTask task, boolean stopOthers) {
        // Does nothing for null or an already running task. When a queued copy exists it replaces
        // the argument, so the queued instance keeps its state.
        synchronized (lock) {
            if (null != task && findTask(runningTasks, task) == null) {
                if (runningTasks.size() < 1) {
                    DownloadTask pended = findTask(pendingTasks, task);
                    if (pended != null) {
                        pended.setPaused(false);
                        pendingTasks.remove(pended);
                        task = pended;
                    }
                    activate(task);
                } else if (stopOthers) {
                    // With a single slot, element 0 is the only running task. It is stopped with
                    // onTaskRemoved, the requested task takes the slot, and the displaced task is
                    // appended to the end of pendingTasks with its paused flag set.
                    DownloadTask toReplace = runningTasks.elementAt(0);
                    this.stopRunning(toReplace, true);
                    DownloadTask pended = findTask(pendingTasks, task);
                    if (pended != null) {
                        pended.setPaused(false);
                        pendingTasks.remove(pended);
                        task = pended;
                    }
                    activate(task);
                    if (toReplace != null) {
                        toReplace.setPaused(true);
                        pendingTasks.add(toReplace);
                    }
                } else if (findTask(pendingTasks, task) == null) {
                    task.setPaused(true);
                    pendingTasks.add(task);
                }

                onTaskChanged(task);
            }
        }
    }

    /** 暂停某个下载 */
    public void pauseTask(DownloadTask task, boolean isPause) {
        synchronized (lock) {
            if (null != task) {
                // A running task is stopped and removed, and the head of pendingTasks takes the
                // slot. A queued task is only taken out of pendingTasks with its paused flag
                // cleared. When the task is in neither list, onTaskChanged receives null.
                DownloadTask working = findTask(runningTasks, task);
                if (working != null) {
                    this.stopRunning(working, isPause);
                    task = working;
                    promoteNext();
                } else {
                    DownloadTask pended = findTask(pendingTasks, task);
                    if (pended != null) {
                        pended.setPaused(false);
                        pendingTasks.remove(pended);
                    }
                    task = pended;
                }

                onTaskChanged(task);
            }
        }
    }

    /** 全部暂停 */
    public void pauseAll(boolean isStop) {
        synchronized (lock) {
            if (runningTasks.size() == 0) {
                return;
            }

            // Each running task with status 10 is stopped and put at the front of pendingTasks.
            // Afterwards every pending task has its paused flag cleared, so hasWork no longer
            // counts any of them as waiting.
            for (int i = 0; i < this.runningTasks.size(); ++i) {
                DownloadTask task = this.runningTasks.elementAt(i);
                if (task.getStatus() == 10) {
                    task.stop();
                    task.setPaused(true);
                    this.pendingTasks.add(0, task);
                }
            }

            for (int i = 0; i < this.pendingTasks.size(); ++i) {
                DownloadTask task = this.pendingTasks.elementAt(i);
                task.setPaused(false);
            }

            this.runningTasks.clear();
            this.onTaskChanged(null);
            this.onQueuePaused(isStop);
            if (isStop) {
                Log.d("@dl:", "暂停全部下载。。。。。。");
                // Sends the same DownloadFailed broadcast that onTaskFinished sends when the queue
                // empties after a failure.
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.qq.reader.chapter.DownloadFailed"));
            }

        }
    }

    /** 继续(排队)下载所有 */
    public void resumeAll() {
        synchronized (lock) {
            // Each task that is not finished (status 40) is marked paused and appended to
            // pendingTasks once. Marking it paused also turns an error status 50 into 30, so
            // DownloadTask.start resumes it. promoteNext then starts the head if no task is
            // running.
            for (int i = 0; i < this.allTasks.size(); ++i) {
                DownloadTask task = this.allTasks.elementAt(i);
                if (task.getStatus() != 40) {
                    task.setPaused(true);
                    if (!pendingTasks.contains(task)) {
                        pendingTasks.add(task);
                    }
                }
            }

            this.promoteNext();
            this.onTaskChanged(null);
        }
    }

    /** 下载结束（正常、异常）时的处理：
     * <li>出错的任务从队列中移除
     * <li>成功的任务移出运行列表，未完成的任务重新排队
     * <li>之后启动下一个排队任务，或取消全部排队任务
     */
    public void onTaskFinished(DownloadTask task, boolean mustWifi) {
        synchronized (lock) {
            // Only a task found in runningTasks is handled; a call for any other task does
            // nothing.
            DownloadTask finished = findTask(runningTasks, task);
            if (finished != null) {
                boolean success = finished.getStatus() == 40;

                // On the error path the split transfer is terminated and the task is dropped from
                // both lists without being requeued. The next pending task is then started, and if
                // nothing remains the DownloadFailed broadcast is sent instead of onAllFinished.
                if (finished.getStatus() == 50) {
                    ++failedCount;
                    finished.stopSplitTask();
                    if (runningTasks.size() > 0) {
                        runningTasks.remove(finished);
                    }
                    if (pendingTasks.size() > 0) {
                        pendingTasks.remove(finished);
                    }

                    this.onTaskStopped(finished, success);
                    promoteNext();
                    if (runningTasks.size() == 0 && pendingTasks.size() == 0) {
                        Log.d("@dl:", "完成全部下载。。。。。。");
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.qq.reader.chapter.DownloadFailed"));
                    }
                    return;
                }

                // On success, completedCount is incremented.
                if (success) {

                    // 完成
                    ++completedCount;
                    onTaskReady(finished);
                    runningTasks.remove(finished);

                } else {
                    // A task that neither finished nor failed (for example status 30 after a stop
                    // message) leaves the slot with onTaskRemoved. It is appended to pendingTasks
                    // with its paused flag cleared, so hasWork does not count it, though
                    // promoteNext still picks it when it reaches the head.
                    stopRunning(finished, true);
                    finished.setPaused(false);
                    pendingTasks.add(finished);
                }

                onTaskStopped(finished, success);

                // With mustWifi every queued task is cancelled instead of promoted, so both lists
                // end up empty and onAllFinished follows.
                if (mustWifi) {
                    cancelPending();
                } else {
                    promoteNext();
                }

                // Example: one task succeeds while two wait with paused set. promoteNext starts
                // the first of them, runningTasks is not empty, and onTaskChanged reports the
                // finished task.
                if (runningTasks.size() == 0 && pendingTasks.size() == 0) {
                    onAllFinished();
                } else if (!hasWork()) {
                    // 没有可继续进行的任务
                    onQueueStalled();
                } else {
                    onTaskChanged(finished);
                }
            }
        }
    }

    /** 取消全部排队中的任务 */
    protected void cancelPending() {
        // Pops from the end, so tasks are cancelled last to first; each has its paused flag
        // cleared and gets status 50 with error -6. It takes no lock itself, and inside this class
        // it is only called with lock held.
        DownloadTask task;
        while(pendingTasks.size() > 0) {
            task = pendingTasks.remove(pendingTasks.size() - 1);
            task.setPaused(false);
            task.markCancelled();
        }
    }

    /**
     * Only notifies onTaskChanged; it neither queues nor starts the task.
     */
    public void retryTask(DownloadTask task) {
        onTaskChanged(task);
    }

    /**
     * onTaskStarted runs before the task enters runningTasks and before DownloadTask.start.
     */
    private void activate(DownloadTask task) {
        onTaskStarted(task);
        this.runningTasks.add(task);
        task.start();
    }

    /**
     * onTaskRemoved fires only when isPause is true; the task is not put into any list here.
     */
    private void stopRunning(DownloadTask task, boolean isPause) {
        task.stop();
        runningTasks.remove(task);
        if (isPause) {
            onTaskRemoved(task);
        }
    }

    /** 将排队任务提入正在下载中的队列 */
    private void promoteNext() {
        // Starts the head of pendingTasks only when the single slot is free, whatever the head's
        // paused flag.
        if (this.runningTasks.size() < 1 && this.pendingTasks.size() > 0) {
            DownloadTask next = this.pendingTasks.remove(0);
            next.setPaused(false);
            activate(next);
        }
    }

    /**
     * Returns the element stored in the list, which may be a different but equal instance from the
     * argument; returns null for a null task or no match.
     */
    private DownloadTask findTask(Vector<DownloadTask> tasks, DownloadTask task) {
        int i = indexOfTask(tasks, task);
        if (i < 0 || i >= tasks.size()) {
            i = -1;
        }

        return i < 0 ? null : tasks.elementAt(i);
    }

    /**
     * Linear search with task.equals, whose rule each DownloadTask subclass defines.
     */
    private int indexOfTask(Vector<DownloadTask> tasks, DownloadTask task) {
        if (task != null && tasks != null) {
            for (int i = 0; i < tasks.size(); ++i) {
                if (task.equals(tasks.elementAt(i))) {
                    return i;
                }
            }
        }

        return -1;
    }

    /** 队列中是否还有可进行的任务 */
    private boolean hasWork() {
        // There is work when a task is running, or when any pending task still carries the paused
        // flag that marks it as waiting. Pending tasks whose flag was cleared, after a stop or
        // after pauseAll, do not count.
        if (this.runningTasks.size() > 0) {
            return true;
        } else {
            if (this.pendingTasks.size() > 0) {
                for (int i = 0; i < this.pendingTasks.size(); ++i) {
                    if (this.pendingTasks.get(i).isPaused()) {
                        return true;
                    }
                }
            }

            return false;
        }
    }


    /** 以下函数为实施函数 */

    protected abstract void onTaskReady(DownloadTask task);

    /**
     * Called with indexLock held, with the task's position in allTasks.
     */
    protected abstract void onTaskIndexed(DownloadTask task, int index);

    protected abstract void onTaskStopped(DownloadTask task, boolean success);

    protected abstract void onQueuePaused(boolean isPause);

    /** 任务有下载情况改变(开始、结束等) */
    public abstract void onTaskChanged(DownloadTask task);

    protected abstract void onTaskAdded(DownloadTask task);

    protected abstract void onQueueReset();

    protected abstract void onTaskRemoved(DownloadTask task);

    protected abstract void onAllFinished();

    protected abstract void onTaskStarted(DownloadTask task);

    /**
     * Called from onTaskFinished when tasks remain in the lists but none is running or waiting
     * with its paused flag set.
     */
    protected abstract void onQueueStalled();
}
