/*
 * Downloads an upgrade package, either a full APK or a patch, on an AsyncTask worker thread, and
 * can resume a partly written file from state saved through PrefUtil. downloadFile compares the
 * file on disk with the saved status and sizes, then skips, resumes or restarts. It fetches in a
 * retry loop with a Range header, writing through a RandomAccessFile and saving size, percent and
 * status as it goes. For a patch it checks the patch MD5 and builds the patched APK. onPostExecute
 * compares the final APK's MD5 with the stored one and reports to the listener; the volatile
 * paused flag stops the read loop and silences most callbacks.
 */
package com.heytap.upgrade.check;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.upgrade.DownloadListener;
import com.heytap.upgrade.exception.CheckMd5Exception;
import com.heytap.upgrade.exception.ConnectException;
import com.heytap.upgrade.exception.ContentLengthException;
import com.heytap.upgrade.exception.CreateDirFailedException;
import com.heytap.upgrade.exception.DownloadFileSizeException;
import com.heytap.upgrade.exception.ResponseCodeException;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.listener.DownloadListener2;
import com.heytap.upgrade.retry.ListenerAdapter;
import com.heytap.upgrade.log.LogFacade;
import com.heytap.upgrade.util.AppUtil;
import com.heytap.upgrade.util.DebugLog;
import com.heytap.upgrade.util.HttpUtil;
import com.heytap.upgrade.util.PrefUtil;
import com.nearme.patchtool.UpdatePatchTool;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * The progress type is Long and the result is an UpgradeException; a null result means the work
 * finished, or that it returned on a pause.
 */
