/*
 * Binds an ad into layout style4, which has three image slots, together with title, optional body
 * text, click-button label and logo. isAdVisible reads the holder reference, data and context from
 * AdItemHolder. It fills the slots from the material's image URL array in order, one URL per slot.
 * Surplus URLs are ignored, and any slot without a URL or without a view is left as it was.
 */
package com.ixlefen.cooperate.adsdk.aditem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.core.imageloader.core.ImageLoader;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.ixlefen.cooperate.adsdk.AdSdkResources;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;

/**
 * 三图样式
 */
public class ThreeImageAdItem extends AdItemHolder<AdvBean> {

    public ThreeImageAdItem(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getLayoutId() {
        return AdSdkResources.AdLayoutRes.base_exernal_adv_style4;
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
            holder.setText(AdSdkResources.AdResId.external_ad_sdk_item_tv_title, adMaterialBean.getTitle());

            TextView tvContent = (TextView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_tv_content);
            TextView tvClick = (TextView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_tv_click_text);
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

            ImageView ivAdImg1 = (ImageView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_iv_img1);
            ImageView ivAdImg2 = (ImageView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_iv_img2);
            ImageView ivAdImg3 = (ImageView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_iv_img3);

            String[] imgUrls = adMaterialBean.getImageUrls();
            // Each slot is guarded by both the array length and the view lookup. For example, a
            // two-URL array fills slots one and two and leaves slot three with whatever it last
            // showed. A five-URL array uses only entries 0 to 2.
            if(imgUrls != null){
                if (imgUrls.length > 0 && ivAdImg1 != null) {
                    ImageLoader.getInstance().displayImage(imgUrls[0], ivAdImg1, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                }
                if (imgUrls.length > 1 && ivAdImg2 != null) {
                    ImageLoader.getInstance().displayImage(imgUrls[1], ivAdImg2, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                }
                if (imgUrls.length > 2 && ivAdImg3 != null) {
                    ImageLoader.getInstance().displayImage(imgUrls[2], ivAdImg3, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                }
            }
            AdLogoView adLogoView = (AdLogoView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_ad_logo_view);
            // The logo is set from the material's logo type, logo URL and bitmap, the same as in
            // the single-image styles.
            if(adLogoView != null) {
                adLogoView.setData(adMaterialBean.getAdLogoType(), adMaterialBean.getAdLogoUrl(), adMaterialBean.getLogoBitmap());
            }
        }
        return true;
    }
}
