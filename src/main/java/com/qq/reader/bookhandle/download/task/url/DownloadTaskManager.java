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
  private DownloadTaskListener listener;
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
      DownloadBookTask downloadBookTask = (DownloadBookTask)taskRecord.getTask();
      if (downloadBookTask.getFromType() != 1)
      {
        downloadedFilePath = downloadBookTask.getFilePath();
      }
      listener.onTaskFinished(downloadBookTask);
    }
  };

  public DownloadTaskManager(int paramInt)
  {
    super(paramInt);
  }

  @Override
  public boolean addTask(DownloadTask paramc)
  {
    boolean b = super.addTask(paramc);
    if ((b) && ((paramc instanceof DownloadBookTask)))
    {
      dispatchTask((DownloadBookTask)paramc);
    }
    return b;
  }

  private void dispatchTask(DownloadBookTask downloadBookTask)
  {
    if (listener != null)
    {
      listener.onTaskAdded(downloadBookTask);
    }
  }

  public DownloadBookTask findTaskByName(String paramString)
  {
    for (int i = 0; i < taskList.size(); i++)
    {
      DownloadBookTask localDownloadBookTask = (DownloadBookTask)taskList.get(i);
      if ((localDownloadBookTask != null) && (localDownloadBookTask.getName() != null) && (localDownloadBookTask.getName().equals(paramString)))
      {
        return localDownloadBookTask;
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

  public DownloadBookTask findTaskById(long paramLong)
  {
    for (int i = 0; i < taskList.size(); i++)
    {
      DownloadBookTask localDownloadBookTask = (DownloadBookTask)taskList.get(i);
      if ((localDownloadBookTask != null) && (0L != localDownloadBookTask.getId()) && (localDownloadBookTask.getId() == paramLong))
      {
        return localDownloadBookTask;
      }
    }
    return null;
  }

  public void restartTask(DownloadTask cc)
  {
    DownloadBookTask localDownloadBookTask = findTaskByName(cc.getName());
    ((DownloadBookTask)cc).setState(localDownloadBookTask.getState());
    ((DownloadBookTask)cc).setCurrentSize(0L);
    ((DownloadBookTask)cc).setProgress(0);
    taskList.update(cc);
    taskHandler.submit(cc);
    if ((cc instanceof DownloadBookTask))
    {
      dispatchTask((DownloadBookTask)cc);
    }
  }

  public synchronized boolean startTask(Context paramContext, DownloadTaskListener paramf)
  {
    this.taskHandler.addListener(TaskStateEnum.Finished, taskStateListener);
    boolean bool = super.start(paramContext);
    if ((bool) && (listener == null))
    {
      listener = paramf;
    }
    return bool;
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
    return new java.io.File(com.qq.reader.common.config2.AppConfig.bookDir, fileName).exists();
  }

  public void notifyError()
  {
    TaskModuleCenter.clearPendingIds(1001);
  }
}
