/*
 * Holds a FloatViewControl for subclasses to set and forwards visibility queries, show and hide to
 * it; after detachView clears it, every call does nothing and isViewShowing reports false.
 */
package com.qq.reader.audiobook.player.floating.presenter;

import com.qq.reader.audiobook.player.floating.view.control.FloatViewControl;

public abstract class BaseFloatPresenter {

    protected FloatViewControl view;

    public boolean isViewShowing() {
        if (view != null) {
            return view.isShowing();
        }
        return false;
    }

    public void showView() {
        if (view != null) {
            view.show();
        }
    }

    public void hideView() {
        if (view != null) {
            view.hide();
        }
    }

    public void detachView() {
        view = null;
    }
}
