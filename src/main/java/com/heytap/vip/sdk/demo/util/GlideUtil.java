/*
 * Implements the account SDK's image loader with Glide. It loads url into imageView and shows the
 * placeholder while loading; a resource id of 0 means no placeholder. A null context or view does
 * nothing.
 */
package com.heytap.vip.sdk.demo.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.heytap.usercenter.accountsdk.imageload.IImageLoad;

/**
 * Loads the VIP name plate images with Glide.
 */
public class GlideUtil implements IImageLoad {
    @Override
    public void loadView(Context context, String url, int placeholderResId, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (placeholderResId != 0) {
            Glide.with(context).load(url).placeholder(placeholderResId).into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
