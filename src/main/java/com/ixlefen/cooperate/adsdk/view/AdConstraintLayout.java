/*
 * A ConstraintLayout that serves as an ad container. It finds the ad's child views by fixed
 * resource ids and holds per-ad state set by callers: mold, business config and a show-report
 * wrapper. show() reports the impression through AdManager and notifies the listener at most once
 * per binding, and only if a wrapper was set first. hide() fires the reset callback and clears
 * that state so the view can be bound to another ad. Every lookup swallows exceptions, printing
 * the stack trace and returning null.
 */
package com.ixlefen.cooperate.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.AdSdkResources;
import com.ixlefen.cooperate.adsdk.interfaces.AdCloseViewProvider;
import com.ixlefen.cooperate.adsdk.interfaces.AdContainer;
import com.ixlefen.cooperate.adsdk.interfaces.AdCoverView;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;

import java.util.ArrayList;
import java.util.List;

public class AdConstraintLayout extends ConstraintLayout implements AdContainer {

    /**
     * The kind of ad bound here, set by the caller; hide() resets it to 2.
     */
    private int adMold;
    private String adBusinessConfig;
    private AdShowReportWrapper adShowReportWrapper;
    /**
     * Guards show() so that an impression is reported only once until hide() clears the flag.
     */
    private boolean reported;
    private OnAdShowListener adShowListener;

    public AdConstraintLayout(Context context) {
        super(context);
    }

    public AdConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("AdConstraintLayout", "onAttachedToWindow()");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("AdConstraintLayout", "onDetachedFromWindow()");
    }

    /**
     * Each single-view getter returns null when the id is absent from the layout. It also returns
     * null when the view under that id has another type, because the generic cast fails inside the
     * try.
     */
    public TextView getAdTitleView() {
        try {
            return findViewById(AdSdkResources.AdResId.external_ad_sdk_item_tv_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public TextView getAdContentView() {
        try {
            return findViewById(AdSdkResources.AdResId.external_ad_sdk_item_tv_content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects up to four image views in the fixed order img, img1, img2, img3, skipping ids
     * missing from the layout. For example, a layout with only img and img2 yields a two-element
     * list. The list may be empty, and null comes back only if a lookup throws.
     */
    public List<ImageView> getAdImageView() {
        try {
            List<ImageView> imageViews = new ArrayList<>();
            ImageView imageView = findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_img);
            if (imageView != null) {
                imageViews.add(imageView);
            }
            ImageView imageView1 = findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_img1);
            if (imageView1 != null) {
                imageViews.add(imageView1);
            }
            ImageView imageView2 = findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_img2);
            if (imageView2 != null) {
                imageViews.add(imageView2);
            }
            ImageView imageView3 = findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_img3);
            if (imageView3 != null) {
                imageViews.add(imageView3);
            }
            return imageViews;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the same four-slot scan as getAdImageView, but keeps a view only if it implements
     * AdCoverView. A plain View under a cover id is skipped instead of failing a cast.
     */
    @Nullable
    @Override
    public List<AdCoverView> getAdCoverView() {
        List<AdCoverView> adCoverViews = new ArrayList<>();
        try {
            View adCoverView = findViewById(AdSdkResources.AdResId.external_ad_sdk_item_view_cover_img);
            if ((adCoverView instanceof AdCoverView)) {
                adCoverViews.add((AdCoverView) adCoverView);
            }
            View adCoverView1 = findViewById(AdSdkResources.AdResId.external_ad_sdk_item_view_cover_img1);
            if ((adCoverView1 instanceof AdCoverView)) {
                adCoverViews.add((AdCoverView) adCoverView1);
            }
            View adCoverView2 = findViewById(AdSdkResources.AdResId.external_ad_sdk_item_view_cover_img2);
            if ((adCoverView2 instanceof AdCoverView)) {
                adCoverViews.add((AdCoverView) adCoverView2);
            }
            View adCoverView3 = findViewById(AdSdkResources.AdResId.external_ad_sdk_item_view_cover_img3);
            if ((adCoverView3 instanceof AdCoverView)) {
                adCoverViews.add((AdCoverView) adCoverView3);
            }
            return adCoverViews;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public View getLogoView() {
        try {
            return findViewById(AdSdkResources.AdResId.external_ad_sdk_item_ad_logo_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ImageView getIconView() {
        try {
            return findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public TextView getClickDownloadView() {
        try {
            return findViewById(AdSdkResources.AdResId.external_ad_sdk_item_tv_click_text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RelativeLayout getNativeVideoContainer() {
        try {
            return findViewById(AdSdkResources.AdResId.external_ad_sdk_item_rl_video_container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ImageView getNativeVideoPreview() {
        try {
            // Uses the same id as the first entry of getAdImageView, so the video preview and the
            // first image are one view.
            return findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ImageView getNativeVideoPlayView() {
        try {
            return findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_video_play);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdCloseViewProvider getCloseImageView() {
        try {
            // A close icon that does not implement AdCloseViewProvider yields null, just as a
            // missing one does.
            View echClose = findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_close_icon);
            if (echClose instanceof AdCloseViewProvider) {
                return (AdCloseViewProvider) echClose;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setAdMold(int adMold) {
        this.adMold = adMold;
    }

    @Override
    public int getAdMold() {
        return adMold;
    }

    public void setAdBusinessConfig(String adBusinessConfig) {
        this.adBusinessConfig = adBusinessConfig;
    }

    @Override
    public String getAdBusinessConfig() {
        return adBusinessConfig;
    }

    /**
     * Without a wrapper, show() does nothing, so set this before showing for an impression to be
     * reported.
     */
    public void setAdShowReportWrapper(AdShowReportWrapper adShowReport) {
        this.adShowReportWrapper = adShowReport;
    }

    public void setOnAdShowListener(OnAdShowListener listener) {
        this.adShowListener = listener;
    }

    @Override
    public void show() {
        // The report and the onAdShown callback happen together, once; later show() calls are
        // ignored until hide() resets the flag.
        if (adShowReportWrapper != null && !reported) {
            Log.d("AdConstraintLayout", "上报数据");
            AdManager.getInstance().reportShow(adShowReportWrapper);
            reported = true;
            if (adShowListener != null) {
                adShowListener.onAdShown();
            }
        }
    }

    @Override
    public void hide() {
        // The listener hears of the reset before it is dropped; afterwards show() is a no-op until
        // a new wrapper is set.
        if (adShowListener != null) {
            adShowListener.onAdReset();
        }
        adMold = 2;
        reported = false;
        adBusinessConfig = null;
        adShowListener = null;
        adShowReportWrapper = null;
    }

    public ViewGroup getAdContainer() {
        return this;
    }


    /**
     * Callbacks fired by show() after the report and by hide() before its state is cleared.
     */
    public interface OnAdShowListener {

        void onAdShown();
        void onAdReset();

    }
}
