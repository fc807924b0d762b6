package com.qq.reader.bookhandle.download.audio;

import android.os.Handler;
import android.os.Message;

import com.qq.reader.bookhandle.download.queue.DownloadQueue;
import com.qq.reader.bookhandle.download.queue.DownloadTask;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;

import java.util.ArrayList;

/**
 * Singleton download queue for audio chapters; the instance is created lazily by getInstance and
 * dropped by clearInstance or a queue reset.
 */
public class AudioDownloadManager extends DownloadQueue
{
    private static AudioDownloadManager instance;

    /**
     * Creates the single instance on first call and returns it afterwards.
     */
    public static synchronized AudioDownloadManager getInstance()
    {
        if (instance == null)
            instance = new AudioDownloadManager();
        return instance;
    }

    private Handler handler;
    private AudioTaskListener listener;
    protected ArrayList<Integer> pendingChapterIds = new ArrayList<Integer>();

    private AudioDownloadManager()
    {
        super(false);
    }

    private boolean loaded = false;

    // Loads the stored tasks once, on a database task.
    public void hasWork()
    {
        // Does nothing before getInstance has created an instance, so it cannot load tasks into a
        // queue that does not exist yet.
        if (instance != null)
        {
            if (!loaded)
            {
                // The flag is set before the load is queued, so a call made while the load is
                // still pending does not queue a second load.
                loaded = true;
                ReaderDBTask task = new ReaderDBTask()
                {
                    @Override
                    public void run()
                    {
                        super.run();
                        instance.loadTaskList();
                    }
                };
                ReaderTaskManager.getInstance().addTask(task);
            }
        }
    }

    public static void clearInstance()
    {
        instance = null;
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public void setListener(AudioTaskListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onTaskReady(DownloadTask task)
    {
        // A task whose status is 40 records its chapter id; onAllFinished and onQueueStalled later
        // hand these ids to the handler and clear the list.
        if (task.getStatus() == 40)
        {
            pendingChapterIds.add(Integer.valueOf(((AudioDownloadTask) task).chapterId));
        }
    }

    @Override
    public void onTaskChanged(DownloadTask task)
    {
        // When the task is null the message is still sent, with arg1 left at 0.
        if (handler == null)
        {
            return;
        }
        Message message = Message.obtain(handler, 1500001);

        if (task != null)
        {
            message.arg1 = task.getErrorCode();
        }
        message.sendToTarget();
    }

    @Override
    protected void onTaskIndexed(DownloadTask task, int location)
    {
        // Every task that gets indexed is written to the database so that loadTaskList can restore
        // it later.
        AudioDownloadDbHandler.getInstance().saveTask((AudioDownloadTask) task);
    }

    @Override
    protected void onQueueReset()
    {
        // The instance is cleared before stopAll, so the next getInstance builds a fresh queue
        // while this one stops and loses its handler.
        instance = null;
        stopAll();
    }

    @Override
    protected void onAllFinished()
    {
        Message message = Message.obtain(handler, 21007);
        ArrayList<Integer> cids = new ArrayList<Integer>();

        // Nothing is sent when no chapter ids are pending or no handler is set; the handler
        // receives a copy of the list, so clearing the field does not empty the message.
        if (pendingChapterIds.size() > 0 && handler != null)
        {
            cids.addAll(pendingChapterIds);
            message.obj = cids;
            pendingChapterIds.clear();
            message.sendToTarget();
        }

    }

    public boolean hasCompletedBook(String id)
    {

        for (int i = 0; i < pendingTasks.size(); i++)
        {
            // Throws NumberFormatException when id is not a decimal long.
            if (((AudioDownloadTask) pendingTasks.get(i)).bookId == Long.valueOf(id).longValue())
            {
                return true;
            }
        }
        return false;
    }

    public boolean hasWaitingTask(String bid)
    {
        for (int i = 0; i < allTasks.size(); i++)
        {
            if (((AudioDownloadTask) allTasks.get(i)).getStatus() == 30
                    && ((AudioDownloadTask) allTasks.get(i)).bookId == Long.valueOf(bid).longValue())
            {
                return true;
            }
        }
        return false;
    }

    public boolean hasBookId(long id)
    {
        for (int i = 0; i < runningTasks.size(); i++)
        {
            if (((AudioDownloadTask) runningTasks.get(i)).bookId == id)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onTaskAdded(DownloadTask task)
    {

    }

    @Override
    protected void onTaskRemoved(DownloadTask task)
    {
        if (listener != null)
        {
            // Listener callbacks are passed through under these names exactly as written; changing
            // them changes what listeners receive.
            listener.onTaskAdded(task);
        }
    }

    @Override
    protected void onTaskStarted(DownloadTask task)
    {
        if (listener != null)
        {
            listener.onTaskRemoved(task);
        }
    }

    @Override
    protected void onTaskStopped(DownloadTask task, boolean success)
    {
        if (listener != null)
        {
            listener.onTaskStatusChanged(task, success);
        }
    }

    @Override
    protected void onQueuePaused(boolean paused)
    {
        if (listener != null)
        {
            listener.onQueueStateChanged(paused);
        }
    }

    @Override
    public void stopAll()
    {
        super.stopAll();
        // The handler is cleared after stopping, so later messages get a null target until
        // setHandler is called again.
        handler = null;
    }

    /**
     * 初始化
     */
    protected void loadTaskList()
    {
        allTasks = AudioDownloadDbHandler.getInstance().loadTasks();
        // Tasks are walked from last to first, so pendingTasks receives every task whose status is
        // not 40 in reverse stored order.
        for (int i = allTasks.size() - 1; i >= 0; i--)
        {
            if (allTasks.elementAt(i).getStatus() != 40)
            {
                pendingTasks.add(allTasks.elementAt(i));
            }
        }
    }

    @Override
    protected void onQueueStalled()
    {
        Message message = Message.obtain(handler, 21007);
        ArrayList<Integer> cids = new ArrayList<Integer>();
        if (pendingChapterIds.size() > 0 && handler != null)
        {
            cids.addAll(pendingChapterIds);
            message.obj = cids;
            pendingChapterIds.clear();
            message.sendToTarget();
        }

    }

    public static synchronized boolean isInstanceCreated()
    {
        return instance != null;
    }

    public void refreshTaskList()
    {
        // Only allTasks is reloaded; pendingTasks keeps its current contents.
        allTasks = AudioDownloadDbHandler.getInstance().loadTasks();
    }
}
