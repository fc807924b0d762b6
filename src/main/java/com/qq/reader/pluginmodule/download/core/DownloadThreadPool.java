/*
 * Provides one process-wide ThreadPoolExecutor for downloads, created on first use, with its
 * threads named by a running counter. DownloadManager also reads the core size and compares it
 * with the active thread count.
 */
package com.qq.reader.pluginmodule.download.core;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThreadPool {

    private static volatile DownloadThreadPool instance;
    private int coreSize = 5;
    private int maxSize = 10;
    private ThreadPoolExecutor executor;
    private ThreadFactory threadFactory = new ThreadFactory() {
        //使用自增的int类型，保证原子性
        private final AtomicInteger threadCount = new AtomicInteger();

        @Override
        public Thread newThread(@NonNull Runnable r) {

            // Threads are named download_task: 0, download_task: 1 and so on, counting across the
            // life of the pool.
            return new Thread(r, "download_task: " + threadCount.getAndIncrement());
        }
    };

    private DownloadThreadPool() {

    }

    public static DownloadThreadPool getInstance() {
        if (instance == null) {
            synchronized (DownloadThreadPool.class) {
                if (instance == null) {
                    instance = new DownloadThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * The executor is created lazily under the instance lock, so concurrent first callers
     * share a single one.
     */
    public synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            // Because the LinkedBlockingDeque is unbounded, a ThreadPoolExecutor starts no threads
            // beyond the core size and queues the extra tasks instead, so no more than five
            // downloads run at once.
            executor = new ThreadPoolExecutor(coreSize, maxSize, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory);
        }
        return executor;
    }

    public int getCoreSize() {
        return coreSize;
    }
}
