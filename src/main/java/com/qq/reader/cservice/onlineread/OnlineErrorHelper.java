/*
 * Classifies a failure of an online-read request into a FAIL_ code, by exception type and, for
 * disk errors, by message text, and maps a code to the text shown to the user.
 */
package com.qq.reader.cservice.onlineread;

import org.json.JSONException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Turns the failure of an online-read request into a fail code and the message shown for it.
 * 1002 is a full disk: the provider frees old chapters and retries once on it.
 */
public class OnlineErrorHelper {
    public static final int FAIL_OTHER = 1000;
    public static final int FAIL_NETWORK = 1001;
    public static final int FAIL_NO_SPACE = 1002;
    public static final int FAIL_DATA = 1003;
    public static final int FAIL_TIMEOUT = 1004;

    /**
     * First match wins: InterruptedIOException, which covers SocketTimeoutException, is tested
     * before the general IOException case, which would otherwise call a timeout a network failure.
     */
    public static int getFailCode(Throwable th) {
        if (th instanceof UnknownHostException || th instanceof ConnectException) {
            return FAIL_NETWORK;
        }
        if (th instanceof InterruptedIOException) {
            return FAIL_TIMEOUT;
        }
        if (th instanceof JSONException) {
            return FAIL_DATA;
        }
        // th must not be null; String.valueOf turns a null message into "null", which matches
        // neither phrase.
        String message = String.valueOf(th.getMessage()).toLowerCase();
        // Tested before FileNotFoundException, so one whose message says "No space left" gives
        // 1002, not 1000.
        if (th instanceof IOException && (message.contains("no space") || message.contains("enospc"))) {
            return FAIL_NO_SPACE;
        }
        if (th instanceof FileNotFoundException) {
            return FAIL_OTHER;
        }
        if (th instanceof IOException) {
            return FAIL_NETWORK;
        }
        return FAIL_OTHER;
    }

    public static String getFailMessage(Throwable th, int failCode) {
        switch (failCode) {
            case FAIL_NETWORK:
                return "网络连接失败，请检查网络后重试";
            case FAIL_TIMEOUT:
                return "网络连接超时，请稍后重试";
            case FAIL_NO_SPACE:
                return "存储空间不足，请清理后重试";
            case FAIL_DATA:
                return "章节数据错误，请稍后重试";
            default:
                return "章节加载失败，请稍后重试";
        }
    }
}
