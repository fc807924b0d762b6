package com.qq.reader.readengine.view;

import android.view.View;

/** The reader's page view in use, for parts that draw over it (told when it changes). */
public class PageViewRegistry {
    private static PageViewRegistry instance;
    private Callback callback;

    public interface Callback {
        void onPageViewChanged(View pageView);
    }

    public static synchronized PageViewRegistry getInstance() {
        if (instance == null) {
            instance = new PageViewRegistry();
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
