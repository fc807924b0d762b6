package com.heytap.statistics.agent;

import android.content.Context;

import com.oppo.statistics.data.ExceptionBean;
import com.oppo.statistics.storage.DBHandler;

/**
 * Keeps a crash for upload: exceptions are stored at once (the process is ending) and go up with
 * the next upload of their type.
 */
public class ExceptionAgent {
    public static void recordException(Context context, ExceptionBean exceptionBean) {
        DBHandler.addExcepiton(context, exceptionBean);
    }
}
