package com.qq.reader.module.readpage;

import android.os.Bundle;

/**
 * Callback for page events, each given as an int code plus Bundle extras.
 */
public interface PageEventListener {
    public boolean onPageEvent(int event, Bundle bundle);
}
