/*
 * Binds one ad's material into layout style8: title, optional body text, a single picture and the
 * ad logo. AdItemHolder supplies the weak holder reference, the ad data and the context, and
 * isAdVisible reads all three, fills the views and reports whether binding could run. The picture
 * URL is the first image URL or, failing that, the first icon URL. Its scale type depends on the
 * material's platform value.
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

/**
 * 居中裁剪样式
 */
public class CenterCropImageAdItem extends AdItemHolder<AdvBean> {

    public CenterCropImageAdItem(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getLayoutId() {
        // Layout the base holder inflates for this style; the view ids looked up in isAdVisible
        // come from it.
        return AdSdkResources.AdLayoutRes.base_exernal_adv_style8;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        // Returns false without touching any view when the reference, the holder it points to, the
        // ad data or the context is missing; past this guard the method returns true even when the
        // material is null and nothing gets bound.
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();
        if (adData != null && adData.getMaterial() != null) {
            AdvMaterialBean adMaterialBean = adData.getMaterial();
            holder.setText(AdSdkResources.AdResId.tv_title, adMaterialBean.getTitle());

            TextView tvContent = (TextView) holder.getView(AdSdkResources.AdResId.tv_content);
            // Body text is shown only when non-empty; an empty body leaves the view's visibility
            // and text as they already were.
            if (tvContent != null && !TextUtils.isEmpty(adMaterialBean.getContent())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(adMaterialBean.getContent());
            }

            ImageView ivAdImg = (ImageView) holder.getView(AdSdkResources.AdResId.iv_img);
            String url = null;
            boolean isImg = true;
            // URL choice: a non-empty first image URL wins; otherwise a non-empty first icon URL
            // is used and isImg turns false. With neither, url stays null and the image view is
            // not touched.
            if (adMaterialBean.getImageUrls() != null && adMaterialBean.getImageUrls().length > 0 && !TextUtils.isEmpty(adMaterialBean.getImageUrls()[0])) {
                url = adMaterialBean.getImageUrls()[0];
            } else if (adMaterialBean.getIconUrls() != null && adMaterialBean.getIconUrls().size() > 0 && !TextUtils.isEmpty(adMaterialBean.getIconUrls().get(0))) {
                url = adMaterialBean.getIconUrls().get(0);
                isImg = false;
            }

            if (!TextUtils.isEmpty(url)) {
                // Platform value 7 fits the whole picture inside the view; any other value fills
                // the view and crops the overflow.
                if (adMaterialBean.getPlatform() == 7L) {
                    ivAdImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    ivAdImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // isImg records which list supplied the URL; either way the URL goes to
                // ImageLoader with the local-store options.
                if (isImg) {
                    ImageLoader.getInstance().displayImage(url, ivAdImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                } else {
                    ImageLoader.getInstance().displayImage(url, ivAdImg, LocalStoreImageLoader.getLocalStoreOptions(), 3);
                }
            }
            AdLogoView adLogoView = (AdLogoView) holder.getView(AdSdkResources.AdResId.external_ad_sdk_item_ad_logo_view);
            // The logo is set from the material's logo type, logo URL and bitmap.
            if (adLogoView != null) {
                adLogoView.setData(adMaterialBean.getAdLogoType(), adMaterialBean.getAdLogoUrl(), adMaterialBean.getLogoBitmap());
            }
        }
        return true;
    }
}
