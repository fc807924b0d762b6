/*
 * Runs tasks on a shared pool of six scheduler threads; execute ignores null and runs with no
 * delay, while executeDelayed takes a delay in milliseconds.
 */
package com.valbelix.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskRunner {

    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(6);

    public static void execute(Runnable runnable){
        if(runnable != null){
            executeDelayed(runnable, 0);
        }
    }

    public static void executeDelayed(Runnable runnable, long delay){
        if (executor != null)
            executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
