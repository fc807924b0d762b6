/*
 * Binds a style-24 ad row: title, optional content, a call-to-action label with its own selector
 * background, one small picture fitted to a 107 dp width, and the ad logo. The ids mix two forms,
 * the external_ad_sdk_item ids for title, content and logo, and the short tv_click_text and iv_img
 * ids, so the layout must define both. isAdVisible does the binding, using the inherited ad data
 * and view reference.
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
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdDrawableRes;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdLayoutRes;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdResId;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;

/**
 * 文上图下小图
 */
public class Style24Holder extends AdItemHolder<AdvBean> {
    public Style24Holder(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    @Override
    public int getLayoutId() {
        // The returned layout must carry both id forms used by isAdVisible.
        return AdLayoutRes.base_exernal_adv_style24;
    }

    /**
     * Returns false when any prerequisite is missing. It returns true otherwise, including when
     * the material is null.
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
            TextView clickTv = (TextView) viewHolder.getView(AdResId.tv_click_text);

            // The background is applied before any text, and it is applied whether the label later
            // comes from the material or from setAdButtonText.
            if (clickTv != null) {
                clickTv.setBackground(context.getResources()
                        .getDrawable(AdDrawableRes.second_button_bg_selector_33));
            }

            // The content view's visibility is not touched when the content is empty.
            if (contentTv != null && !TextUtils.isEmpty(material.getContent())) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(material.getContent());
            }

            // The fallback also covers a missing label view, passing the ad type to
            // setAdButtonText.
            if (clickTv != null && !TextUtils.isEmpty(material.getClickBtnText())) {
                clickTv.setVisibility(View.VISIBLE);
                clickTv.setText(material.getClickBtnText());
            } else {
                setAdButtonText(clickTv, material.getAdType());
            }

            ImageView centerImg = (ImageView) viewHolder.getView(AdResId.iv_img);
            String[] urls = material.getImageUrls();
            // The download of the first URL begins before fitImageToWidth sizes the view against a
            // 107 dp width converted with the holder's context.
            if (urls != null && urls.length > 0) {
                ImageLoader.getInstance().displayImage(urls[0], centerImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                fitImageToWidth(centerImg, DisplayUtils.dpToPx(context, 107.0F), material.getStyleWidth(), material.getStyleHeight());
            }

            // The logo is set from type, URL and bitmap when its view exists.
            AdLogoView adLogoView = (AdLogoView) viewHolder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
            if (adLogoView != null) {
                adLogoView.setData(material.getAdLogoType(), material.getAdLogoUrl(), material.getLogoBitmap());
            }
        }
        return true;
    }
}
