/*
 * Binds a style-12 ad item whose media container is sized from the screen before any material is
 * read, then fills title, body, click label, main image, icon and logo. Sizing depends only on the
 * ad's size wrapper and the context, so the container is resized even when the material is
 * missing. isAdVisible does all the work using the holder reference, ad data and context kept by
 * the base holder. setViewSize is its private helper for writing pixel sizes into layout params.
 */
package com.ixlefen.cooperate.adsdk.aditem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.core.imageloader.core.ImageLoader;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdLayoutRes;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdResId;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdSizeWrapper;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.util.ScreenUtil;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;
import com.qq.reader.view.RoundRelativeLayout;

import java.util.List;

public class AdStyle12Binder extends AdItemHolder<AdvBean> {

    public AdStyle12Binder(Context context, int sourceFrom) {
        super(context, sourceFrom);
    }

    @Override
    public int getLayoutId() {
        return AdLayoutRes.base_exernal_adv_style12;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();
        // Both constants are in dp and are converted to pixels below. After conversion, widthDp
        // holds a pixel value.
        int screenWidth = 426;
        int itemPaddingHeight = 82;
        int widthDp = DisplayUtils.dpToPx(context, screenWidth);
        int paddingHeightPx = DisplayUtils.dpToPx(context, itemPaddingHeight);
        // Starts from the full screen height in pixels. Margins from the size wrapper are
        // subtracted only when they are positive.
        int height = ScreenUtil.getScreenHeight(context);
        AdSizeWrapper adSize = adData.getAdSizeWrapper();
        // Shrink the video so the whole item fits between the top and bottom margins
        if (adSize != null) {
            if (adSize.getMarginTop() > 0) {
                height -= DisplayUtils.dpToPx(context, adSize.getMarginTop());
            }
            if (adSize.getMarginBottom() > 0) {
                height -= DisplayUtils.dpToPx(context, adSize.getMarginBottom());
            }
            // Caps widthDp so that it plus the 82 dp padding fits the remaining height. Example at
            // 2 px per dp: widthDp is 852 and padding is 164, so with 900 px left the sum of 1016
            // exceeds it and widthDp becomes 736. Without a size wrapper no cap applies.
            if (widthDp + paddingHeightPx > height) {
                widthDp = height - paddingHeightPx;
            }
        }
        RoundRelativeLayout videoContainer = (RoundRelativeLayout) holder.getView(AdResId.external_ad_sdk_item_rl_video_container);
        // widthDp becomes the container height, and widthDp * 1080 / 1920 becomes its width. The
        // width is computed in int before widening to float, so 736 gives 794880 / 1920 = 414.
        this.setViewSize(videoContainer, widthDp * 1080 / 1920, widthDp);
        AdvMaterialBean materialBean;
        // Reached only after the container is sized, so missing material still leaves the resized
        // container and returns true.
        if (adData == null || adData.getMaterial() == null) {
            return true;
        } else {
            materialBean = adData.getMaterial();
        }

        holder.setText(AdResId.external_ad_sdk_item_tv_title, materialBean.getTitle());
        TextView tvContent = holder.getView(AdResId.external_ad_sdk_item_tv_content);
        TextView tvClick = holder.getView(AdResId.external_ad_sdk_item_tv_click_text);
        if (tvContent != null && !TextUtils.isEmpty(materialBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(materialBean.getContent());
        }
        if (tvClick != null && !TextUtils.isEmpty(materialBean.getClickBtnText())) {
            tvClick.setVisibility(View.VISIBLE);
            tvClick.setText(materialBean.getClickBtnText());
        } else {
            setAdButtonText(tvClick, materialBean.getAdType());
        }
        ImageView image = holder.getView(AdResId.external_ad_sdk_item_iv_img);
        // Uses only the first image URL, and only when it is non-empty. The icon below checks its
        // view for null but not the URL text.
        if (materialBean.getImageUrls() != null && materialBean.getImageUrls().length > 0
                && !TextUtils.isEmpty(materialBean.getImageUrls()[0])) {
            ImageLoader.getInstance().displayImage(materialBean.getImageUrls()[0], image,
                    LocalStoreImageLoader.getLocalStoreOptions(), 3);
        }

        ImageView ivIcon = holder.getView(AdResId.external_ad_sdk_item_iv_icon);
        List<String> urls = materialBean.getIconUrls();
        if (ivIcon != null && urls != null && urls.size() > 0) {
            ImageLoader.getInstance().displayImage(urls.get(0), ivIcon,
                    LocalStoreImageLoader.getLocalStoreOptions(), 3);
        }

        AdLogoView logoView = (AdLogoView) holder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
        if (logoView != null) {
            logoView.setData(materialBean.getAdLogoType(), materialBean.getAdLogoUrl(), materialBean.getLogoBitmap());
        }

        return true;
    }

    /**
     * Writes truncated pixel sizes into the view's layout params, creating wrap-content params if
     * none exist. A null view or a non-positive width leaves the view unchanged; height is not
     * checked.
     */
    private void setViewSize(View view, float width, float height) {
        if (view == null || width <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = (int) width;
        params.height = (int) height;
        view.setLayoutParams(params);
    }
}
