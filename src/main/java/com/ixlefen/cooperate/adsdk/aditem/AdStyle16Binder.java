/*
 * Binds a style-16 ad item in four steps: text fields (title, optional body, click label), the
 * main picture from the first image URL, the icon from the first icon URL, and the logo from its
 * type, URL and bitmap. All view ids come from the external_ad_sdk_item set. isAdVisible needs the
 * holder reference, ad data and context from the base holder, and does no view sizing.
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

import java.util.List;

public class AdStyle16Binder extends AdItemHolder<AdvBean> {
    public AdStyle16Binder(Context context, int sourceFrom) {
        super(context, sourceFrom);
    }

    @Override
    public int getLayoutId() {
        return AdLayoutRes.base_exernal_adv_style16;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        // Missing holder, holder target, ad data or context aborts with false before any view is
        // touched.
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();
        AdvMaterialBean materialBean;
        // True without binding when the material is absent.
        if (adData == null || adData.getMaterial() == null) {
            return true;
        } else {
            materialBean = adData.getMaterial();
        }
        holder.setText(AdResId.external_ad_sdk_item_tv_title, materialBean.getTitle());
        TextView tvContent = holder.getView(AdResId.external_ad_sdk_item_tv_content);
        TextView tvClick = holder.getView(AdResId.external_ad_sdk_item_tv_click_text);
        // Body text is only made visible and filled when non-empty, never hidden here.
        if (tvContent != null && !TextUtils.isEmpty(materialBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(materialBean.getContent());
        }
        if (tvClick != null && !TextUtils.isEmpty(materialBean.getClickBtnText())) {
            tvClick.setVisibility(View.VISIBLE);
            tvClick.setText(materialBean.getClickBtnText());
        } else {
            // The ad-type label is applied when the click text is empty or when the click view
            // could not be found.
            setAdButtonText(tvClick, materialBean.getAdType());
        }
        ImageView image = holder.getView(AdResId.external_ad_sdk_item_iv_img);
        // The main image requires a non-empty first URL; the image view is passed to the loader
        // without a null check.
        if (materialBean.getImageUrls() != null && materialBean.getImageUrls().length > 0
                && !TextUtils.isEmpty(materialBean.getImageUrls()[0])) {
            ImageLoader.getInstance().displayImage(materialBean.getImageUrls()[0], image,
                    LocalStoreImageLoader.getLocalStoreOptions(), 3);
        }

        ImageView ivIcon = holder.getView(AdResId.external_ad_sdk_item_iv_icon);
        List<String> urls = materialBean.getIconUrls();
        // The icon loads only when both the view and a non-empty list exist. The first entry's
        // text is not checked for emptiness.
        if (ivIcon != null && urls != null && urls.size() > 0) {
            ImageLoader.getInstance().displayImage(urls.get(0), ivIcon,
                    LocalStoreImageLoader.getLocalStoreOptions(), 3);
        }

        AdLogoView logoView = (AdLogoView) holder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
        // Gives the logo all three sources: type, URL and bitmap.
        if (logoView != null) {
            logoView.setData(materialBean.getAdLogoType(), materialBean.getAdLogoUrl(), materialBean.getLogoBitmap());
        }
        return true;
    }
}
