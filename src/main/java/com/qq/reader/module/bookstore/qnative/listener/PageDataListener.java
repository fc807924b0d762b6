package com.qq.reader.module.bookstore.qnative.listener;

import android.app.Activity;
import android.os.Bundle;

import com.qq.reader.resource.ActivityHolder;

/**
 * The screen that shows a native page's cards: cards open pages from its activity and hand it the
 * commands they can't carry out themselves (doFunction, with the command's data in a Bundle).
 */
public interface PageDataListener extends ActivityHolder {
    void doFunction(Bundle data);

    Activity getFromActivity();
}
