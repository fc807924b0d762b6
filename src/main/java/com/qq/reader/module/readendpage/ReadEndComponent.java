package com.qq.reader.module.readendpage;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

/**
 * 阅读页尾组件基础接口
 */
public interface ReadEndComponent {
    /**
     * 获取组件视图
     */
    abstract View getView();

    /**
     * 配置改变
     */
    abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * The handler supplied here is what the component uses to post work or messages back to its
     * host.
     */
    abstract void attachHandler(Handler handler);

    /**
     * Asks the component to load its content for book bid from dataUrl.
     */
    abstract void showMessage(String dataUrl, int bid);

    abstract void onVisibilityChanged(boolean visible);

    /**
     * 进入页尾
     */
    abstract void onShow();

    /**
     * 退出页尾
     */
    abstract void onHide();

    abstract void onDestroy();

    /** A local book's match with the store is being looked up. */
    abstract void setMatching(boolean matching);

    /** Drops the shown match. */
    abstract void reset();

    /** The store's answer for the local book (null: no match) and the book's chapter count. */
    abstract void bindData(String matchJson, int chapterCount);

    abstract void showContent();

    abstract void reportExposure();
}
