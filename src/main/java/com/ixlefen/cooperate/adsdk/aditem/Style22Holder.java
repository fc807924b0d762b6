/*
 * Shows an ad in the style-22 row: title, optional content, call-to-action label, a single picture
 * fitted to a width derived from the screen, and the ad logo. isAdVisible reads the material from
 * the inherited ad data and writes into the held RecyclerViewHolder. For the picture it calls
 * getBannerWidth, so that width follows AppConstant.screenWidth instead of a fixed dp size. The ad
 * data and the view reference must be set before binding.
 */
package com.ixlefen.cooperate.adsdk.aditem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.imageloader.core.ImageLoader;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdLayoutRes;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdResId;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;

public class Style22Holder extends AdItemHolder<AdvBean> {
    public Style22Holder(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    @Override
    public int getLayoutId() {
        // The returned layout must contain the external_ad_sdk_item ids used below.
        return AdLayoutRes.base_exernal_adv_style22;
    }

    /**
     * Returns false when any prerequisite is missing. A present ad without material returns true
     * and binds nothing.
     */
    @Override
    public boolean isAdVisible() throws Exception {
        if (viewHolderRef == null || adData == null
                || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder viewHolder = viewHolderRef.get();

        if (adData != null && adData.getMaterial() != null) {
            AdvMaterialBean material = adData.getMaterial();

            viewHolder.setText(AdResId.external_ad_sdk_item_tv_title, material.getTitle());

            TextView contentTv = (TextView) viewHolder.getView(AdResId.external_ad_sdk_item_tv_content);
            TextView clickTv = (TextView) viewHolder.getView(AdResId.external_ad_sdk_item_tv_click_text);

            // Empty content does not hide the view; its visibility stays as it was.
            if (contentTv != null && !TextUtils.isEmpty(material.getContent())) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(material.getContent());
            }

            // When there is no label text, or no label view, the ad type goes to setAdButtonText
            // instead.
            if (clickTv != null && !TextUtils.isEmpty(material.getClickBtnText())) {
                clickTv.setVisibility(View.VISIBLE);
                clickTv.setText(material.getClickBtnText());
            } else {
                setAdButtonText(clickTv, material.getAdType());
            }

            ImageView centerImg = (ImageView) viewHolder.getView(AdResId.external_ad_sdk_item_iv_img);
            String[] urls = material.getImageUrls();
            // The first URL is used. The view is fitted to the banner width and the material's
            // style size before loading starts.
            if (urls != null && urls.length > 0) {
                fitImageToWidth(centerImg, getBannerWidth(), material.getStyleWidth(), material.getStyleHeight());
                ImageLoader.getInstance().displayImage(urls[0], centerImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
            }

            // The logo view is filled only when the layout provides it.
            AdLogoView adLogoView = (AdLogoView) viewHolder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
            if (adLogoView != null) {
                adLogoView.setData(material.getAdLogoType(), material.getAdLogoUrl(), material.getLogoBitmap());
            }
        }
        return true;
    }

    /**
     * Subtracts CommonUtility.dip2px(64F) from AppConstant.screenWidth. For example, a screenWidth
     * of 1080 with dip2px(64F) returning 192 gives 888. It is recomputed on each call, so it uses
     * the screen width current at bind time.
     */
    private int getBannerWidth() {
        return AppConstant.screenWidth - CommonUtility.dip2px(64F);
    }
}
