/*
 * Fills the style-14 ad layout from the ad's material: title, optional body, click label, one
 * picture and a bitmap-only logo. Unlike the image-based styles, it takes its picture from the
 * icon URL list. It also passes the logo view the platform, the logo bitmap and a true flag
 * instead of a logo type and URL. isAdVisible reads the holder reference, ad data and context kept
 * by the base holder.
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

public class AdStyle14Binder extends AdItemHolder<AdvBean> {

    public AdStyle14Binder(Context context, int sourceFrom) {
        super(context, sourceFrom);
    }

    @Override
    public int getLayoutId() {
        return AdLayoutRes.base_exernal_adv_style14;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        // False means nothing was bound: the holder reference, its target, the ad data or the
        // context is absent.
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();
        AdvMaterialBean materialBean;
        // Missing material still yields true, with the views left as they were.
        if (adData == null || adData.getMaterial() == null) {
            return true;
        } else {
            materialBean = adData.getMaterial();
        }
        holder.setText(AdResId.tv_title, materialBean.getTitle());
        TextView tvContent = holder.getView(AdResId.tv_content);
        TextView tvClickToShow = holder.getView(AdResId.tv_click_text);
        // Body text is shown only when non-empty; otherwise its visibility is not touched.
        if (tvContent != null && !TextUtils.isEmpty(materialBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(materialBean.getContent());
        }
        if (tvClickToShow != null && !TextUtils.isEmpty(materialBean.getClickBtnText())) {
            tvClickToShow.setVisibility(View.VISIBLE);
            tvClickToShow.setText(materialBean.getClickBtnText());
        } else {
            // Reached both when the button text is empty and when the click view is null.
            setAdButtonText(tvClickToShow, materialBean.getAdType());
        }
        ImageView ivPic = holder.getView(AdResId.iv_img);
        List<String> images = materialBean.getIconUrls();
        // Loads only the first icon URL. The load is skipped when the list is null or empty, or
        // when its first entry is empty; the image view itself is not null-checked.
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
            ImageLoader.getInstance().displayImage(images.get(0), ivPic, LocalStoreImageLoader.getLocalStoreOptions(), 3);
        }
        AdLogoView logoView = (AdLogoView) holder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
        if (logoView != null) {
            // The logo gets the platform and bitmap rather than a logo type and URL, with the
            // extra flag set to true.
            logoView.setDataOnlyBitmap(materialBean.getPlatform(), materialBean.getLogoBitmap(),true);
        }
        return true;
    }

}
