package com.qq.reader.bookhandle.download.audio;

import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.core.http.HttpRequester;
import com.qq.reader.core.readertask.ReaderTask;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one audio file into its ".tmp" file, continuing a file that is there already (HTTP
 * range) unless told to start over, and reports to the task's AudioProgressCallback:
 * shouldContinue for every piece received (false stops), onStateChangedWithExtras(0) when the file
 * is complete, onMessage(-3) for a network failure and onMessage(-4) for a refusal by the server.
 * A terminated download reports nothing more.
 * <p>With resolveAddress the request is the media auth of the book: it is POSTed with its body
 * and answers {"code", "url"} or {"code", "data":[{"acid", "url"}]}, the entry of this audio
 * (audioId) naming the address to fetch; an answer that is no JSON is the audio itself.
 */
public class SplitDownloadTask extends ReaderTask {
    private static final String TAG = "SplitDownloadTask";
    public static final int MSG_NETWORK_ERROR = -3;
    public static final int MSG_SERVER_ERROR = -4;

    private final String tmpPath;
    private final RequestMsg request;
    private final AudioProgressCallback callback;
    private final boolean restart;
    private final String bookId;
    private final String audioId;
    private final boolean resolveAddress;
    private volatile boolean terminated = false;

    public SplitDownloadTask(String tmpPath, RequestMsg request, AudioProgressCallback callback, boolean restart,
            String bookId, String audioId, boolean resolveAddress) {
        this.tmpPath = tmpPath;
        this.request = request;
        this.callback = callback;
        this.restart = restart;
        this.bookId = bookId;
        this.audioId = audioId;
        this.resolveAddress = resolveAddress;
    }

    public void terminate() {
        terminated = true;
    }

    @Override
    public void run() {
        super.run();
        File tmp = new File(tmpPath);
        if (restart && tmp.exists()) {
            tmp.delete();
        }
        Bundle extras = new Bundle();
        extras.putString("bookId", bookId);
        extras.putString("audioId", audioId);
        Response response = null;
        try {
            String body = request.getRequestBody();
            response = HttpRequester.request(request.getUrl(), body, false, body != null ? "POST" : "GET",
                    rangeHeader(tmp), "application/json", null, null);
            if (resolveAddress && isJson(response)) {
                String address = readAddress(response.body().string());
                response.close();
                response = null;
                if (TextUtils.isEmpty(address)) {
                    report(MSG_SERVER_ERROR, extras);
                    return;
                }
                response = HttpRequester.get(address, rangeHeader(tmp));
            }
            if (!response.isSuccessful()) {
                Log.e(TAG, "download " + bookId + "/" + audioId + ": HTTP " + response.code());
                report(MSG_SERVER_ERROR, extras);
                return;
            }
            // 206 continues the file; any other answer is the whole file.
            boolean append = response.code() == 206 && tmp.exists();
            if (write(response.body(), tmp, append, extras) && !terminated) {
                callback.onStateChangedWithExtras(0, extras);
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            report(MSG_NETWORK_ERROR, extras);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** Writes the answer into the file; false when stopped (terminated or refused to go on). */
    private boolean write(ResponseBody body, File tmp, boolean append, Bundle extras) throws IOException {
        File dir = tmp.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long received = append ? tmp.length() : 0;
        long length = body.contentLength();
        long total = length >= 0 ? received + length : -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(tmp, append);
        try {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (terminated) {
                    return false;
                }
                out.write(buffer, 0, read);
                received += read;
                callback.onProgress(total, received);
                if (!callback.shouldContinue(extras, received, total)) {
                    return false;
                }
            }
            out.flush();
            return true;
        } finally {
            out.close();
            in.close();
        }
    }

    private void report(int code, Bundle extras) {
        if (!terminated) {
            callback.onMessage(code, extras);
        }
    }

    private static Map<String, String> rangeHeader(File tmp) {
        Map<String, String> headers = new HashMap<String, String>();
        if (tmp.exists() && tmp.length() > 0) {
            headers.put("Range", "bytes=" + tmp.length() + "-");
        }
        return headers;
    }

    private static boolean isJson(Response response) {
        String type = response.header("Content-Type");
        return type != null && type.toLowerCase().contains("json");
    }

    /** The address of this audio in the auth answer, or null when refused or not named. */
    private String readAddress(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("code", 0) != 0) {
                Log.e(TAG, "media auth refused: " + json.optInt("code") + " " + json.optString("msg"));
                return null;
            }
            String url = json.optString("url", null);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            JSONArray data = json.optJSONArray("data");
            if (data == null) {
                return null;
            }
            String first = null;
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item == null || TextUtils.isEmpty(item.optString("url", null))) {
                    continue;
                }
                if (audioId != null && audioId.equals(item.optString("acid"))) {
                    return item.optString("url");
                }
                if (first == null) {
                    first = item.optString("url");
                }
            }
            return first;
        } catch (Exception e) {
            Log.e(TAG, "media auth answer unreadable: " + e);
            return null;
        }
    }
}
