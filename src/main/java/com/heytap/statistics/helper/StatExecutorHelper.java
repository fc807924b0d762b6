package com.heytap.statistics.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread that records page visits and crashes, in the order they happened.
 */
public class StatExecutorHelper {
    private static final ExecutorService RECORD_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "stat-record");
        thread.setDaemon(true);
        return thread;
    });

    public static void recordExecute(Runnable runnable) {
        RECORD_EXECUTOR.execute(runnable);
    }
}
