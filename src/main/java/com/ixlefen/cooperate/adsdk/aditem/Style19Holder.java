/*
 * Fills one recycled list row, built from the style-19 layout, with an ad's title, optional body
 * text, call-to-action label, a single picture sized against a 180 dp width, and the ad logo. The
 * inherited AdItemHolder supplies the context, the held-view reference, the ad data and the
 * helpers setAdButtonText and fitImageToWidth. This class only picks the layout and fills its
 * views. The binding happens in isAdVisible, which needs the ad data and the view reference to be
 * set before it runs.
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

public class Style19Holder extends AdItemHolder<AdvBean> {
    public Style19Holder(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    @Override
    public int getLayoutId() {
        // The returned layout must contain every external_ad_sdk_item view id that isAdVisible
        // looks up below.
        return AdLayoutRes.base_exernal_adv_style19;
    }

    /**
     * Returns false without touching any view when a prerequisite is missing. Otherwise it returns
     * true, even when the ad has no material and so nothing gets bound.
     */
    @Override
    public boolean isAdVisible() throws Exception {
        if (viewHolderRef == null || adData == null
                || viewHolderRef.get() == null || context == null) {
            return false;
        }
        // The reference is read once, so the rest of the method works on a single holder instance.
        RecyclerViewHolder viewHolder = viewHolderRef.get();

        if (adData != null && adData.getMaterial() != null) {
            AdvMaterialBean material = adData.getMaterial();

            viewHolder.setText(AdResId.external_ad_sdk_item_tv_title, material.getTitle());

            TextView contentTv = (TextView) viewHolder.getView(AdResId.external_ad_sdk_item_tv_content);
            TextView clickTv = (TextView) viewHolder.getView(AdResId.external_ad_sdk_item_tv_click_text);

            // When the content is empty, the content view's visibility is left as it was in the
            // layout or in an earlier binding.
            if (contentTv != null && !TextUtils.isEmpty(material.getContent())) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(material.getContent());
            }

            // The else branch also runs when the label view was not found, so setAdButtonText can
            // receive a null view along with the ad type.
            if (clickTv != null && !TextUtils.isEmpty(material.getClickBtnText())) {
                clickTv.setVisibility(View.VISIBLE);
                clickTv.setText(material.getClickBtnText());
            } else {
                setAdButtonText(clickTv, material.getAdType());
            }

            ImageView centerImg = (ImageView) viewHolder.getView(AdResId.external_ad_sdk_item_iv_img);
            String[] urls = material.getImageUrls();
            // Only the first URL is shown. The view is sized from the 180 dp target width and the
            // material's style width and height before the download starts.
            if (urls != null && urls.length > 0) {
                fitImageToWidth(centerImg, DisplayUtils.dpToPx(centerImg.getContext(), 180.0F), material.getStyleWidth(), material.getStyleHeight());
                ImageLoader.getInstance().displayImage(urls[0], centerImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
            }

            // The logo view gets the type, URL and bitmap together, and is skipped if the layout
            // lacks it.
            AdLogoView adLogoView = (AdLogoView) viewHolder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
            if (adLogoView != null) {
                adLogoView.setData(material.getAdLogoType(), material.getAdLogoUrl(), material.getLogoBitmap());
            }
        }
        return true;
    }
}
