/*
 * Fetches an upgrade file over HTTP on a background thread, either a full APK or a patch that is
 * then applied to build the APK. It keeps enough state in preferences to resume after a pause, an
 * error or a restart. doInBackground reads the saved status, byte count and size, then does one of
 * four things: finishes at once, applies a pending patch, resumes with a Range request or starts
 * from zero. It streams into a RandomAccessFile while saving progress. Results reach the listener
 * through onProgressUpdate, onPostExecute and a Handler, and each of these stays silent once
 * stopped is set.
 */
package com.oppo.upgrade.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.patchtool.UpdatePatchTool;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.util.LogUtil;
import com.oppo.upgrade.util.NetUtil;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Downloads the upgrade package (full APK or patch file) with resume support.
 */
public class UpgradeDownloadTask extends AsyncTask<Void, Long, Boolean> {
    /**
     * Supplies the preference store and download paths used throughout; the inner read loop also
     * runs only while it is non-null.
     */
    private Context context;
    private IUpgradeDownloadListener listener = null;
    public static final int NOTIFY_UPGRADE = 10011;
    /**
     * Shared by every exception handler and never reset, so the task gives up on the 32nd
     * exception: retryCount++ > 30 is false for the values 0 through 30.
     */
    private int retryCount = 0;
    /**
     * Volatile because stopDownload or onCancelled may set it from a thread other than the one
     * running doInBackground, which polls it between reads.
     */
    private volatile boolean stopped = false;

    /**
     * Expected byte count, taken from Content-Length on a fresh start or from preferences when
     * resuming.
     */
    private long totalSize = 0;
    /**
     * Also the file offset where writing resumes.
     */
    private long downloadedSize = 0;
    private boolean downloading = false;
    /**
     * Restored from preferences in the constructor so the listener can show the old percentage
     * before the first read.
     */
    private int progress = 0;
    /**
     * Set to 0 while bytes are streamed, 1 when paused or incomplete, 2 when the finished APK is
     * ready, and 4 when a patch is downloaded but not yet applied; saved as a string so the next
     * task can resume.
     */
    public int downloadStatus;

    /**
     * Built with the default constructor, so it is bound to the looper of the thread that creates
     * the task; the worker posts start (11001) and failure (11002, code in obj) here so the
     * listener runs on that thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 11002:
                    if (null != listener && !stopped) {
                        int code = (Integer) msg.obj;
                        listener.onDownloadFail(code);
                    }
                    break;
                case 11001:
                    if (null != listener && !stopped) {
                        listener.onStartDownload();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Restores only the percentage here; byte count, status and total size are read later in
     * doInBackground. parseInt throws if the saved progress is not numeric text.
     */
    public UpgradeDownloadTask(Context context) {
        this.context = context;
        stopped = false;
        String downloadProgress = PrefUtil.getDownloadProgress(context);

        if (!TextUtils.isEmpty(downloadProgress)) {
            progress = Integer.parseInt(downloadProgress);
        }
    }

    public void setUpgradeDownloadListener(IUpgradeDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true when a complete file is ready (status 2) or when a stop ended the stream
     * (status 1). Returns false on a bad HTTP reply, an unknown length, a checksum or patch
     * failure, a short stream, or too many exceptions.
     */
    @Override
    public Boolean doInBackground(Void... args) {
        downloading = true;
        File file;
        File dirFile = new File(Util.getDownloadDir(context));

        // If the directory cannot be created, failure code 23 is posted through the handler and
        // nothing is downloaded.
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                Message msg = handler.obtainMessage();
                msg.what = 11002;
                msg.obj = 23;
                handler.sendMessage(msg);
                return false;
            }
        }

        String newDownloadUrl;

        // Patch mode changes both the URL and the target path; the rest of the method uses
        // whichever pair is chosen here.
        if (Util.isDownloadPatchFile(context)) {
            newDownloadUrl = PrefUtil.getPatchFileUrl(context);
            file = new File(Util.getPatchFileDownloadPath(context));
        } else {
            file = new File(Util.getDownloadPath(context));
            newDownloadUrl = PrefUtil.getNewDownloadUrl(context);
        }

        LogUtil.debugMsg("UpgradeDownloadTask path:" + file.getPath());

