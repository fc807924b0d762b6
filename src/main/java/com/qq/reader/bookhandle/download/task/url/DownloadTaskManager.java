/*
 * Tracks book download tasks on top of BaseTaskManager and reports them to a single
 * DownloadTaskListener. Tasks enter through addTask, which tells the listener about each new book
 * task. startDownload or restartTask then submit them to taskHandler. startTask must run first: it
 * registers the finished-state callback and, once start succeeds, keeps the listener that this
 * callback reports finished tasks to. stop removes the registration, and the lookups scan the
 * shared taskList linearly.
 */
package com.qq.reader.bookhandle.download.task.url;

import android.content.Context;

import com.qq.reader.bookhandle.download.task.BaseTaskManager;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.TaskCallback;
import com.qq.reader.bookhandle.download.task.TaskRecord;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.DownloadTask;
import com.qq.reader.common.download.TaskStateEnum;

public class DownloadTaskManager extends BaseTaskManager
{
  private BookTaskStore taskStore = BookTaskStore.getInstance();
  /**
   * Set only by startTask, and only the first successful caller's listener is kept. While it is
   * null, additions and finishes go unreported.
   */
  private DownloadTaskListener listener;
  /**
   * Path of the last finished task whose from-type is not 1. Each such finish overwrites it.
   */
  private String downloadedFilePath;
  // Called when a task reaches the Finished state
  private final TaskCallback taskStateListener = new TaskCallback()
  {
	@Override
	public void onTaskChanged(TaskRecord taskRecord) 
	{
      if (listener == null)
      {
        return;
      }
      // Assumes every task reported by this handler is a DownloadBookTask; any other type throws
      // ClassCastException here.
      DownloadBookTask downloadBookTask = (DownloadBookTask)taskRecord.getTask();
      if (downloadBookTask.getFromType() != 1)
      {
        downloadedFilePath = downloadBookTask.getFilePath();
      }
      listener.onTaskFinished(downloadBookTask);
    }
  };

  public DownloadTaskManager(int taskType)
  {
    super(taskType);
  }

  @Override
  public boolean addTask(DownloadTask task)
  {
    boolean added = super.addTask(task);
    // Only a successful add of a book task notifies the listener; a failed add or another task
    // type stays silent.
    if ((added) && ((task instanceof DownloadBookTask)))
    {
      dispatchTask((DownloadBookTask)task);
    }
    return added;
  }

  private void dispatchTask(DownloadBookTask downloadBookTask)
  {
    if (listener != null)
    {
      listener.onTaskAdded(downloadBookTask);
    }
  }

  public DownloadBookTask findTaskByName(String name)
  {
    // Linear scan where the first match wins. A null name never matches, because equals is called
    // on the task's own name.
    for (int i = 0; i < taskList.size(); i++)
    {
      DownloadBookTask task = (DownloadBookTask)taskList.get(i);
      if ((task != null) && (task.getName() != null) && (task.getName().equals(name)))
      {
        return task;
      }
    }
    return null;
  }

  /** The task that downloads into the file at path. */
  public DownloadBookTask findTaskByPath(String path)
  {
    for (int i = 0; i < taskList.size(); i++)
    {
      DownloadBookTask task = (DownloadBookTask)taskList.get(i);
      if (task != null && task.getFilePath() != null && task.getFilePath().equals(path))
      {
        return task;
      }
    }
    return null;
  }

  public DownloadBookTask findTaskById(long id)
  {
    for (int i = 0; i < taskList.size(); i++)
    {
      DownloadBookTask task = (DownloadBookTask)taskList.get(i);
      // An id of 0 counts as unset, so findTaskById(0) returns null even when tasks carry id 0.
      if ((task != null) && (0L != task.getId()) && (task.getId() == id))
      {
        return task;
      }
    }
    return null;
  }

  public void restartTask(DownloadTask task)
  {
    // The passed task takes the state of the same-named task in the list. Its size and progress
    // are then zeroed so the download starts over.
    DownloadBookTask runningTask = findTaskByName(task.getName());
    ((DownloadBookTask)task).setState(runningTask.getState());
    ((DownloadBookTask)task).setCurrentSize(0L);
    ((DownloadBookTask)task).setProgress(0);
    taskList.update(task);
    taskHandler.submit(task);
    if ((task instanceof DownloadBookTask))
    {
      dispatchTask((DownloadBookTask)task);
    }
  }

  public synchronized boolean startTask(Context context, DownloadTaskListener taskListener)
  {
    // Registered before super.start and left registered even when start returns false; stop
    // removes it.
    this.taskHandler.addListener(TaskStateEnum.Finished, taskStateListener);
    boolean started = super.start(context);
    if ((started) && (listener == null))
    {
      listener = taskListener;
    }
    return started;
  }

  @Override
  public synchronized void stop()
  {
    super.stop();
    taskHandler.removeListener(TaskStateEnum.Finished, taskStateListener);
  }

  /** Adds the book's download and starts it. */
  public boolean startDownload(DownloadBookTask task)
  {
    // addTask has already notified the listener. Submission follows only a successful add, so a
    // failed add is never queued.
    boolean added = addTask(task);
    if (added)
    {
      taskHandler.submit(task);
    }
    return added;
  }

  /** Whether the book file of this name is in the book folder. */
  public boolean hasDownloadedFile(String fileName)
  {
    // Checks only that a file exists under AppConfig.bookDir, so an empty or partial file also
    // counts.
    return new java.io.File(com.qq.reader.common.config2.AppConfig.bookDir, fileName).exists();
  }

  public void notifyError()
  {
    // Only clears TaskModuleCenter's pending ids for 1001; no task list or listener state changes
    // here.
    TaskModuleCenter.clearPendingIds(1001);
  }
}
