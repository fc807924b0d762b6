/*
 * Downloads an http or https URL into a file path by writing to a sibling ".temp" file and
 * renaming it onto the target once the stream ends. run first checks the path and the URL, and
 * skips the download when the target already exists. Its finally block closes both streams,
 * deletes any leftover temp file and reports the boolean outcome. A strongly held listener and a
 * weakly held listener can both be set, and each gets the same value.
 */
package com.qq.reader.core.readertask.tasks;

import android.content.Context;

import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.utils.FileUtils2;
import com.tencent.mars.xlog.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.Response;

public class ReaderDownloadTask extends ReaderNetTask{
    public static final String TASKNAME = "ReaderDownloadTask";
    private String downloadfilePath;
    /**
     * Held weakly, so the listener may already be collected when run ends; it is then skipped.
     */
    private WeakReference<DownloadListener2> mListenerWeakRef;
    private Context mContext;
    /**
     * Kept alive by this task until the download is reported.
     */
    private DownloadListener2 mStrongRefListener;

    public ReaderDownloadTask(Context context, String filePath, String url){
        mContext = context;
        downloadfilePath = filePath;
        // mUrl is inherited from ReaderNetTask.
        mUrl = url;
    }

    public void setListener(DownloadListener2 listener) {
        mListenerWeakRef = new WeakReference<DownloadListener2>(listener);
    }

    public void setStrongRefListener(
            DownloadListener2 listener) {
        mStrongRefListener = listener;
    }

    /**
     * 执行Task实体类
     */
    @Override
    public void run() {
        InputStream is = null;
        OutputStream out = null;
        File outputFile = null;
        File tempFile = null;
        // Passed to the listeners as the result; true only when the target already existed or the
        // rename succeeded.
        boolean isIconExsists = false;
        try {
            // The early returns still pass through finally, so listeners are told false.
            if (downloadfilePath == null || downloadfilePath.length() == 0) {
                return;
            }
            if (mUrl == null || mUrl.length() == 0) {
                return;
            }
            if (!(mUrl.toLowerCase().startsWith("http://") || mUrl.toLowerCase().startsWith("https://"))) {
                //只允许联网协议走此逻辑
                return;
            }

            outputFile = new File(downloadfilePath);
            if(!outputFile.exists()){
                // For "/a/b.png" the bytes go to "/a/b.png.temp" first.
                tempFile = new File(downloadfilePath + ".temp");
            }else{
                // 目标文件已存在，直接视为成功
                isIconExsists = true;
                return;
            }
            // Removes a temp file left from an earlier attempt.
            if(tempFile.exists()){
                tempFile.delete();
            }
            Response response = HttpRequester.get(mUrl, null);
            if(response == null){
                // A null response becomes a failure that the catch block handles.
                throw new IOException("Connection cannot be established to : " + mUrl);
            }
            // Copies in 20480-byte chunks until read returns -1.
            byte[] buffer = new byte[20480];
            is = response.body().byteStream();
            FileUtils2.createFile(tempFile);
            out = new BufferedOutputStream(new FileOutputStream(tempFile));
            while (true) {
                if (is == null) {
                    break;
                }
                int len = is.read(buffer);
                if (len == -1)
                    break;
                out.write(buffer, 0, len);
            }
            // The result is true only if the rename actually happened.
            isIconExsists = tempFile.renameTo(outputFile);

        } catch (Exception e) {
            Log.printErrStackTrace(TASKNAME, e, null, null);
            // On any failure, an existing target file is deleted as well.
            if(outputFile != null && outputFile.exists()){
                outputFile.delete();
            }
            Log.e("net", "ReaderDownloadTask get Icon Failed" + e.toString());
        }finally {
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    com.tencent.mars.xlog.Log.printErrStackTrace(TASKNAME, e, null, null);
                    e.printStackTrace();
                }
            }

            if (out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    com.tencent.mars.xlog.Log.printErrStackTrace(TASKNAME, e, null, null);
                    e.printStackTrace();
                }
            }

            // Runs on every path; after a successful rename the temp file no longer exists.
            if (tempFile != null && tempFile.exists()){
                tempFile.delete();
            }

            // The strong listener is notified before the weak one.
            if (mStrongRefListener != null) {
                mStrongRefListener.onDownloadFinished(isIconExsists);
            }

            if (mListenerWeakRef != null) {
                DownloadListener2 tmpListener = mListenerWeakRef.get();
                if (tmpListener != null) {
                    tmpListener.onDownloadFinished(isIconExsists);
                }
            }
        }
    }
}