        // A non-empty file means an earlier run left state, and the saved status is then parsed,
        // so it must hold a number. A missing or empty file clears all saved state instead, and
        // the download starts from zero.
        if (file.exists() && file.length() > 0) {

            switch (Integer.parseInt(PrefUtil.getDownloadStatus(context))) {
                // Statuses 0 (cut off while streaming) and 1 (paused) keep the saved byte count,
                // so the loop below resumes with a Range request.
                case 0:
                    downloadedSize = Long.parseLong(PrefUtil.getDownloadSize(context));
                    break;
                case 1:
                    downloadStatus = 1;
                    downloadedSize = Long.parseLong(PrefUtil.getDownloadSize(context));
                    break;
                case 2:
                    downloadStatus = 2;
                    downloadedSize = Long.parseLong(PrefUtil.getDownloadSize(context));
                    totalSize = Long.parseLong(PrefUtil.getDownloadFileSize(context));
                    long downloadFileSize = file.length();

                    // A finished download is trusted only when the saved count, the saved total
                    // and the real file length all agree, e.g. 2048000 for each. Otherwise the
                    // file is deleted and the download restarts from byte 0.
                    if (downloadedSize == totalSize && downloadFileSize == downloadedSize
                            && totalSize > 0) {
                        downloading = false;
                        return true;
                    }

                    downloadStatus = 0;
                    downloadedSize = 0;
                    file.delete();
                    break;
                // A patch that finished downloading but was never applied is applied now, if its
                // MD5 matches, with no network access. On a mismatch or a failed patch, the method
                // falls through to a fresh download from byte 0, because downloadedSize is still 0
                // and the status is neither 0 nor 1.
                case 4:
                    String fileMd5;
                    downloadStatus = 4;
                    fileMd5 = Util.getMD5(file);

                    if (null != fileMd5 && fileMd5.equalsIgnoreCase(PrefUtil.getPatchFileMD5(context))) {
                        String oldPath = Util.getNewApkFilePath(context);
                        File oldFile = new File(oldPath);
                        File newFile = UpdatePatchTool.createPatchedFile(context, oldFile, file);

                        if (null != newFile && newFile.exists()) {
                            downloadStatus = 2;
                            PrefUtil.setDownloadStatus(context, downloadStatus + "");
                            return true;
                        }
                    }

                    break;
            }
        } else {
            PrefUtil.removeDownloadFileSize(context);
            PrefUtil.removeDownloadProgress(context);
            PrefUtil.removeDownloadStatus(context);
        }

        // Backs off 1024 bytes so the tail of the last write is fetched again and overwritten
        // after the seek; e.g. a saved 50000 resumes at 48976, and any count of 1024 or less
        // restarts at 0.
        downloadedSize = (downloadedSize > 1024) ? (downloadedSize - 1024) : 0;
        publishProgress(new Long[] {downloadedSize});
        HttpURLConnection conn = null;
        // Posted once, before the retry loop, so onStartDownload fires once per task however many
        // attempts follow.
        handler.sendEmptyMessage(11001);

