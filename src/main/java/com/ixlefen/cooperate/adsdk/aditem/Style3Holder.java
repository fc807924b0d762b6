/*
 * Binds a style-3 ad row with only a title, optional content, one picture and a logo, and has no
 * call-to-action label. The ids are the short tv_title, tv_content and iv_img forms plus the
 * external logo id. The logo is set from the material's platform and bitmap through
 * setDataOnlyBitmap. isAdVisible does the binding, using the inherited ad data and view reference.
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

public class Style3Holder extends AdItemHolder<AdvBean> {
    public Style3Holder(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    @Override
    public int getLayoutId() {
        return AdLayoutRes.base_exernal_adv_style3;
    }

    /**
     * Returns false when a prerequisite is missing, and true otherwise, including when there is no
     * material.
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

            viewHolder.setText(AdResId.tv_title, material.getTitle());

            TextView contentTv = (TextView) viewHolder.getView(AdResId.tv_content);
            // Blank content keeps whatever visibility the content view already had.
            if (contentTv != null && !TextUtils.isEmpty(material.getContent())) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(material.getContent());
            }

            ImageView centerImg = (ImageView) viewHolder.getView(AdResId.iv_img);
            String[] images = material.getImageUrls();
            // The first image loads only when the view exists and at least one URL is present. No
            // size fitting is applied.
            if (centerImg != null && images != null && images.length > 0) {
                ImageLoader.getInstance().displayImage(images[0], centerImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
            }

            AdLogoView adLogoView = (AdLogoView) viewHolder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
            // Only the platform and bitmap reach the logo view; the logo type and URL are not
            // passed here.
            if (adLogoView != null) {
                adLogoView.setDataOnlyBitmap(material.getPlatform(), material.getLogoBitmap());
            }
        }
        return true;
    }
}
