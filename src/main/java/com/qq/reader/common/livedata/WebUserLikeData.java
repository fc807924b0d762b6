package com.qq.reader.common.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * The reader's preferred content (1, 2 or 3, see CommonConfig.setWebUserLike) for the screens
 * that follow it.
 */
public class WebUserLikeData extends MutableLiveData<Integer> {

    private static final WebUserLikeData instance = new WebUserLikeData();

    public static WebUserLikeData getInstance() {
        return instance;
    }

    /** Callable from any thread; off the main thread the value is posted to it. */
    @Override
    public void setValue(Integer value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }
}