public class DownloadTask extends AsyncTask<Void, Long, UpgradeException> {
    private Context context;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the task. Both
     * cases drop the callback when no listener is set or the task is paused.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Sent once by downloadFile just before the first request.
                case 11001:
                    if (DownloadTask.this.listener != null && !DownloadTask.this.paused) {
                        DownloadTask.this.listener.onStartDownload();
                        return;
                    }
                    return;
                // Carries the failure in message.obj, cast to UpgradeException.
                case 11002:
                    if (DownloadTask.this.listener != null && !DownloadTask.this.paused) {
                        DownloadTask.this.listener.onDownloadFail((UpgradeException) message.obj);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    // 0 = downloading, 1 = stopped before completion, 2 = complete, 4 = patch downloaded
    public int status;
    /**
     * Null until setListener is called; every callback site checks for null first.
     */
    private DownloadListener2 listener = null;
    /**
     * Only ever incremented, so one budget covers every kind of failure over the whole task: with
     * the check "retryCount++ > 30", the 32nd failure is the one that throws.
     */
    private int retryCount = 0;
    /**
     * Volatile because pauseDownload or onCancelled write it while the worker thread reads it in
     * its loops.
     */
    private volatile boolean paused = false;
    private long totalSize = 0;
    /**
     * Bytes written so far; it is also the file offset the next write seeks to.
     */
    private long downloadedSize = 0;
    /**
     * Set in doInBackground and cleared by onPostExecute, pauseDownload, markIncomplete and the
     * early return on an already complete file.
     */
    private boolean running = false;
    /**
     * Whole percent, 0 to 100, restored here so the first progress callback shows the last known
     * value.
     */
    private int progress = 0;

    public DownloadTask(Context context) {
        this.context = context;
        this.paused = false;
        String savedProgress = PrefUtil.getProgress(context);
        // A null or empty saved value leaves progress at 0; any other value must parse as an int.
        if (!TextUtils.isEmpty(savedProgress)) {
            this.progress = Integer.parseInt(savedProgress);
        }
    }

    /**
     * Each callback reads the field when it fires, so a listener set later receives only the
     * callbacks after that.
     */
    public void setListener(DownloadListener callback) {
        this.listener = new ListenerAdapter(callback);
    }

    @Override
    public UpgradeException doInBackground(Void... voidArr) {
        this.running = true;
        try {
            downloadFile();
            return null;
        } catch (UpgradeException e) {
            return e;
        }
    }

    private void downloadFile() throws UpgradeException {
        String url;
        File file;
        File downloadDir = new File(com.heytap.upgrade.util.AppUtil.getDownloadDir(this.context));
        // Fails only when the directory neither exists nor can be created.
        if ((downloadDir.exists() || downloadDir.mkdirs()) ? false : true) {
            throw new CreateDirFailedException();
        }
        // The patch case downloads to the patch path from the patch URL; otherwise the APK path
        // and the full download URL are used.
        if (AppUtil.isPatchUpgrade(this.context)) {
            url = PrefUtil.getPatchUrl(this.context);
            file = new File(com.heytap.upgrade.util.AppUtil.getPatchFilePath(this.context));
        } else {
            file = new File(com.heytap.upgrade.util.AppUtil.getApkFilePath(this.context));
            url = PrefUtil.getDownloadUrl(this.context);
        }
        DebugLog.log("UpgradeDownloadTask path:" + file.getPath());
        // Saved state is trusted only when a non-empty file is on disk; otherwise the stale values
        // are cleared below.
        if (file.exists() && file.length() > 0) {
            int savedStatus = Integer.parseInt(PrefUtil.getStatus(this.context));
            if (savedStatus != 0) {
                if (savedStatus != 1) {
                    if (savedStatus != 2) {
                        // A patch already downloaded is checked and applied again. If the MD5 or
                        // the patch step fails, execution falls through with status 4 and
                        // downloadedSize 0, so the loop below fetches the patch again from byte 0.
                        if (savedStatus == 4) {
                            this.status = 4;
                            String patchMd5 = com.heytap.upgrade.util.AppUtil.getFileMd5(file);
                            String expectedMd5 = PrefUtil.getPatchMd5(this.context);
                            if (patchMd5 != null && patchMd5.equalsIgnoreCase(expectedMd5)) {
                                File patchedFile = UpdatePatchTool.createPatchedFile(this.context, new File(com.heytap.upgrade.util.AppUtil.getPatchedApkPath(this.context)), file);
                                if (patchedFile != null && patchedFile.exists()) {
                                    this.status = 2;
                                    PrefUtil.saveStatus(this.context, this.status + "");
                                    LogFacade.warn("upgrade_download", "download file patch success");
                                    return;
                                }
                            }
                        }
                    } else {
                        // Accepted as done only if saved downloaded size, saved total and file
                        // length all match and are positive, e.g. 5,000,000 each; any mismatch
                        // deletes the file and restarts from 0.
                        this.status = 2;
                        this.downloadedSize = Long.parseLong(PrefUtil.getDownloadedSize(this.context));
                        this.totalSize = Long.parseLong(PrefUtil.getTotalSize(this.context));
                        long length = file.length();
                        long downloaded = this.downloadedSize;
                        if (downloaded == this.totalSize && length == downloaded && downloaded > 0) {
                            this.running = false;
                            LogFacade.warn("upgrade_download", "download file size check pass, complete download. status: " + this.status + " size : " + this.downloadedSize);
                            return;
                        }
                        this.status = 0;
                        this.downloadedSize = 0;
                        file.delete();
                    }
                } else {
                    // Resumes a download stopped early, from the saved byte count.
                    this.status = 1;
                    this.downloadedSize = Long.parseLong(PrefUtil.getDownloadedSize(this.context));
                }
            } else {
                // Status 0 means a download was under way, so it resumes from the saved size as
                // well.
                this.downloadedSize = Long.parseLong(PrefUtil.getDownloadedSize(this.context));
            }
        } else {
            PrefUtil.clearDownloadSize(this.context);
            PrefUtil.clearProgress(this.context);
            PrefUtil.clearStatus(this.context);
        }
        // Fetch the last KiB again when resuming
        long resumeFrom = this.downloadedSize;
        if (resumeFrom > 1024) {
            resumeFrom -= 1024;
        } else {
            resumeFrom = 0;
        }
        this.downloadedSize = resumeFrom;
        publishProgress(Long.valueOf(resumeFrom));
        // Queued to the handler, so onStartDownload runs on the handler's thread after this point.
        this.handler.sendEmptyMessage(11001);
        HttpURLConnection httpURLConnection = null;
        // Each failed pass is caught below and the loop tries again until it succeeds, returns on
        // a pause, or runs out of retries.
        while (!this.paused) {
            DebugLog.log("start---------" + this.retryCount);
            RandomAccessFile randomAccessFile = null;
            try {
                // "rw" creates the file when missing and keeps existing bytes, which lets seek
                // resume inside it.
                randomAccessFile = new RandomAccessFile(file, "rw");
                httpURLConnection = HttpUtil.openConnection(url);
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.setReadTimeout(30000);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoInput(true);
                // A resume asks for the rest of the file. The total comes from prefs because a 206
                // reply's length covers only the remainder.
                if ((this.status == 1 || this.status == 0) && this.downloadedSize > 0) {
                    httpURLConnection.setRequestProperty("RANGE", "bytes=" + this.downloadedSize + "-");
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() != 200 && httpURLConnection.getResponseCode() != 206) {
                        LogFacade.warn("upgrade_download", "download response code error status : " + this.status + "responseCode : " + httpURLConnection.getResponseCode());
                        throw new ResponseCodeException(httpURLConnection.getResponseCode());
                    }
                    // A 200 means the server ignored the range and sent the whole body, so writing
                    // restarts at offset 0.
                    if (httpURLConnection.getResponseCode() == 200) {
                        this.downloadedSize = 0;
                    }
                    this.totalSize = Long.parseLong(PrefUtil.getTotalSize(this.context));
                } else if (this.status != 2) {
                    httpURLConnection.setRequestProperty("RANGE", "bytes=0-");
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() != 200 && httpURLConnection.getResponseCode() != 206) {
                        LogFacade.warn("upgrade_download", "download response code error status : " + this.status + "responseCode : " + httpURLConnection.getResponseCode());
                        throw new ResponseCodeException(httpURLConnection.getResponseCode());
                    }
                    if (httpURLConnection.getContentLength() == -1) {
                        LogFacade.warn("upgrade_download", "download response length error : " + this.status + " length : " + httpURLConnection.getContentLength());
                        throw new ContentLengthException(httpURLConnection.getContentLength());
                    }
                    if (httpURLConnection.getContentLength() > 0) {
                        this.totalSize = httpURLConnection.getContentLength();
                        PrefUtil.saveTotalSize(this.context, this.totalSize + "");
                    }
                }
                // Covers a resume whose offset already equals the total; it returns with status 2
                // so onPostExecute checks the MD5.
                if (this.totalSize == this.downloadedSize && this.totalSize > 0) {
                    this.status = 2;
                    LogFacade.warn("upgrade_download", "download file reach expected : " + this.totalSize + " ,complete download");
                    return;
                }
                randomAccessFile.seek(this.downloadedSize);
                InputStream inputStream = httpURLConnection.getInputStream();
                byte[] buffer = new byte[16384];
                // Status 0 is saved before reading so that, if the process dies mid-read, a later
                // task resumes through the status-0 branch.
                if (!this.paused) {
                    this.status = 0;
                    PrefUtil.saveStatus(this.context, this.status + "");
                    long lastSavedSize = 0;
                    int count = 0;
                    int lastProgress = 0;
                    // Ends at end of stream, on a pause, or if context is null.
                    while (this.context != null && !this.paused && count != -1) {
                        count = inputStream.read(buffer);
                        if (count != -1 && !this.paused) {
                            randomAccessFile.write(buffer, 0, count);
                            this.downloadedSize += count;
                            // Multiplies as a long before dividing, e.g. 3,000,000 of 12,000,000
                            // bytes gives 25.
                            this.progress = (int) ((this.downloadedSize * 100) / this.totalSize);
                            // Persist and report only after 60 KiB or a full percent
                            if (this.downloadedSize - lastSavedSize > 61440 || this.progress - lastProgress >= 1) {
                                lastProgress = this.progress;
                                PrefUtil.saveDownloadedSize(this.context, this.downloadedSize + "");
                                lastSavedSize = this.downloadedSize;
                                PrefUtil.saveProgress(this.context, this.progress + "");
                                DebugLog.log("------>progress:" + this.progress + ",downsize=" + this.downloadedSize + ",len=" + count);
                                publishProgress(Long.valueOf(this.downloadedSize));
                            }
                        }
                    }
                    // Marked as stopped whatever ended the loop; the completion path below
                    // overwrites it.
                    this.status = 1;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                publishProgress(Long.valueOf(this.downloadedSize));
                saveProgress();
                // On a pause this returns a null result, and onPostExecute does nothing more
                // because status is 1.
                if (this.status == 1 && this.paused) {
                    LogFacade.warn("upgrade_download", "pause download and return !");
                    return;
                }
                // This and the response-code and length exceptions above are caught by the generic
                // handler below and count as a retry.
                if (this.downloadedSize != this.totalSize || this.totalSize <= 0) {
                    throw new DownloadFileSizeException(this.downloadedSize, this.totalSize);
                }
                PrefUtil.saveDownloadedSize(this.context, this.downloadedSize + "");
                LogFacade.warn("upgrade_download", "download size reach expected size : " + this.downloadedSize);
                // For a full APK, status 2 is saved here and the MD5 check happens in
                // onPostExecute.
                if (!AppUtil.isPatchUpgrade(this.context)) {
                    this.status = 2;
                    PrefUtil.saveStatus(this.context, this.status + "");
                    return;
                }
                // Status 4 is saved before the check so that a later task re-enters the
                // saved-patch branch instead of downloading again.
                this.status = 4;
                PrefUtil.saveStatus(this.context, this.status + "");
                String patchMd5 = com.heytap.upgrade.util.AppUtil.getFileMd5(file);
                String expectedMd5 = PrefUtil.getPatchMd5(this.context);
                if (patchMd5 != null && patchMd5.equalsIgnoreCase(expectedMd5)) {
                    LogFacade.warn("upgrade_download", "download patch md5 check success : " + patchMd5);
                    File patchedFile = UpdatePatchTool.createPatchedFile(this.context, new File(com.heytap.upgrade.util.AppUtil.getPatchedApkPath(this.context)), file);
                    if (patchedFile != null && patchedFile.exists()) {
                        this.status = 2;
                        PrefUtil.saveStatus(this.context, this.status + "");
                        LogFacade.warn("upgrade_download", "download patch success apkfile : " + patchedFile);
                        return;
                    }
                }
                LogFacade.warn("upgrade_download", "download patch md5 is " + patchMd5 + " but expected : " + expectedMd5);
                throw new CheckMd5Exception("patch", patchMd5, expectedMd5);
            } catch (CheckMd5Exception e) {
                throw e;
            } catch (SocketTimeoutException e) {
                LogFacade.warn("upgrade_download", "download failed : " + e + "retry time : " + this.retryCount);
                if (this.retryCount++ > 30) {
                    e.printStackTrace();
                    markIncomplete();
                    throw new ConnectException(e);
                }
            } catch (SocketException e) {
                LogFacade.warn("upgrade_download", "download failed : " + e + "retry time : " + this.retryCount);
                if (this.retryCount++ > 30) {
                    e.printStackTrace();
                    markIncomplete();
                    throw new ConnectException(e);
                }
            } catch (ConnectTimeoutException e) {
                LogFacade.warn("upgrade_download", "download failed : " + e + "retry time : " + this.retryCount);
                if (this.retryCount++ > 30) {
                    e.printStackTrace();
                    markIncomplete();
                    throw new ConnectException(e);
                }
            } catch (UnknownHostException e) {
                LogFacade.warn("upgrade_download", "download failed : " + e + "retry time : " + this.retryCount);
                if (this.retryCount++ > 30) {
                    e.printStackTrace();
                    markIncomplete();
                    throw new ConnectException(e);
                }
            } catch (Exception e) {
                LogFacade.warn("upgrade_download", "download failed : " + e + "retry time : " + this.retryCount);
                if (this.retryCount++ > 30) {
                    e.printStackTrace();
                    markIncomplete();
                    throw new UpgradeException(e);
                }
            } finally {
                // Runs after every pass, so each retry opens a new file handle and a new
                // connection.
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    if (httpURLConnection != null) {
                        try {
                            httpURLConnection.getInputStream().close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        httpURLConnection.disconnect();
                    }
                } catch (Exception e) {
                    LogFacade.warn("upgrade_download", "download destroy failed : " + e);
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the loop sees paused, e.g. after a pause during a failed pass; the
        // fail callback is then skipped because paused is set.
        DebugLog.log("end---------" + this.retryCount);
        markIncomplete();
        LogFacade.warn("upgrade_download", "download failed !");
        throw new UpgradeException("error unknown");
    }

    @Override
    public void onPostExecute(UpgradeException upgradeException) {
        this.running = false;
        if (upgradeException == null) {
            // A null result with any status other than 2, such as a pause, only clears running.
            if (this.status == 2) {
                try {
                    // A patch upgrade checks the patched APK rather than the patch file, against
                    // the stored APK MD5.
                    File file = AppUtil.isPatchUpgrade(this.context) ? new File(com.heytap.upgrade.util.AppUtil.getPatchedApkPath(this.context)) : new File(com.heytap.upgrade.util.AppUtil.getApkFilePath(this.context));
                    String fileMd5 = com.heytap.upgrade.util.AppUtil.getFileMd5(file);
                    String netMd5 = PrefUtil.getApkMd5(this.context);
                    DebugLog.log("fileMd5:" + fileMd5);
                    DebugLog.log("netMd5:" + netMd5);
                    if (netMd5.equalsIgnoreCase(fileMd5)) {
                        DownloadListener2 listener = this.listener;
                        if (listener != null && !this.paused) {
                            listener.onDownloadSuccess(file);
                        }
                    } else {
                        // On a mismatch both files and the saved progress, size and status are
                        // removed, so the next task starts from scratch.
                        file.delete();
                        new File(com.heytap.upgrade.util.AppUtil.getPatchFilePath(this.context)).delete();
                        PrefUtil.clearProgress(this.context);
                        PrefUtil.clearDownloadSize(this.context);
                        PrefUtil.clearStatus(this.context);
                        DownloadListener2 listener = this.listener;
                        if (listener != null && !this.paused) {
                            listener.onDownloadFail(new CheckMd5Exception(fileMd5, netMd5));
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the check are printed and no listener callback is made.
                    e.printStackTrace();
                }
            }
        } else {
            File file = AppUtil.isPatchUpgrade(this.context) ? new File(com.heytap.upgrade.util.AppUtil.getPatchedApkPath(this.context)) : new File(com.heytap.upgrade.util.AppUtil.getApkFilePath(this.context));
            // Only an MD5 failure discards the files; for other errors the partial file and saved
            // state stay, so a later task can resume.
            if (upgradeException instanceof CheckMd5Exception) {
                file.delete();
                new File(com.heytap.upgrade.util.AppUtil.getPatchFilePath(this.context)).delete();
                PrefUtil.clearProgress(this.context);
                PrefUtil.clearDownloadSize(this.context);
                PrefUtil.clearStatus(this.context);
            }
            DownloadListener2 listener = this.listener;
            if (listener != null && !this.paused) {
                listener.onDownloadFail(upgradeException);
            }
        }
        super.onPostExecute(upgradeException);
    }

    @Override
    public void onProgressUpdate(Long... values) {
        // The published values are not used; it reports the current progress and downloadedSize
        // fields.
        DownloadListener2 listener = this.listener;
        if (listener != null && !this.paused) {
            listener.onDownloadProgress(this.progress, this.downloadedSize);
        }
        super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
        this.paused = true;
        super.onCancelled();
    }

    /**
     * Does nothing once the total is reached; e.g. 4,000,000 of 10,000,000 bytes saves status 1 so
     * a later task resumes.
     */
    private void markIncomplete() {
        if (this.downloadedSize < this.totalSize) {
            this.status = 1;
            saveProgress();
            this.running = false;
        }
    }

    /**
     * Saves the percent and status only; the byte count is saved separately by the read loop and
     * the completion path.
     */
    private void saveProgress() {
        this.progress = (int) ((this.downloadedSize * 100) / this.totalSize);
        PrefUtil.saveProgress(this.context, this.progress + "");
        PrefUtil.saveStatus(this.context, this.status + "");
    }

    /**
     * onPauseDownload is called here even though the other callbacks are suppressed from now on.
     */
    public void pauseDownload() {
        this.paused = true;
        this.running = false;
        DownloadListener2 listener = this.listener;
        if (listener != null) {
            listener.onPauseDownload();
        }
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Removes start and failure messages still queued, so they are never delivered to the
     * listener.
     */
    public void clearMessages() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(11002);
            this.handler.removeMessages(11001);
        }
    }
}
