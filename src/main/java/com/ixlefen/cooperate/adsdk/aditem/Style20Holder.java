/*
 * Fills a style-20 ad row with a title, optional body text, a call-to-action label, up to three
 * pictures and the ad logo. The data comes from the AdvBean held by the inherited AdItemHolder,
 * and the views come from the held RecyclerViewHolder. isAdVisible does all the binding and needs
 * both to be set first. Pictures go into fixed slots by position and are not resized, unlike in
 * the single-picture styles.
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
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdLayoutRes;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdResId;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;

public class Style20Holder extends AdItemHolder<AdvBean> {
    public Style20Holder(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    @Override
    public int getLayoutId() {
        // The returned layout must define the three img1 to img3 ids plus the title, content,
        // click-text and logo ids.
        return AdLayoutRes.base_exernal_adv_style20;
    }

    /**
     * Returns false only when the view reference, its holder, the ad data or the context is
     * missing. A null material still yields true with nothing bound.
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

            // Empty content leaves the content view's visibility unchanged.
            if (contentTv != null && !TextUtils.isEmpty(material.getContent())) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(material.getContent());
            }

            // Without a label in the material, the ad type is handed to setAdButtonText, even when
            // the label view itself was not found.
            if (clickTv != null && !TextUtils.isEmpty(material.getClickBtnText())) {
                clickTv.setVisibility(View.VISIBLE);
                clickTv.setText(material.getClickBtnText());
            } else {
                setAdButtonText(clickTv, material.getAdType());
            }

            ImageView centerImg1 = (ImageView) viewHolder.getView(AdResId.external_ad_sdk_item_iv_img1);
            ImageView centerImg2 = (ImageView) viewHolder.getView(AdResId.external_ad_sdk_item_iv_img2);
            ImageView centerImg3 = (ImageView) viewHolder.getView(AdResId.external_ad_sdk_item_iv_img3);
            String[] urls = material.getImageUrls();
            // Each slot is filled only when both its URL and its view exist. With two URLs, slots
            // one and two load and slot three is left untouched, so it keeps whatever it showed
            // before. URLs after the third are ignored.
            if (urls != null) {
                if (urls.length > 0 && centerImg1 != null) {
                    ImageLoader.getInstance().displayImage(urls[0], centerImg1, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                }
                if (urls.length > 1 && centerImg2 != null) {
                    ImageLoader.getInstance().displayImage(urls[1], centerImg2, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                }
                if (urls.length > 2 && centerImg3 != null) {
                    ImageLoader.getInstance().displayImage(urls[2], centerImg3, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                }
            }

            // The logo is bound last and is skipped if the layout has no logo view.
            AdLogoView adLogoView = (AdLogoView) viewHolder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
            if (adLogoView != null) {
                adLogoView.setData(material.getAdLogoType(), material.getAdLogoUrl(), material.getLogoBitmap());
            }
        }
        return true;
    }
}
