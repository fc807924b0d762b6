/*
 * Holds the process-wide list of book downloads, loaded once from BookTaskDbHandler on first use
 * and written through to it on each add and remove. Every method synchronizes on the instance, so
 * memory and disk change in the same order. Ids stay unique in the list because addTask replaces a
 * task with the same id.
 */
package com.qq.reader.bookhandle.download.task.url;

import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The book downloads of this process, read from BookTaskDbHandler on first use and written back
 * on every change.
 */
public class BookTaskStore {

    /**
     * The field is volatile so that double-checked locking publishes a fully built store.
     */
    private static volatile BookTaskStore instance;

    private final BookTaskDbHandler db = new BookTaskDbHandler();
    private List<DownloadBookTask> tasks;

    public static BookTaskStore getInstance() {
        if (instance == null) {
            synchronized (BookTaskStore.class) {
                if (instance == null) {
                    instance = new BookTaskStore();
                }
            }
        }
        return instance;
    }

    private synchronized List<DownloadBookTask> tasks() {
        if (tasks == null) {
            // The list is loaded only once; rows written to the database later by other code are
            // not picked up.
            tasks = new ArrayList<DownloadBookTask>(db.queryAllTasks());
        }
        return tasks;
    }

    /** Adds the task, or replaces the one with its id, and keeps it on disk. */
    public synchronized void addTask(DownloadBookTask task) {
        List<DownloadBookTask> list = tasks();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == task.getId()) {
                list.set(i, task);
                db.saveTask(task);
                return;
            }
        }
        list.add(task);
        db.saveTask(task);
    }

    public synchronized DownloadBookTask getTask(String id) {
        for (DownloadBookTask task : tasks()) {
            if (String.valueOf(task.getId()).equals(id)) {
                return task;
            }
        }
        return null;
    }

    public synchronized DownloadBookTask getTaskByPath(String path) {
        if (path == null) {
            return null;
        }
        for (DownloadBookTask task : tasks()) {
            if (path.equals(task.getFilePath())) {
                return task;
            }
        }
        return null;
    }

    public synchronized List<DownloadTask> getTasks() {
        // Callers get a copy of the list, which they can iterate without the lock, but the task
        // objects in it are shared.
        return new ArrayList<DownloadTask>(tasks());
    }

    public synchronized void removeTaskById(long id) {
        List<DownloadBookTask> list = tasks();
        // Walking backwards lets removals skip nothing, and every task with the id goes; the row
        // is deleted even when none is in memory.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == id) {
                list.remove(i);
            }
        }
        db.deleteTask(id);
    }

    public synchronized void removeTask(DownloadBookTask task) {
        removeTaskById(task.getId());
    }
}
