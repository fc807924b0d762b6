/*
 * Supplies the Handler that shelf deletes use to report completion.
 */
package com.qq.reader.cservice.onlineread;

import android.os.Handler;

public interface HandlerHolder {
    Handler getHandler();
}
