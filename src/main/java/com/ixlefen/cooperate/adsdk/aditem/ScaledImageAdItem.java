/*
 * Binds an ad into layout style5, a tall cover picture sized to the screen, plus title, optional
 * body text, click-button label and logo. The cover starts at 426dp high with a 1080:1920
 * width-to-height ratio. When the ad data carries an AdSizeWrapper, the cover shrinks so that
 * cover plus the 82dp text area fits in the screen height minus the wrapper's margins. setViewSize
 * applies the resulting pixel size to the image view before the image load starts.
 */
package com.ixlefen.cooperate.adsdk.aditem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.core.imageloader.core.ImageLoader;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.ixlefen.cooperate.adsdk.AdSdkResources;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdSizeWrapper;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.util.ScreenUtil;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;

/**
 * 缩放的图片样式
 */
public class ScaledImageAdItem extends AdItemHolder<AdvBean> {

    public ScaledImageAdItem(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getLayoutId() {
        return AdSdkResources.AdLayoutRes.base_exernal_adv_style5;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            // False when the reference, its holder, the data or the context is missing; otherwise
            // true, even with a null material.
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();

        //封面默认高度，宽高比为1080/1920
        int coverHeight = DisplayUtils.dpToPx(context, 426F);
        //获得渲染容器的height
        int widgetHeight = DisplayUtils.dpToPx(context, 82F);
        //实际显示高度
        int realHeight = coverHeight;
        //实际显示宽度
        int realWidth = 0;
        //可绘制的最大高度
        int maxDrawHeight = ScreenUtil.getScreenHeight(context);
        // Without a wrapper the cover stays at full height. Example at 1px per dp: screen height
        // 480, no margins, so maxDrawHeight is 480; 426 + 82 = 508 exceeds it, and realHeight
        // becomes 480 - 82 = 398.
        AdSizeWrapper wrapper = adData.getAdSizeWrapper();
        if (wrapper != null){
            int viewHeight = 0;
            // Only positive margins are subtracted; zero or negative margins leave the available
            // height unchanged.
            if (wrapper.getMarginTop() > 0) {
                viewHeight += DisplayUtils.dpToPx(context, wrapper.getMarginTop());
            }
            if (wrapper.getMarginBottom() > 0) {
                viewHeight += DisplayUtils.dpToPx(context, wrapper.getMarginBottom());
            }
            maxDrawHeight -= viewHeight;
            if (realHeight + widgetHeight > maxDrawHeight) { //展位过小，缩放
                realHeight = maxDrawHeight - widgetHeight;
            }
        }
        // Multiplying before dividing keeps integer precision: 398 * 1080 / 1920 = 223 (223.875
        // truncated); unscaled at 1px per dp, 426 gives 239.
        realWidth = realHeight * 1080 / 1920;

        if (adData != null && adData.getMaterial() != null) {
            AdvMaterialBean adMaterialBean = adData.getMaterial();
            //活动标题
            holder.setText(AdSdkResources.AdResId.external_ad_sdk_item_tv_title, adMaterialBean.getTitle());

            TextView tvContent = (TextView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_tv_content);
            TextView tvClick = (TextView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_tv_click_text);
            if (tvContent != null && !TextUtils.isEmpty(adMaterialBean.getContent())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(adMaterialBean.getContent());
            }
            // The supplier's button text wins; otherwise setAdButtonText gets the view, possibly
            // null, and the ad type.
            if (tvClick != null && !TextUtils.isEmpty(adMaterialBean.getClickBtnText())) {
                // 读取厂商返回的按钮文案
                tvClick.setVisibility(View.VISIBLE);
                tvClick.setText(adMaterialBean.getClickBtnText());
            } else {
                setAdButtonText(tvClick, adMaterialBean.getAdType());
            }

            ImageView ivAdImg = (ImageView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_iv_img);
            String[] imgUrls = adMaterialBean.getImageUrls();
            if (imgUrls != null && imgUrls.length > 0) {
                // The size is applied before the load starts, so the image is laid out into the
                // computed box.
                setViewSize(ivAdImg, realWidth, realHeight);
                ImageLoader.getInstance().displayImage(imgUrls[0], ivAdImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
            }
            AdLogoView adLogoView = (AdLogoView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_ad_logo_view);
            if (adLogoView != null) {
                adLogoView.setData(adMaterialBean.getAdLogoType(), adMaterialBean.getAdLogoUrl(), adMaterialBean.getLogoBitmap());
            }
        }
        return true;
    }

    /**
     * Sets explicit pixel width and height on the view, truncating the floats. It does nothing for
     * a null view or a non-positive width; height is not checked. A view without layout params
     * gets fresh WRAP_CONTENT params, and both of their values are then overwritten.
     */
    private void setViewSize(View view, float width, float height) {
        if (view == null || width <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = (int) width;
        params.height = (int) height;

        view.setLayoutParams(params);
    }
}
