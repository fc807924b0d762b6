/*
 * A FrameLayout that inflates a logo layout into itself. It switches between a single logo image
 * and a badge made of a tag icon plus text inside a LinearLayout. setData picks the arrangement
 * and the corner background by an integer type, loading remote images through ImageLoader or
 * falling back to bundled drawables. The setDataOnlyBitmap overloads always show the badge, give
 * the tag icon 4dp side margins and choose its image by adType. The setters return early when the
 * child views they check are missing.
 */
package com.ixlefen.cooperate.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.imageloader.core.ImageLoader;
import com.ixlefen.cooperate.adsdk.AdSdkResources;

public class AdLogoView extends FrameLayout {

    private LinearLayout logoLayout;
    private ImageView adTagView;
    private ImageView logoImageView;
    private TextView logoTextView;

    public AdLogoView(Context context) {
        super(context);
        initView(context);
    }

    public AdLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * With a null context nothing is inflated and the four child fields stay null, so both setter
     * families return without effect.
     */
    private void initView(Context context) {
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot true the call returns this view, so the lookups below search this
            // view's whole subtree.
            View content = inflater.inflate(AdSdkResources.AdLayoutRes.ad_logo_view_layout, this, true);
            if (content != null) {
                logoLayout = content.findViewById(AdSdkResources.AdResId.external_ad_sdk_item_ll_ad_logo);
                adTagView = content.findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_ad_tag);
                logoTextView = content.findViewById(AdSdkResources.AdResId.external_ad_sdk_item_tv_ad_logo);
                logoImageView = content.findViewById(AdSdkResources.AdResId.external_ad_sdk_item_iv_ad_logo);
            }

        }
    }


    /**
     * Defaults to the left-side background and the left-side fallback logo.
     */
    public void setData(int type, String bitmapUrl, Bitmap mLogoBitmap) {
        setData(type, bitmapUrl,mLogoBitmap,true);
    }
    public void setData(int type, String bitmapUrl, Bitmap mLogoBitmap, boolean isLeft) {
        if (logoImageView == null || adTagView == null || logoTextView == null || logoImageView == null) {
            return;
        }
        // isLeft picks the background and, for type 3 without a URL, which bundled fallback logo
        // appears; other types change only the background.
        if(isLeft){
            logoLayout.setBackground(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.ad_icon_logo_round_angle_bg));
        }else{
            logoLayout.setBackground(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.ad_icon_logo_right_angle_bg));
        }
        // Type 3 hides the badge and shows only the logo image. A non-empty URL is loaded through
        // ImageLoader; otherwise a bundled drawable is used. For example, setData(3, "", null)
        // with isLeft true shows ad_gdt_logo3.
        if (type == 3) {
            //图片类型，直接上
            logoLayout.setVisibility(GONE);
            logoImageView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(bitmapUrl)) {
                ImageLoader.getInstance().displayImage(
                        bitmapUrl,
                        logoImageView,
                        LocalStoreImageLoader.getLocalStoreOptions(),
                        3);
            } else {
                if(isLeft){
                    logoImageView.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.ad_gdt_logo3));
                }else{
                    logoImageView.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.ad_gdt_logo2));
                }
            }
        } else if (type == 1) {
            //使用原生的
            logoLayout.setVisibility(VISIBLE);
            // Type 1 shows only the badge text, with the tag icon hidden.
            logoImageView.setVisibility(GONE);
            logoTextView.setVisibility(VISIBLE);
            adTagView.setVisibility(GONE);
        } else if (type == 2) {
            //图标类型，需要拼接
            logoLayout.setVisibility(VISIBLE);
            // Type 2 shows the tag icon and the text together. An in-memory bitmap takes priority
            // over the URL, and with neither, the icon keeps its previous image.
            logoImageView.setVisibility(GONE);
            logoTextView.setVisibility(VISIBLE);
            adTagView.setVisibility(VISIBLE);
            if (mLogoBitmap != null) {
                adTagView.setImageBitmap(mLogoBitmap);
            } else if (!TextUtils.isEmpty(bitmapUrl)) {
                ImageLoader.getInstance().displayImage(
                        bitmapUrl,
                        adTagView,
                        LocalStoreImageLoader.getLocalStoreOptions(),
                        3);
            }
        }
    }

    /**
     * 设置 icon 展示策略
     * @param adType  广告类型，图标，gdt
     * @param mLogoBitmap  图标，没icon 的时候设置为空
     */
    public void setDataOnlyBitmap(final long adType, final Bitmap mLogoBitmap) {
        // This overload always uses the left-bottom background and keeps the text hidden for every
        // adType.
        if (logoLayout == null || logoImageView == null || logoTextView == null || adTagView == null) {
            return;
        }
        logoLayout.setVisibility(VISIBLE);
        logoImageView.setVisibility(GONE);
        logoTextView.setVisibility(GONE);
        adTagView.setVisibility(VISIBLE);
        logoLayout.setBackground(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.logo_leftbottom_round_bg));
        // The cast requires the tag icon's parent to be a LinearLayout. The 4dp margins follow the
        // display density, so at density 2.0 each side is 8px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adTagView.getLayoutParams();
        layoutParams.leftMargin = dpToPx(4);
        layoutParams.rightMargin = dpToPx(4);
        adTagView.setLayoutParams(layoutParams);
        // Types 7 and 4 use bundled drawables and type 2 shows the given bitmap; any other value
        // leaves the icon's earlier image in place.
        if (adType == 7) {
            adTagView.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.logo_adv_leftbottom));
        } else if (adType == 2) {
            //图标类型，需要拼接
            adTagView.setImageBitmap(mLogoBitmap);
        } else if (adType == 4) {
            adTagView.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.logo_gdt));
        }

    }
    /**
     * 设置 icon 展示策略
     * @param adType  广告类型，图标，gdt
     * @param mLogoBitmap  图标，没icon 的时候设置为空
     */
    public void setDataOnlyBitmap(final long adType, final Bitmap mLogoBitmap, boolean isLeft) {
        if (logoLayout == null || logoImageView == null || logoTextView == null || adTagView == null) {
            return;
        }
        logoLayout.setVisibility(VISIBLE);
        logoImageView.setVisibility(GONE);
        logoTextView.setVisibility(GONE);
        adTagView.setVisibility(VISIBLE);
        // With isLeft false, the left-bottom background is chosen, the same one the two-argument
        // overload always uses.
        if(isLeft){
            logoLayout.setBackground(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.ad_icon_logo_round_angle_bg));
        }else{
            logoLayout.setBackground(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.logo_leftbottom_round_bg));
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adTagView.getLayoutParams();
        layoutParams.leftMargin = dpToPx(4);
        layoutParams.rightMargin = dpToPx(4);
        adTagView.setLayoutParams(layoutParams);
        // Unlike the two-argument overload, type 7 shows the text at 8sp with 4dp margins and
        // hides the tag icon instead of setting a drawable.
        if (adType == 7) {
            //使用原生的
            logoTextView.setVisibility(VISIBLE);
            layoutParams = (LinearLayout.LayoutParams) logoTextView.getLayoutParams();
            layoutParams.leftMargin = dpToPx(4);
            layoutParams.rightMargin = dpToPx(4);
            logoTextView.setLayoutParams(layoutParams);
            logoTextView.setTextSize(8);
            adTagView.setVisibility(GONE);
        } else if (adType == 2) {
            //图标类型，需要拼接
            adTagView.setImageBitmap(mLogoBitmap);
        } else if (adType == 4) {
            adTagView.setImageDrawable(BaseApplication.getInstance().getResources().getDrawable(AdSdkResources.AdDrawableRes.logo_gdt));
        }

    }


    /**
     * Converts dp to pixels with the application's display metrics, truncating toward zero: 4dp at
     * density 2.625 is 10.5, giving 10.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, BaseApplication.Companion.getInstance().getResources().getDisplayMetrics());
    }

}
