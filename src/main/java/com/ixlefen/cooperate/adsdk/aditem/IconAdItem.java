/*
 * Binds an ad into layout style7 as an icon entry: title, optional body text, the first icon URL
 * and a logo. isAdVisible uses the holder reference, ad data and context held by AdItemHolder and
 * reports whether binding could run. This style reads only the icon list, never the image URLs. It
 * builds the logo from the platform value and bitmap alone.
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
import com.ixlefen.cooperate.adsdk.AdSdkResources;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;

import java.util.List;

/**
 * 图标样式
 */
public class IconAdItem extends AdItemHolder<AdvBean> {

    public IconAdItem(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getLayoutId() {
        return AdSdkResources.AdLayoutRes.base_exernal_adv_style7;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        // False when the reference, its holder, the data or the context is missing; otherwise
        // true, including when the material is null.
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();
        if (adData != null && adData.getMaterial() != null) {
            AdvMaterialBean adMaterialBean = adData.getMaterial();
            holder.setText(AdSdkResources.AdResId.external_ad_sdk_item_tv_title, adMaterialBean.getTitle());

            TextView tvContent = (TextView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_tv_content);
            // An empty body leaves the content view's visibility and text unchanged.
            if (tvContent != null && !TextUtils.isEmpty(adMaterialBean.getContent())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(adMaterialBean.getContent());
            }

            ImageView ivAdImg = (ImageView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_iv_icon);
            List<String> imgUrls = adMaterialBean.getIconUrls();
            // The first icon entry is loaded only when the view exists and the list has at least
            // one entry.
            if(ivAdImg != null && imgUrls != null && imgUrls.size() > 0) {
                ImageLoader.getInstance().displayImage(imgUrls.get(0), ivAdImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
            }
            AdLogoView adLogoView = (AdLogoView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_ad_logo_view);
            if(adLogoView != null) {
                // Unlike the other styles here, the logo gets the platform value and bitmap
                // instead of logo type and URL.
                adLogoView.setDataOnlyBitmap(adMaterialBean.getPlatform(),adMaterialBean.getLogoBitmap());
            }
        }
        return true;
    }
}
