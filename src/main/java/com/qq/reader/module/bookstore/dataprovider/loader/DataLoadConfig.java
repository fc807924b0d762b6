/*
 * Holds load settings: a handler, a priority defaulting to 2, and a LiveData result task. Only the
 * no-argument constructor creates the task, and setPriority returns this for chaining.
 */
package com.qq.reader.module.bookstore.dataprovider.loader;

import android.os.Handler;

import androidx.annotation.NonNull;

public class DataLoadConfig {
    public Handler handler;
    public int priority = 2;

    public LoadResultTask loadTask;

    @Deprecated
    public DataLoadConfig(@NonNull Handler handler) {
        this.handler = handler;
    }

    public DataLoadConfig() {
        loadTask = new LoadResultTask();
    }


    public DataLoadConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
