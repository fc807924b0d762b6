package com.qq.reader.bookhandle.download.task.url;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * Asks the server for the download addresses of a whole book and fills them into the result; run
 * it on a background thread, it answers before returning.
 */
public class DownloadUrlRequest extends ReaderProtocolJSONTask {

    /** The book must be bought before it can be downloaded. */
    public static final int CODE_NEED_BUY = -2;

    private final ObtainDownloadUrlResult result;
    private int resultCode = -1;

    public DownloadUrlRequest(Context context, final ObtainDownloadUrlResult result) {
        this.result = result;
        StringBuilder url = new StringBuilder(ServerUrls.bookAllDownUrl).append("bid=").append(result.getBookId());
        if (!TextUtils.isEmpty(result.getFormat())) {
            url.append("&format=").append(result.getFormat());
        }
        mUrl = url.toString();
        registerNetTaskListener(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask obj, String msg, long contentLength) {
                try {
                    JSONObject json = new JSONObject(msg);
                    resultCode = json.optInt("code", -1);
                    result.setDownloadUrl(json.optString("downloadUrl", null));
                    result.setTrialDownloadUrl(json.optString("trialDownloadUrl", null));
                    if (json.has("buyUrl")) {
                        result.setBuyUrl(json.optString("buyUrl"));
                    }
                    result.setErrorMsg(json.optString("msg"));
                } catch (Exception e) {
                    result.setErrorMsg("bad answer");
                    Log.e("DownloadUrlRequest", "bad answer: " + e);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask obj, Exception exception) {
                result.setErrorMsg(String.valueOf(exception));
            }
        });
    }

    /** The server's code: 0 success, CODE_NEED_BUY, -1 when there was no answer. */
    public int getResultCode() {
        return resultCode;
    }
}
