/*
 * Base class for a HandlerThread that runs queued tasks one at a time and quits itself after a
 * stretch of idleness. addTask puts a task in a deduplicating queue and posts message 101. The
 * handler drains the whole queue through onTask, then posts message 100 after getIdelMillis. If no
 * task has arrived by then, quitIfIdle marks the thread finished, quits the looper and calls
 * onFinishThread; from then on addTask throws, and the subclass creates a new thread.
 */
package com.oppo.statistics.upload.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

public abstract class TaskThread<T> extends HandlerThread {
    private Handler handler;
    private Object queueLock = new Object();
    private Queue<T> taskQueue = new LinkedList<T>();
    /**
     * Set to true once, when the thread quits, and never reset; read and written under finishLock.
     */
    private volatile boolean finished;
    private Object finishLock = new Object();

    protected TaskThread(String name) {
        super(name);
    }

    @Override
    public void start() {
        super.start();
        // HandlerThread.getLooper blocks until the looper is prepared, so handler is set before
        // start returns. Tasks must not be added before start, because handler is null until then.
        Looper looper = getLooper();
        handler = new Handler(looper, callback);
    }

    /**
     * Synchronized on the thread object, as quitIfIdle is, so a task cannot slip in between the
     * idle check and the quit.
     */
    public synchronized void addTask(T task, long delayMills) {
        if (isFinished()) {
            throw new IllegalThreadStateException("Thread has died.");
        }
        // A task equal to one already waiting is dropped, and no message is posted for it.
        boolean added = enqueue(task);
        if (added) {
            // A new task cancels any pending idle-quit message.
            if (handler.hasMessages(100)) {
                handler.removeMessages(100);
            }
            // If a drain is already scheduled, the new task joins it and its own delay is ignored:
            // a 0 ms task added behind a pending 5000 ms message 101 waits for that message.
            if (!handler.hasMessages(101)) {
                handler.sendEmptyMessageDelayed(101, delayMills);
            }
        }
    }

    private boolean enqueue(T task) {
        boolean added = false;
        synchronized (queueLock) {
            if (task != null && !taskQueue.contains(task)) {
                added = taskQueue.offer(task);
            }
        }
        return added;
    }

    private boolean hasPendingTasks() {
        synchronized (queueLock) {
            return taskQueue != null && !taskQueue.isEmpty();
        }
    }

    private T pollTask() {
        T task = null;
        synchronized (queueLock) {
            if (taskQueue != null && !taskQueue.isEmpty()) {
                task = taskQueue.poll();
            }
        }
        return task;
    }

    // 100: 空闲超时后结束线程；101: 处理队列中的任务
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = true;
            switch (msg.what) {
                case 100:
                    quitIfIdle();
                    break;
                case 101:
                    while (hasPendingTasks()) {
                        T task = null;
                        try {
                            task = pollTask();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (task != null) {
                            onTask(task);
                        }
                        // The idle timer is posted only once the queue is empty; tasks added while
                        // draining are picked up by the same loop.
                        if (!hasPendingTasks()) {
                            long idleMillis = getIdelMillis();
                            handler.sendEmptyMessageDelayed(100, idleMillis);
                        }
                    }
                    break;

                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    };

    private synchronized void quitIfIdle() {
        // Re-checks the queue under the same lock as addTask, so a task that is still waiting
        // keeps the thread alive.
        if (!isFinished() && !hasPendingTasks()) {
            Looper looper = getLooper();
            if (looper != null) {
                setFinished(true);
                looper.quit();
                onFinishThread();
            }
        }
    }

    private void setFinished(boolean isFinish) {
        synchronized (finishLock) {
            this.finished = isFinish;
        }
    }

    public boolean isFinished() {
        synchronized (finishLock) {
            return finished;
        }
    }

    protected void onFinishThread() {

    }

    protected abstract long getIdelMillis();

    /**
     * Runs on this handler thread, one task at a time, in queue order.
     */
    protected abstract void onTask(T task);
}
