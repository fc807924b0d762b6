/*
 * Binds the style-15 ad layout: title, optional body, click label, a picture loaded from the first
 * icon URL, and a logo drawn from the platform and logo bitmap. Apart from the layout resource it
 * selects, the binding steps match style 14 one for one. isAdVisible depends on the holder
 * reference, ad data and context held by the base holder being set beforehand.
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

public class AdStyle15Binder extends AdItemHolder<AdvBean> {
    public AdStyle15Binder(Context context, int sourceFrom) {
        super(context, sourceFrom);
    }

    @Override
    public int getLayoutId() {
        return AdLayoutRes.base_exernal_adv_style15;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        // Any of the four missing inputs stops binding and reports false.
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();
        AdvMaterialBean materialBean;
        // No material means no views are filled, yet true is returned.
        if (adData == null || adData.getMaterial() == null) {
            return true;
        } else {
            materialBean = adData.getMaterial();
        }
        holder.setText(AdResId.tv_title, materialBean.getTitle());
        TextView tvContent = holder.getView(AdResId.tv_content);
        TextView tvClickToShow = holder.getView(AdResId.tv_click_text);
        // VISIBLE is set only for non-empty content; an empty body keeps its previous visibility.
        if (tvContent != null && !TextUtils.isEmpty(materialBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(materialBean.getContent());
        }
        if (tvClickToShow != null && !TextUtils.isEmpty(materialBean.getClickBtnText())) {
            tvClickToShow.setVisibility(View.VISIBLE);
            tvClickToShow.setText(materialBean.getClickBtnText());
        } else {
            // The ad-type fallback runs when the click text is empty and also when the click view
            // is null.
            setAdButtonText(tvClickToShow, materialBean.getAdType());
        }
        ImageView ivPic = holder.getView(AdResId.iv_img);
        List<String> images = materialBean.getIconUrls();
        // The picture comes from the icon list, not the image URLs. Only its first entry is
        // loaded, and only when that entry is present and non-empty.
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
            ImageLoader.getInstance().displayImage(images.get(0), ivPic, LocalStoreImageLoader.getLocalStoreOptions(), 3);
        }
        AdLogoView logoView = (AdLogoView) holder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
        if (logoView != null) {
            // Passes true as the third argument along with the platform and logo bitmap.
            logoView.setDataOnlyBitmap(materialBean.getPlatform(), materialBean.getLogoBitmap(),true);
        }
        return true;
    }
}
