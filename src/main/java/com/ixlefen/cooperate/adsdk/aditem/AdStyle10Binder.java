/*
 * Binds one ad's material into the style-10 layout held by a recycler view holder: title, optional
 * body text, click label, the first image scaled to a fixed height, and the logo. The base holder
 * supplies the holder reference, the ad data and the context. getLayoutId picks the layout and
 * isAdVisible fills it, so the holder must already be attached before isAdVisible runs.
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

public class AdStyle10Binder extends AdItemHolder<AdvBean> {
    public AdStyle10Binder(Context context, int sourceFrom) {
        super(context, sourceFrom);
    }

    @Override
    public int getLayoutId() {
        return AdLayoutRes.base_exernal_adv_style10;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        // Returns false and binds nothing when the holder reference, its target, the ad data or
        // the context is missing. A reference whose get() yields null also ends here.
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();
        AdvMaterialBean materialBean;
        // With no material there is nothing to draw, but the item still counts as shown, so true
        // is returned and the views are left untouched.
        if (adData == null || adData.getMaterial() == null) {
            return true;
        } else {
            materialBean = adData.getMaterial();
        }
        holder.setText(AdResId.tv_title, materialBean.getTitle());
        TextView tvContent = holder.getView(AdResId.tv_content);
        TextView tvClickToShow = holder.getView(AdResId.tv_click_text);
        // Content and click text are only ever switched to VISIBLE here. When the text is empty,
        // the view keeps whatever visibility the layout or an earlier bind gave it.
        if (tvContent != null && !TextUtils.isEmpty(materialBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(materialBean.getContent());
        }
        if (tvClickToShow != null && !TextUtils.isEmpty(materialBean.getClickBtnText())) {
            tvClickToShow.setVisibility(View.VISIBLE);
            tvClickToShow.setText(materialBean.getClickBtnText());
        } else {
            // Also reached when the click view is null, so setAdButtonText then receives a null
            // view along with the ad type.
            setAdButtonText(tvClickToShow, materialBean.getAdType());
        }
        ImageView ivPic = holder.getView(AdResId.iv_img);
        String[] images = materialBean.getImageUrls();
        if (images != null && images.length > 0) {
            // The image height is fixed at 38 dp converted to pixels. fitImageToHeight gets it
            // together with the material's style width and height, and only the first URL is
            // loaded.
            int picHeight = DisplayUtils.dpToPx(ivPic.getContext(), 38);
            fitImageToHeight(ivPic, picHeight, materialBean.getStyleWidth(), materialBean.getStyleHeight());
            ImageLoader.getInstance().displayImage(images[0], ivPic, LocalStoreImageLoader.getLocalStoreOptions(), 3);
        }
        AdLogoView logoView = (AdLogoView) holder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
        if (logoView != null) {
            logoView.setData(materialBean.getAdLogoType(), materialBean.getAdLogoUrl(), materialBean.getLogoBitmap());
        }
        return true;
    }
}
