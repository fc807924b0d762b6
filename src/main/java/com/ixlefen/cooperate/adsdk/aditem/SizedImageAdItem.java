/*
 * Binds an ad into layout style9: title, optional body text, click-button label, the first image
 * and the logo. The image view is sized by the inherited fitImageToHeight from a 38dp reference
 * and the material's style width and height. This happens before the load begins. The button label
 * comes from the material when present and otherwise from setAdButtonText keyed on the ad type.
 */
package com.ixlefen.cooperate.adsdk.aditem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.core.imageloader.core.ImageLoader;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.ixlefen.cooperate.adsdk.AdSdkResources;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;

/**
 * 按高度适配图片的样式
 */
public class SizedImageAdItem extends AdItemHolder<AdvBean> {

    public SizedImageAdItem(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getLayoutId() {
        return AdSdkResources.AdLayoutRes.base_exernal_adv_style9;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        // False when the reference, its holder, the data or the context is missing; otherwise
        // true, even with a null material.
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();
        if (adData != null && adData.getMaterial() != null) {
            AdvMaterialBean adMaterialBean = adData.getMaterial();
            holder.setText(AdSdkResources.AdResId.tv_title, adMaterialBean.getTitle());

            TextView tvContent = (TextView) holder.getView(AdSdkResources.AdResId.tv_content);
            TextView tvClick = (TextView) holder.getView(AdSdkResources.AdResId.tv_click_text);
            // An empty body leaves the content view's visibility and text unchanged.
            if (tvContent != null && !TextUtils.isEmpty(adMaterialBean.getContent())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(adMaterialBean.getContent());
            }
            // The supplier's button text wins; if the view is missing or the text is empty,
            // setAdButtonText gets the view as found, possibly null, together with the ad type.
            if (tvClick != null && !TextUtils.isEmpty(adMaterialBean.getClickBtnText())) {
                // 读取厂商返回的按钮文案
                tvClick.setVisibility(View.VISIBLE);
                tvClick.setText(adMaterialBean.getClickBtnText());
            } else {
                setAdButtonText(tvClick, adMaterialBean.getAdType());
            }

            ImageView ivAdImg = (ImageView) holder.getView(AdSdkResources.AdResId.iv_img);
            String[] imgUrls = adMaterialBean.getImageUrls();
            // Only the first image URL is used; with a null or empty array the image view is
            // neither resized nor reloaded.
            if(imgUrls != null && imgUrls.length > 0) {
                // The 38dp reference is converted with the image view's own context. The view is
                // fitted before displayImage, whereas ImageAdItem fits after starting the load.
                fitImageToHeight(ivAdImg, DisplayUtils.dpToPx(ivAdImg.getContext(),38f), adMaterialBean.getStyleWidth(), adMaterialBean.getStyleHeight());
                ImageLoader.getInstance().displayImage(imgUrls[0], ivAdImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
            }
            AdLogoView adLogoView = (AdLogoView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_ad_logo_view);
            if(adLogoView != null) {
                adLogoView.setData(adMaterialBean.getAdLogoType(), adMaterialBean.getAdLogoUrl(), adMaterialBean.getLogoBitmap());
            }
        }
        return true;
    }
}
