/*
 * Binds an ad's material into the style-21 row: title, optional content text, call-to-action
 * label, one picture fitted to a 154 dp width, and the ad logo. Unlike most sibling holders, it
 * looks up the short ids tv_title, tv_content, tv_click_text and iv_img, so its layout must define
 * those, plus the external logo id. isAdVisible does the binding, using the inherited ad data and
 * view reference.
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
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdLayoutRes;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdResId;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;

public class Style21Holder extends AdItemHolder<AdvBean> {
    public Style21Holder(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    @Override
    public int getLayoutId() {
        // This layout has to carry the short-form ids used by isAdVisible.
        return AdLayoutRes.base_exernal_adv_style21;
    }

    /**
     * Returns false when the reference, its holder, the ad data or the context is missing. It
     * returns true otherwise, including when the material is null and no view is filled.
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
            TextView clickTv = (TextView) viewHolder.getView(AdResId.tv_click_text);

            // Missing content leaves the content view's visibility as the layout or an earlier
            // bind left it.
            if (contentTv != null && !TextUtils.isEmpty(material.getContent())) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(material.getContent());
            }

            // The fallback runs whenever the label is empty or the view is absent, and passes the
            // ad type to setAdButtonText.
            if (clickTv != null && !TextUtils.isEmpty(material.getClickBtnText())) {
                clickTv.setVisibility(View.VISIBLE);
                clickTv.setText(material.getClickBtnText());
            } else {
                setAdButtonText(clickTv, material.getAdType());
            }

            ImageView centerImg = (ImageView) viewHolder.getView(AdResId.iv_img);
            String[] urls = material.getImageUrls();
            // Here the download starts before fitImageToWidth sizes the view. The 154 dp target
            // width is converted to pixels with the holder's context.
            if (urls != null && urls.length > 0) {
                ImageLoader.getInstance().displayImage(urls[0], centerImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                fitImageToWidth(centerImg, DisplayUtils.dpToPx(context, 154.0F), material.getStyleWidth(), material.getStyleHeight());
            }

            // The logo is bound from type, URL and bitmap if the view exists.
            AdLogoView adLogoView = (AdLogoView) viewHolder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
            if (adLogoView != null) {
                adLogoView.setData(material.getAdLogoType(), material.getAdLogoUrl(), material.getLogoBitmap());
            }
        }
        return true;
    }
}
