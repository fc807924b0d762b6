/*
 * Declares what a presenter host offers: registering releasable callbacks, a Handler, and an
 * active flag.
 */
package com.qq.reader.core.utils;

import android.os.Handler;

public interface PresenterContract
{
    public interface Callback2
    {
        void release();
    }

    public interface PresenterHost
    {
        void addPresenterToList(Callback2 runnable);

        Handler getHandler();

        boolean isActive();
    }
}
