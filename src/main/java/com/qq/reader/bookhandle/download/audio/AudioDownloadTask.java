/*
 * Download task for one audio chapter of a book, keyed by bookId and chapterId. createSplitTask
 * turns it into a SplitDownloadTask that writes to a ".tmp" file in saveDir. It builds the request
 * to the media auth URL on first use, or reuses a request message given to the constructor. State
 * changes, progress, finishing and pause requests all go to the AudioDownloadManager singleton.
 * getInstance creates a new manager if the instance was cleared.
 */
package com.qq.reader.bookhandle.download.audio;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.queue.DownloadTask;
import com.qq.reader.bookhandle.protocol.ProtocolUrls;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.storage.FilePaths;
import com.tencent.mars.xlog.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioDownloadTask extends DownloadTask
{
    public long bookId;
    public long audioId;
    public int chapterId;
    public String title;
    public int priority;
    public Mark mark;

    /**
     * Passes the fixed values 0 and -3230 to the superclass along with bookType.
     */
    public AudioDownloadTask(long bookId, int chapterId, String title, String sourceUrl, String saveDir, String localName, int bookType, int priority, long audioId)
    {
        super(0,
                sourceUrl,
                saveDir,
                localName,
                bookType,
                -3230);
        this.priority = priority;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.audioId = audioId;
        this.title = title;
        // The mark is looked up by book id; createSplitTask builds nothing when it is null.
        this.mark = MarkDbHandler.getInstance().getMark(String.valueOf(bookId), true);
    }

    /**
     * Restores a task whose request message is already known, so createSplitTask reuses that
     * message instead of building one; the task keeps a clone of savedMark.
     */
    public AudioDownloadTask(Mark savedMark, RequestMsg message, long bookId, int chapterId, long audioId, String title, String sourceUrl,
            String saveDir, String localName, int priority)
    {

        super(0,
                sourceUrl,
                saveDir,
                localName);

        this.priority = priority;
        this.bookId = bookId;
        this.requestMsg = message;
        this.chapterId = chapterId;
        this.audioId = audioId;
        this.title = title;
        this.mark = savedMark.clone();
    }

    @Override
    protected String getDefaultDir()
    {
        return FilePaths.onlineDirPath;
    }

    /**
     * Returns null when mark is null, so callers must handle a missing split task.
     */
    @Override
    protected SplitDownloadTask createSplitTask()
    {
        SplitDownloadTask splitDownloadTask = null;

        if (mark != null)
        {
            // A new request starts from scratch by deleting any leftover .tmp file; caching the
            // request in requestMsg means later calls skip this branch and keep the partial file.
            if (requestMsg == null)
            {
                File file = new File(saveDir + getFileName() + ".tmp");
                if (file.exists())
                    file.delete();
                // The URL takes the book id from the mark, not from the bookId field.
                String url = String.format(ProtocolUrls.mediaAuthUrl, mark.getBookId());
                RequestMsg msg = new RequestMsg(url);
                String requestBody = buildRequestBody(mark.getBookId(), this.chapterId);
                Log.i("onPrepare", "body = " + requestBody);

                msg.setRequestBody(requestBody);
                requestMsg = msg;
            }

            // saveDir and the file name are joined with no separator, so saveDir must end with
            // one.
            splitDownloadTask = new SplitDownloadTask(saveDir + getFileName() + ".tmp",
                    requestMsg,
                    getCallback(),
                    false,
                    String.valueOf(bookId),
                    String.valueOf(audioId),
                    true);
        }

        return splitDownloadTask;
    }

    @Override
    public String getSourceUrl()
    {
        return title;
    }

    /**
     * For bookId 12 and chapterId 5 this gives adid 12, indexIds "5" as a string, autoBuy from the
     * mark, and authType 1; if JSONException is thrown, the partly filled object is still
     * returned.
     */
    private String buildRequestBody(long bookId, int chapterId)
    {
        JSONObject param = new JSONObject();
        try
        {
            param.put("adid", bookId);
            param.put("indexIds", String.valueOf(chapterId));
            param.put("autoBuy", mark.getAutoPay());
            param.put("authType", 1);
            Log.i("ChapterBatHandle", "cid = " + chapterId + " adid = " + bookId);
        }
        catch (JSONException e)
        {
            Log.i("ChapterBatHandle", "buildRequest e = " + e.toString());
            e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * Both state and progress changes reach onTaskChanged, which posts the task's error code to
     * the manager's handler if one is set.
     */
    @Override
    protected void onStateChanged()
    {
        AudioDownloadManager.getInstance().onTaskChanged(this);
    }

    @Override
    protected void onProgressUpdated()
    {
        AudioDownloadManager.getInstance().onTaskChanged(this);
    }

    @Override
    protected void onDownloadComplete()
    {
        super.onDownloadComplete();
        Log.i("AudioBookDownloadTask", "bid " + bookId + " chapterid " + chapterId + " acid " + audioId);
    }

    @Override
    protected void notifyFinished(DownloadTask t, boolean success)
    {
        AudioDownloadManager.getInstance().onTaskFinished(t, success);
    }

    /**
     * A pause request from one task pauses the whole manager queue.
     */
    @Override
    protected void onPauseRequested(boolean needCheck)
    {
        AudioDownloadManager.getInstance().pauseAll(needCheck);
    }

    @Override
    protected void onFileNameChanged()
    {
    }

    /**
     * Equality uses only bookId and chapterId, so tasks that differ in title, audioId or priority
     * still count as equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o != null && o instanceof AudioDownloadTask)
        {
            return this.bookId == ((AudioDownloadTask) o).bookId && this.chapterId == ((AudioDownloadTask) o).chapterId;
        }
        return false;
    }
}
