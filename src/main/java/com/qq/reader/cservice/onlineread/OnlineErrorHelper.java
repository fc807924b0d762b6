package com.qq.reader.cservice.onlineread;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** The failure code and message of an online chapter request that threw. */
public class OnlineErrorHelper {
    /** -1001 no connection, -1002 timed out, -1003 not found, -1004 other IO, -1000 anything else. */
    public static int getFailCode(Throwable t) {
        if (t instanceof UnknownHostException) return -1001;
        if (t instanceof SocketTimeoutException) return -1002;
        if (t instanceof FileNotFoundException) return -1003;
        if (t instanceof IOException) return -1004;
        return -1000;
    }

    public static String getFailMessage(Throwable t, int failCode) {
        return failCode + ": " + (t == null ? "" : t.getClass().getSimpleName() + " " + t.getMessage());
    }
}
