/*
 * View contract for MVP screens; refresh must run on the UI thread.
 */
package com.qq.reader.audiobook.base.mvp;

import androidx.annotation.UiThread;

public interface MvpView<V> {

    @UiThread
    void refresh();
}
