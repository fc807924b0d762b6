/*
 * Runs one HTTP download on a pool thread, appending the response body to the file at path so that
 * an earlier partial file is continued. It requests the bytes after the local length, restarts
 * from zero when the server answers 200 without Content-Range, follows redirects, and posts coded
 * messages to the caller's Handler: one start message with both lengths, one progress message per
 * written buffer, and a pause, cancel, destroy or error message when the loop ends early. pause,
 * cancel and destroy only set volatile flags that the loop checks after each read, so they take
 * effect on the next buffer.
 */
package com.qq.reader.pluginmodule.download.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.pluginmodule.download.core.util.IoUtil;
import com.qq.reader.pluginmodule.download.core.bean.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask implements Runnable {

    /**
     * 下载地址
     */
    private String url;
    /**
     * 存储目录
     */
    private String path;
    /***
     * 文件名称
     */
    private String name;
    /**
     * 上次下载进度
     */
    protected long currentSize = 0;
    /***
     * 是否暂停
     */
    private volatile boolean paused;
    /**
     * 是否取消
     */
    private volatile boolean cancelled;
    /**
     * 总文件大小
     */
    protected long totalSize = 0;
    /**
     * 回调Handler
     */
    private Handler handler;
    /**
     * 是否销毁
     */
    private volatile boolean destroyed;

    public DownloadTask(DownloadInfo downloadInfo, Handler handler) {
        this.url = downloadInfo.getUrl();
        this.path = downloadInfo.getPath();
        this.name = downloadInfo.getName();
        this.handler = handler;
        // Only a starting value; openConnection overwrites it from the response length.
        this.totalSize = downloadInfo.getTotalSize();
    }

    @Override
    public void run() {
        URLConnection connection = null;
        RandomAccessFile threadfile = null;
        InputStream inStream = null;
        try {
            Log.i("DownloadHelper", "DownloadTask run mUrl = " + url);
            Log.i("DownloadHelper", "DownloadTask run mPath = " + path);
            Log.i("DownloadHelper", "DownloadTask run mName = " + name);
            FileUtils2.createFile(path);

            threadfile = new RandomAccessFile(path, "rw");

            // The resume point is the current file length, and seeking there makes the writes
            // append; a 4096-byte file leads to a request for bytes=4096-.
            currentSize = threadfile.length();
            threadfile.seek(currentSize);

            connection = openConnection(new URL(url));
            // The partial file was deleted for a full-body response, so write to a fresh file.
            if (threadfile.getFilePointer() != currentSize) {
                IoUtil.close(threadfile);
                // After the delete, currentSize is 0 while the old pointer is still 4096, so
                // reopening creates an empty file and writing starts at offset 0.
                threadfile = new RandomAccessFile(path, "rw");
            }

            inStream = connection.getInputStream();

            Log.i("DownloadHelper", "DownloadTask run totalLength = " + totalSize + " currentSize = " + currentSize);

            sendStart(totalSize, currentSize);

            int hasread = 0;// 从inStream读取到的字节数
            byte[] buf = new byte[1024 * 5];// 缓冲区容量
            // The flags are checked after a read but before the write, so the buffer just read is
            // dropped; the next run re-requests it, because it starts from the file length.
            while ((hasread = inStream.read(buf)) != -1) {
                if (paused) {
                    Log.i("DownloadHelper", "DownloadTask run pause = true");
                    sendPause();
                    break;
                }

                if (cancelled) {
                    Log.i("DownloadHelper", "DownloadTask run cancel = true");
                    sendCancel();
                    break;
                }

                if (destroyed) {
                    Log.i("DownloadHelper", "DownloadTask run destory = true");
                    sendDestroy();
                    break;
                }

                threadfile.write(buf, 0, hasread); // 写下载内容的文件

                // Progress is the whole file length, not the bytes of this session, and
                // ProgressHandler compares it with totalLength to detect completion; no message is
                // sent when read returns -1.
                int position = (int) threadfile.length();

                sendProgress(position);
            }
        } catch (Exception e) {
            // Every failure ends here as an error message with the exception text, including the
            // IOException thrown for unexpected response codes.
            Log.i("DownloadHelper", "DownloadTask run Exception = " + e.toString());
            sendError(e.toString());
        } finally {
            IoUtil.close(threadfile);
            IoUtil.close(inStream);

            if (connection != null) {
                ((HttpURLConnection) connection).disconnect();// 关闭http连接
            }
        }
    }

    /**
     * Sends a Range request from currentSize and sets totalSize from the response. It retries the
     * Location URL on redirects and the same URL on WAP content types.
     */
    private URLConnection openConnection(URL url) throws IOException {

        URLConnection connection = null;
        connection = HttpRequester.openConnection(url);

        if (connection != null) {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
        } else {
            throw new IOException("Connection cannot be established to : " + url.toString());
        }

        Log.i("DownloadHelper", "DownloadTask Range mCurrentSize = " + currentSize);
        // 设置从服务器继续下载的位置
        connection.setRequestProperty("Range", "bytes=" + String.valueOf(currentSize) + "-");

        // getResponseCode sends the request, so the Range header must be set before this call.
        int resCode = ((HttpURLConnection) connection).getResponseCode();
        Log.i("DownloadHelper", "DownloadTask resCode = " + resCode);

        switch (resCode) {
            case HttpURLConnection.HTTP_OK:
                Log.i("DownloadHelper", "DownloadTask HTTP_OK 200");
                String contentType = connection.getContentType();

                if (contentType != null && (contentType.contains("text/vnd.wap.wml") || contentType.contains("application/vnd.wap.wmlc"))) {
                    ((HttpURLConnection) connection).disconnect();
                    // The WAP content types make it repeat the same URL, which still carries the
                    // same Range header.
                    return openConnection(url);
                }

                if (currentSize > 0) {
                    String acceptRanges = connection.getHeaderField("Content-Range");
                    // A 200 answer to a resume request with no Content-Range is a full body, so
                    // the partial file is deleted and counting restarts from zero.
                    if (acceptRanges == null) { // 服务器不支持断点续传，删除本地文件
                        Log.i("DownloadHelper", "no support ranges download, force delete file");
                        FileUtils2.deleteFile(new File(path));
                        currentSize = 0;
                    }
                }
                // Example: with currentSize 0 and Content-Length 10240, totalSize is 10240;
                // getContentLength returns -1 when the length is unknown.
                totalSize = currentSize + connection.getContentLength();
                Log.i("DownloadHelper", "DownloadTask mTotalSize = " + totalSize + " mCurrentSize = " + currentSize);
                break;
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_MOVED_PERM:
                Log.i("DownloadHelper", "DownloadTask HTTP_MOVED_TEMP 301 302");
                String location = connection.getHeaderField("Location");
                ((HttpURLConnection) connection).disconnect();
                // Resolving against the current URL lets a relative Location work; the Range
                // header is set again on the new connection.
                return openConnection(new URL(url, location));
            case HttpURLConnection.HTTP_PARTIAL:
                Log.i("DownloadHelper", "DownloadTask HTTP_PARTIAL 206");
                // Example: with 4096 bytes on disk and a 206 body of 6144 bytes, totalSize is
                // 10240.
                totalSize = currentSize + connection.getContentLength();
                break;
            default:
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP Response Code: " + resCode);
        }
        return connection;
    }

    private void sendStart(long totalLength, long currentLength) {
        Message message = Message.obtain();
        // Start message; both lengths go in the Bundle as ints, so values above Integer.MAX_VALUE
        // wrap.
        message.what = 257;

        Bundle bundle = new Bundle();
        bundle.putInt("totalLength", (int) totalLength);
        bundle.putInt("currentLength", (int) currentLength);
        message.setData(bundle);

        handler.sendMessage(message);
    }

    public void sendProgress(int progress) {
        Message message = Message.obtain();
        message.what = 258;
        // The file length is carried in arg1, which limits it to int.
        message.arg1 = progress;
        handler.sendMessage(message);
    }

    public void sendError(String e) {
        Message message = Message.obtain();
        message.what = 264;
        message.obj = e;
        handler.sendMessage(message);
    }

    public void sendPause() {
        Message message = Message.obtain();
        message.what = 259;
        handler.sendMessage(message);
    }

    public void sendCancel() {
        Message message = Message.obtain();
        message.what = 261;
        handler.sendMessage(message);
    }

    public void sendDestroy() {
        Message message = Message.obtain();
        message.what = 272;
        handler.sendMessage(message);
    }

    public void pause() {
        paused = true;
    }

    public void cancel() {
        cancelled = true;
    }

    public void destroy() {
        destroyed = true;
    }
}
