/*
 * Binds a style-23 ad row with three picture slots, together with a title, optional body text, a
 * call-to-action label and the ad logo. The holder reads the AdvBean material from the inherited
 * AdItemHolder state and fills the views of the held RecyclerViewHolder inside isAdVisible. Both
 * must be present before that call. The pictures are loaded by index into their slots with no size
 * fitting.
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

/**
 * 三图Banner
 */
public class Style23Holder extends AdItemHolder<AdvBean> {
    public Style23Holder(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    @Override
    public int getLayoutId() {
        // The returned layout must supply the img1, img2 and img3 ids that the image step fills.
        return AdLayoutRes.base_exernal_adv_style23;
    }

    /**
     * Returns false without touching views when the reference, holder, ad data or context is
     * missing. Otherwise it returns true, even if the material is null and nothing is written.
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

            // Visibility is set only when there is content, so an empty value keeps the prior
            // state.
            if (contentTv != null && !TextUtils.isEmpty(material.getContent())) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(material.getContent());
            }

            // A missing label text, or a missing label view, sends the ad type to setAdButtonText.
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
            // Slots are filled independently. With one URL only the first loads, and the second
            // and third keep their earlier images. A slot whose view is missing is skipped without
            // affecting the others, and any fourth or later URL is unused.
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

            // The logo receives type, URL and bitmap when its view exists.
            AdLogoView adLogoView = (AdLogoView) viewHolder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
            if (adLogoView != null) {
                adLogoView.setData(material.getAdLogoType(), material.getAdLogoUrl(), material.getLogoBitmap());
            }
        }
        return true;
    }
}
