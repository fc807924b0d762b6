/*
 * A FrameLayout that delegates ad metadata, impression reporting and close-button setup to an
 * AdContainer set by the caller. Each delegating method tolerates a missing container by returning
 * -1 or null, or by doing nothing. Removing all children first calls hide() on the container, so
 * its per-ad state is cleared before the views go away.
 */
package com.ixlefen.cooperate.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ixlefen.cooperate.adsdk.interfaces.AdCloseViewProvider;
import com.ixlefen.cooperate.adsdk.interfaces.AdContainer;

/**
 * 广告布局，外层通过此对象获取广告展示容器相关的数据
 **/
public class AdLayout extends FrameLayout {

    private AdContainer adContainer;

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void removeAllViews() {
        // hide() runs before the children are removed; the container reference itself stays set
        // afterwards.
        AdContainer adContainer = getAdContainer();
        if (adContainer != null) {
            adContainer.hide();
        }
        super.removeAllViews();
    }


    /**
     * 设置 广告展示的容器布局
     * @param adContainer  广告布局容器区
     */
    public void setmIAdContainerLayout(AdContainer adContainer){
        this.adContainer = adContainer;
    }

    @Nullable
    public AdContainer getAdContainer() {
        return adContainer;
    }

    public int getAdMold() {
        AdContainer adContainer = getAdContainer();
        if (adContainer != null) {
            return adContainer.getAdMold();
        }
        // -1 means no container has been set.
        return -1;
    }

    public String getAdBusinessConfig() {
        AdContainer adContainer = getAdContainer();
        if (adContainer != null) {
            return adContainer.getAdBusinessConfig();
        }
        return null;
    }

    /**
     * Delegates to show(); for AdConstraintLayout that reports the impression at most once per
     * binding.
     */
    public void reportAdShow() {
        AdContainer adContainer = getAdContainer();
        if (adContainer != null) {
            adContainer.show();
        }
    }

    /**
     * 设置广告关闭按钮的点击
     *
     * @param close    是否显示关闭按钮
     * @param listener 关闭按钮点击回调
     */
    public void setAdCloseListener(boolean close, final OnCloseClickListener listener) {
        //如果外层容器没有设置adContainer对象，则自然不能点击关闭按钮设置
        if (adContainer == null) {
            return;
        }
        AdCloseViewProvider adCloseImageView = adContainer.getCloseImageView();
        if (adCloseImageView == null || adCloseImageView.getAdCloseView() == null) {
            return;
        }
        // Passing false hides the button with GONE and leaves any earlier click listener attached.
        // Passing true shows it and installs a listener that does nothing when the callback is
        // null.
        adCloseImageView.getAdCloseView().setVisibility(close ? VISIBLE : GONE);
        if (close) {
            adCloseImageView.getAdCloseView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                }
            });
        }
    }


    public interface OnCloseClickListener {

        void onCloseClick();
    }
}
