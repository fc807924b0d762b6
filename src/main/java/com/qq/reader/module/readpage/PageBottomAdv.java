/*
 * Wraps a bottom ad view from the reader page layout and forwards page events to it. bindAd finds
 * the ad container and ad view, attaches the position id and posts an initial color message. After
 * that, color changes and show, hide and refresh requests become messages posted to the ad view's
 * handler. Until bindAd finds the ad view, the forwarding methods have no effect on the ad.
 */
package com.qq.reader.module.readpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.view.BottomAdView;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.settings.AdSettings;

public class PageBottomAdv extends RelativeLayout implements ReaderPageSwither.PageStateListener {

    private BottomAdView adView;

    public PageBottomAdv(Context context){
        super(context);
        this.context = context;
    }

    Context context;
    public PageBottomAdv(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
    }

    /**
     * The ad view is looked up inside the page_bottom_ad container, so the container must exist in
     * this layout; if the ad view is missing, adView stays null.
     */
    public void bindAd(Context context,String positionId) {
        ViewGroup adAttachGroup = (ViewGroup) findViewById(ReaderResources.IdRes2.page_bottom_ad);
        adView = (BottomAdView) adAttachGroup.findViewById(ReaderResources.IdRes2.readpage_bottom_adv);
        if(adView!=null){
            adView.attach(positionId, adAttachGroup);
        }
        setAllColor(context.getResources().getColor(ReaderResources.ColorRes2.defualt_readerpage_info_text_color));
    }

    @Override
    public void onColorChange(int newColor) {
        if(adView!=null){
            adView.setmNewColor(newColor);
        }
        Log.i("PageBottomAdv", "----> PageColorChange = " + newColor);
        setAllColor(newColor);
    }

    private void setAllColor(int newColor) {
        notifyColorChanged();
    }

    /**
     * Battery and time updates have no effect here.
     */
    @Override
    public void onBatteryFlagChange(boolean showBatteryFlag) {
    }

    @Override
    public void onTimeChange(String infoTimeString) {
    }

    @Override
    public void onBatteryLevelChange(double dBatteryLevel) {
    }

    public void updateVisibility() {
        applyVisibility();
    }

    private void applyVisibility() {
        if(adView==null){
            return;
        }
        // Shown only when both the bottom-ad setting and the all-ads setting are on. GONE also
        // frees the layout space.
        if (AdSettings.isReadBottomAd() && AdSettings.isShowAllAdv()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Each notify method posts its own fixed message code to the ad view's handler, which
     * processes it on that handler's thread.
     */
    public void notifyAdShown() {
        if (adView != null) {
            adView.getMsgHandler().sendEmptyMessage(10000510);
        }
    }

    public void notifyColorChanged() {
        if (adView != null) {
            adView.getMsgHandler().sendEmptyMessage(10000512);
        }
    }

    public void notifyAdHidden() {
        if (adView != null) {
            adView.getMsgHandler().sendEmptyMessage(10000514);
        }
    }

    public void notifyAdRefresh() {
        if (adView != null) {
            adView.getMsgHandler().sendEmptyMessage(10000515);
        }
    }

    public void resumeAd() {
        if (adView != null)
            adView.stopLoop();
    }

    public void setDurationTime(long time) {
        if (adView != null) {
            adView.setDurationTime(time);
        }
    }

    public void setPositionId(long  positionId) {
        adView.setPositionId(positionId);
    }
}
