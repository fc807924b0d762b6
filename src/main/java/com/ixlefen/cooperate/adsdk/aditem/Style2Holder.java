/*
 * Fills a style-2 ad row with a title, optional content, a call-to-action label, one picture and
 * the ad logo. Instead of a target width, the picture is sized with fitImageAfterLayout from the
 * material's style width and height alone. All binding runs in isAdVisible, which reads the
 * inherited ad data and the held RecyclerViewHolder and needs both set beforehand.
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

public class Style2Holder extends AdItemHolder<AdvBean> {
    public Style2Holder(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    @Override
    public int getLayoutId() {
        // The returned layout must define the external_ad_sdk_item ids looked up below.
        return AdLayoutRes.base_exernal_adv_style2;
    }

    /**
     * Returns false when the view reference, its holder, the ad data or the context is absent.
     * Otherwise it returns true, even if a null material means nothing is filled.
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
            // With no label text, or no label view, the ad type is passed to setAdButtonText.
            if (clickTv != null && !TextUtils.isEmpty(material.getClickBtnText())) {
                clickTv.setVisibility(View.VISIBLE);
                clickTv.setText(material.getClickBtnText());
            } else {
                setAdButtonText(clickTv, material.getAdType());
            }

            ImageView bottomImg = (ImageView) viewHolder.getView(AdResId.external_ad_sdk_item_iv_img);
            String[] urls = material.getImageUrls();
            // Only the first URL is used. The download is started first and the sizing call
            // follows it, with no width argument.
            if (urls != null && urls.length > 0) {
                ImageLoader.getInstance().displayImage(urls[0], bottomImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                // 适应ImageView大小为自适应宽度的宽高比
                fitImageAfterLayout(bottomImg, material.getStyleWidth(), material.getStyleHeight());
            }
            // The logo is bound only when the layout contains it.
            AdLogoView adLogoView = (AdLogoView) viewHolder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
            if (adLogoView != null) {
                adLogoView.setData(material.getAdLogoType(), material.getAdLogoUrl(), material.getLogoBitmap());
            }
        }
        return true;
    }
}
