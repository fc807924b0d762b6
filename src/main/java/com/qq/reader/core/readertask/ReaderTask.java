package com.qq.reader.core.readertask;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台任务基类: ReaderTaskManager / TaskScheduler 在各自的线程上执行 run().
 * A task can name the failure types after which it is run again (setFailedType); while retry is
 * stopped (network paused) such tasks wait and are queued again by resumeRetry().
 */
public abstract class ReaderTask implements Runnable {
    /** 连接失败 (no connection, I/O error) */
    public static final int FAILED_TYPE_CONNECT = 1;
    /** 服务器返回错误码 (HTTP status other than 2xx) */
    public static final int FAILED_TYPE_HTTP = 2;
    /** 返回内容为空 */
    public static final int FAILED_TYPE_EMPTY = 3;

    private static final int MAX_RETRY = 2;
    private static final long RETRY_DELAY = 3000L;

    private static volatile boolean sRetryStopped = false;
    private static final List<ReaderTask> sWaitingRetry = new ArrayList<>();

    private long mRunTime;
    private int[] mFailedTypes;
    private int mRetryCount;

    /** Stops retrying failed tasks; tasks that fail meanwhile wait for resumeRetry(). */
    public static void stopRetry() {
        sRetryStopped = true;
    }

    /** Retries again and queues the tasks that failed while retry was stopped. */
    public static void resumeRetry() {
        List<ReaderTask> waiting;
        synchronized (sWaitingRetry) {
            sRetryStopped = false;
            waiting = new ArrayList<>(sWaitingRetry);
            sWaitingRetry.clear();
        }
        for (ReaderTask task : waiting) {
            ReaderTaskManager.getInstance().addTask(task);
        }
    }

    @Override
    public void run() {
        mRunTime = System.currentTimeMillis();
    }

    /** Time (System.currentTimeMillis) at which the task last started to run. */
    public long getRunTime() {
        return mRunTime;
    }

    public String getTaskName() {
        return getClass().getSimpleName();
    }

    /**
     * Key of the task: while a task with the same key waits or runs, the scheduler does not add
     * another one. null (default) never matches.
     */
    protected String generateTaskKey() {
        return null;
    }

    public boolean isSameKindofTask(ReaderTask task) {
        String key = generateTaskKey();
        return task != null && key != null && key.equals(task.generateTaskKey());
    }

    public void setFailedType(int... types) {
        mFailedTypes = types;
    }

    protected boolean isRetryFailedType(int failedType) {
        if (mFailedTypes == null) {
            return false;
        }
        for (int type : mFailedTypes) {
            if (type == failedType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by a task that failed with failedType: queues it again (with a delay) when that type
     * was named by setFailedType and the retries are not used up.
     *
     * @return true when the task will run again, so the failure need not be reported yet
     */
    protected boolean retryOnFailure(int failedType) {
        if (!isRetryFailedType(failedType) || mRetryCount >= MAX_RETRY) {
            return false;
        }
        mRetryCount++;
        synchronized (sWaitingRetry) {
            if (sRetryStopped) {
                sWaitingRetry.add(this);
                return true;
            }
        }
        ReaderTaskManager.getInstance().addTaskWithDelay(this, RETRY_DELAY * mRetryCount);
        return true;
    }
}