        // Each pass opens the file and a new connection. Exceptions re-enter the loop, and every
        // other outcome leaves by return, so one pass is one attempt.
        while (!stopped) {
            LogUtil.debugMsg("start---------" + retryCount);
            RandomAccessFile oSavedFile = null;

            try {
                oSavedFile = new RandomAccessFile(file, "rw");

                conn = NetUtil.createUrlConnecttion(newDownloadUrl);
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setRequestMethod("GET");

                conn.setDoInput(true);

                // On resume the stored total is used, because a 206 reply's length covers only the
                // remaining range. A 200 reply means the server sent the whole file, so writing
                // restarts at offset 0.
                if ((downloadStatus == 1 || downloadStatus == 0) && downloadedSize > 0) {
                    // resume from the last saved position
                    conn.setRequestProperty("RANGE", "bytes=" + downloadedSize + "-");
                    conn.connect();

                    if (conn.getResponseCode() != 200 && conn.getResponseCode() != 206) {
                        return false;
                    }

                    totalSize = Long.parseLong(PrefUtil.getDownloadFileSize(context));

                    if (conn.getResponseCode() == 200) {
                        downloadedSize = 0;
                    }
                } else if (downloadStatus != 2) {
                    conn.setRequestProperty("RANGE", "bytes=0-");
                    conn.connect();

                    if (conn.getResponseCode() != 200 && conn.getResponseCode() != 206) {
                        return false;
                    }

                    if (conn.getContentLength() == -1) {
                        return false;
                    }

                    if (conn.getContentLength() > 0) {
                        totalSize = conn.getContentLength();
                        PrefUtil.setDownloadFileSize(context, totalSize + "");
                    }
                }

                // Covers a resume whose offset already equals the total, returning without reading
                // the body.
                if (totalSize == downloadedSize && totalSize > 0) {
                    downloadStatus = 2;
                    return true;
                }

                // Writing starts at the resume offset and overwrites from there.
                oSavedFile.seek(downloadedSize);
                InputStream input = null;
                input = conn.getInputStream();
                int len = 0;
                byte[] bytes = new byte[1024 * 16];
                long lastDownloadSize = 0;
                int lastProgress = 0;

                // Status 0 is saved before streaming so that a crash mid-read is resumed through
                // case 0 on the next run.
                if (!stopped) {
                    downloadStatus = 0;
                    PrefUtil.setDownloadStatus(context, downloadStatus + "");

                    // Reads 16 KB chunks until the stream ends or a stop is requested; after a
                    // stop the bytes already written are kept for resuming.
                    while (context != null && !stopped && len != -1) {
                        len = input.read(bytes);

                        if (len != -1 && !stopped) {
                            oSavedFile.write(bytes, 0, len);
                            downloadedSize += len;
                            // Integer percentage of the byte counts, e.g. 512000 of 2048000 gives
                            // 25. The block below saves and reports only after more than 61440
                            // bytes or at least one percent since the last report.
                            progress = (int) (downloadedSize * 100 / totalSize);

                            // persist and report every 60 KB or every whole percent
                            if (downloadedSize - lastDownloadSize > 60 * 1024 || progress - lastProgress >= 1) {
                                lastDownloadSize = downloadedSize;
                                lastProgress = progress;
                                PrefUtil.setDownloadSize(context, downloadedSize + "");
                                PrefUtil.setDownloadProgress(context, progress + "");
                                LogUtil.debugMsg("------>progress:" + progress + ",downsize="
                                        + downloadedSize + ",len=" + len);
                                publishProgress(new Long[] {downloadedSize});
                            }
                        }
                    }

                    // Marked paused even when the stream ended normally; the completion check
                    // below replaces this with 2 or 4.
                    downloadStatus = 1;
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A final report and save follow every attempt that reached the body, so the saved
                // percentage and status match the last position.
                publishProgress(new Long[] {downloadedSize});
                saveDownloadState();

                // A user stop returns true with status 1; onPostExecute then makes no callback,
                // because the status is not 2.
                if (downloadStatus == 1 && stopped) {
                    return true;
                }

                if (downloadedSize == totalSize && totalSize > 0) {
                    PrefUtil.setDownloadSize(context, downloadedSize + "");

                    // Status 4 is saved before the MD5 check, so if the process dies before the
                    // patch is applied, the next run retries it through case 4 instead of
                    // downloading again.
                    if (Util.isDownloadPatchFile(context)) {
                        downloadStatus = 4;
                        PrefUtil.setDownloadStatus(context, downloadStatus + "");

                        String fileMd5 = Util.getMD5(file);

                        if (null != fileMd5 && fileMd5.equalsIgnoreCase(PrefUtil.getPatchFileMD5(context))) {
                            String oldPath = Util.getNewApkFilePath(context);
                            File oldFile = new File(oldPath);
                            File newFile = UpdatePatchTool.createPatchedFile(context, oldFile, file);

                            if (null != newFile && newFile.exists()) {
                                downloadStatus = 2;
                                PrefUtil.setDownloadStatus(context, downloadStatus + "");
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        downloadStatus = 2;
                        PrefUtil.setDownloadStatus(context, downloadStatus + "");
                        return true;
                    }
                }

                // A stream that ended short of the total without a stop counts as a failure and is
                // not retried.
                return false;
            } catch (SocketTimeoutException e) {
                // All five handlers act alike: they retry at once by continuing the loop, or, past
                // 30 retries, save paused state if incomplete and fail. The finally block still
                // runs before each continue.
                if (retryCount++ > 30) {
                    e.printStackTrace();
                    pauseDownloadIfIncomplete();
                    return false;
                } else {
                    continue;
                }
            } catch (SocketException e) {
                if (retryCount++ > 30) {
                    e.printStackTrace();
                    pauseDownloadIfIncomplete();
                    return false;
                } else {
                    continue;
                }
            } catch (ConnectTimeoutException e) {
                if (retryCount++ > 30) {
                    e.printStackTrace();
                    pauseDownloadIfIncomplete();
                    return false;
                } else {
                    continue;
                }
            } catch (UnknownHostException e) {
                if (retryCount++ > 30) {
                    e.printStackTrace();
                    pauseDownloadIfIncomplete();
                    return false;
                } else {
                    continue;
                }
            } catch (Exception e) {
                if (retryCount++ > 30) {
                    e.printStackTrace();
                    pauseDownloadIfIncomplete();
                    return false;
                } else {
                    continue;
                }
            } finally {
                // Closes the file and connection after every attempt, including the continue and
                // return paths; errors while closing are only printed.
                try {
                    if (oSavedFile != null) {
                        oSavedFile.close();
                    }

                    if (conn != null) {
                        try {
                            conn.getInputStream().close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when stopped is set between attempts; an incomplete download is saved as
        // paused.
        LogUtil.debugMsg("end---------" + retryCount);
        pauseDownloadIfIncomplete();
        return false;
    }

    /**
     * Runs on the main thread with the worker's result. Only status 2 triggers verification; a
     * true result with status 1 (paused) produces no callback.
     */
    @Override
    public void onPostExecute(Boolean result) {
        downloading = false;

        if (result) {
            if (downloadStatus == 2) {
                try {
                    File newFile;
                    String fileMd5;

                    // In patch mode the file checked is the APK built from the patch, otherwise
                    // the download itself; both are compared with the stored whole-file MD5, not
                    // the patch MD5.
                    if (Util.isDownloadPatchFile(context)) {
                        newFile = new File(Util.getNewApkFilePath(context));
                        fileMd5 = Util.getMD5(newFile);
                    } else {
                        newFile = new File(Util.getDownloadPath(context));
                        fileMd5 = Util.getMD5(newFile);
                    }

                    String netMd5 = PrefUtil.getFileMD5(context);
                    LogUtil.debugMsg("fileMd5:" + fileMd5);
                    LogUtil.debugMsg("netMd5:" + netMd5);

                    if (netMd5.equalsIgnoreCase(fileMd5)) {
                        if (null != listener && !stopped) {
                            listener.onDownloadSuccess(newFile);
                        }
                    } else {
                        // On a mismatch, both the APK and the patch file are deleted and the saved
                        // progress, size and status are cleared, so the next task starts over.
                        newFile.delete();
                        new File(Util.getPatchFileDownloadPath(context)).delete();
                        PrefUtil.removeDownloadProgress(context);
                        PrefUtil.removeDownloadFileSize(context);
                        PrefUtil.removeDownloadStatus(context);

                        if (null != listener && !stopped) {
                            listener.onDownloadFail(22);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Every false result maps to code 20, including the directory failure that already
            // posted 23.
            if (null != listener && !stopped) {
                listener.onDownloadFail(20);
            }
        }

        super.onPostExecute(result);
    }

    /**
     * Reports the fields, not the published values, so the listener sees the latest percentage and
     * byte count when the update runs.
     */
    @Override
    public void onProgressUpdate(Long... values) {
        if (null != listener && !stopped) {
            listener.onUpdateDownloadProgress(progress, downloadedSize);
        }

        super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
        // Sets the same flag as stopDownload, which ends the read loop and silences later
        // callbacks, but does not call onPauseDownload.
        stopped = true;
        super.onCancelled();
    }

    /**
     * Saves status 1 only when fewer bytes than the total are written; a complete download keeps
     * its current status.
     */
    private void pauseDownloadIfIncomplete() {
        if (downloadedSize < totalSize) {
            downloadStatus = 1;
            saveDownloadState();
            downloading = false;
        }
    }

    /**
     * Recomputes the saved percentage from the byte counts, e.g. 1024000 of 2048000 stores 50.
     */
    private void saveDownloadState() {
        progress = (int) (downloadedSize * 100 / totalSize);
        PrefUtil.setDownloadProgress(context, String.valueOf(progress));
        PrefUtil.setDownloadStatus(context, String.valueOf(downloadStatus));
    }

    /**
     * Sets the flags and notifies the listener at once; the worker notices at its next read or
     * loop check.
     */
    public void stopDownload() {
        stopped = true;
        downloading = false;

        if (null != listener) {
            listener.onPauseDownload();
        }
    }

    public boolean isStoped() {
        return stopped;
    }

    /**
     * Set true when doInBackground starts; cleared by onPostExecute, a pause, stopDownload or the
     * early finished-file return.
     */
    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Drops queued start and failure messages so they are not delivered later.
     */
    public void removeHandlerMsg() {
        if (null != handler) {
            handler.removeMessages(11002);
            handler.removeMessages(11001);
        }
    }
}
