/*
 * Routes each background task to one of five fixed-size thread pools chosen by its class, and
 * keeps its own record of which tasks are queued or running. addTask drops a task whose instance
 * or key matches one already in active. That entry stays until its TaskRunner finishes, so the
 * same kind can be added again only afterwards. While paused, network tasks are recorded but not
 * handed to a pool until resume(). Delayed tasks wait on a single scheduler thread and then go
 * through addTask like any other, so they are checked for duplicates when they fire, not when they
 * are scheduled.
 */
package com.qq.reader.core.qqreadertask;

import com.qq.reader.core.readertask.ReaderTask;
import com.qq.reader.core.readertask.tasks.FIFONetTask;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderNetTask;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务调度: runs each ReaderTask on the pool of its kind. Network tasks (ReaderNetTask, FIFONetTask
 * one at a time in order), IO tasks, DB tasks (one at a time, so writes keep their order) and
 * short tasks (everything else). pause() holds back network tasks until resume().
 */
public class TaskScheduler {
    private static final String TAG = "TaskScheduler";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile TaskScheduler instance;

    /**
     * Each pool has a fixed thread count (core equals max) and an unbounded queue; the
     * single-thread FIFO network and DB pools are what keep those tasks in submission order.
     */
    private final ThreadPoolExecutor netExecutor = newPool("reader-net", 4);
    private final ThreadPoolExecutor fifoNetExecutor = newPool("reader-fifo-net", 1);
    private final ThreadPoolExecutor ioExecutor = newPool("reader-io", 2);
    private final ThreadPoolExecutor dbExecutor = newPool("reader-db", 1);
    private final ThreadPoolExecutor shortExecutor = newPool("reader-short", 3);
    private final ScheduledExecutorService delayExecutor =
            Executors.newSingleThreadScheduledExecutor(threadFactory("reader-delay"));

    /** Tasks queued or running, with the runner that carries each one. */
    private final List<TaskRunner> active = new ArrayList<>();
    /** Network tasks added while paused. */
    private final List<TaskRunner> paused = new ArrayList<>();
    /**
     * Tasks waiting on delayExecutor, kept so removeTask can cancel their futures before they
     * fire; guarded by this, like the other lists and isPaused.
     */
    private final List<DelayedTask> delayed = new ArrayList<>();
    private boolean isPaused = false;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public void addTask(ReaderTask task) {
        if (task == null) {
            return;
        }
        TaskRunner runner = new TaskRunner(task);
        // Check and insert happen under one lock so two threads cannot both add matching tasks;
        // the pool call below runs outside it.
        synchronized (this) {
            for (TaskRunner r : active) {
                // Same instance, or the same non-null key from the existing task's
                // generateTaskKey; a duplicate is dropped, not merged.
                if (r.task == task || r.task.isSameKindofTask(task)) {
                    Log.d(TAG, "task already queued: " + task.getTaskName());
                    return;
                }
            }
            active.add(runner);
            // A held-back runner still sits in active, so duplicates of it are rejected while
            // paused.
            if (isPaused && isNetTask(task)) {
                paused.add(runner);
                return;
            }
        }
        executorOf(task).execute(runner);
    }

    public void addTaskWithDelay(final ReaderTask task, long delay) {
        if (task == null) {
            return;
        }
        DelayedTask delayedTask = new DelayedTask(task);
        synchronized (this) {
            delayed.add(delayedTask);
            // Negative delays become zero; scheduling under the lock means the task's own run(),
            // which takes the lock, cannot remove it before the future is stored.
            delayedTask.future = delayExecutor.schedule(delayedTask, Math.max(0L, delay),
                    TimeUnit.MILLISECONDS);
        }
    }

    /** Removes a task that has not started yet (queued, held back or delayed). */
    public void removeTask(ReaderTask task) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            Iterator<TaskRunner> it = active.iterator();
            while (it.hasNext()) {
                TaskRunner r = it.next();
                // Only runners that have not started are taken out; executor.remove pulls one from
                // the pool queue and has no effect on a runner still held back in paused.
                if (r.task == task && !r.started) {
                    it.remove();
                    paused.remove(r);
                    executorOf(task).remove(r);
                }
            }
            Iterator<DelayedTask> dit = delayed.iterator();
            while (dit.hasNext()) {
                DelayedTask d = dit.next();
                if (d.task == task) {
                    dit.remove();
                    if (d.future != null) {
                        // false: a delayed task that is already running is not interrupted.
                        d.future.cancel(false);
                    }
                }
            }
        }
    }

    /** Holds back network tasks: those added from now on wait until resume(). */
    public void pause() {
        synchronized (this) {
            isPaused = true;
        }
    }

    public void resume() {
        List<TaskRunner> waiting;
        synchronized (this) {
            isPaused = false;
            // Copied under the lock and submitted outside it, in the order the tasks were held
            // back.
            waiting = new ArrayList<>(paused);
            paused.clear();
        }
        for (TaskRunner r : waiting) {
            executorOf(r.task).execute(r);
        }
    }

    private boolean isNetTask(ReaderTask task) {
        return task instanceof ReaderNetTask || task instanceof FIFONetTask;
    }

    private ThreadPoolExecutor executorOf(ReaderTask task) {
        // FIFONetTask is tested first because it is also a ReaderNetTask.
        if (task instanceof FIFONetTask) {
            return fifoNetExecutor;
        } else if (task instanceof ReaderNetTask) {
            return netExecutor;
        } else if (task instanceof ReaderDBTask) {
            return dbExecutor;
        } else if (task instanceof ReaderIOTask) {
            return ioExecutor;
        }
        return shortExecutor;
    }

    private void finished(TaskRunner runner) {
        synchronized (this) {
            // Frees the task and its key for a later addTask.
            active.remove(runner);
        }
    }

    private static ThreadPoolExecutor newPool(String name, int threads) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory(name));
        // Idle threads, core ones too, end after 30 seconds and are made again on demand.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    private static ThreadFactory threadFactory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Daemon threads named after the pool with a running number, e.g. reader-net-1.
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    private class TaskRunner implements Runnable {
        final ReaderTask task;
        volatile boolean started;

        TaskRunner(ReaderTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Set before the task body, so from here on removeTask leaves this runner alone.
            started = true;
            try {
                task.run();
            } catch (Throwable e) {
                Log.printErrStackTrace(TAG, e, null, null);
            } finally {
                finished(this);
            }
        }
    }

    private class DelayedTask implements Runnable {
        final ReaderTask task;
        ScheduledFuture<?> future;

        DelayedTask(ReaderTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            synchronized (TaskScheduler.this) {
                // Leaves the delayed list before addTask, which may still drop the task as a
                // duplicate.
                delayed.remove(this);
            }
            addTask(task);
        }
    }
}
